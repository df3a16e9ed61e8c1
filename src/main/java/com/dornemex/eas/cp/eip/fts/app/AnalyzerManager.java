/*
 * Shares one analyzer so that indexing and highlighting split text into the same tokens.
 */
package com.dornemex.eas.cp.eip.fts.app;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;

/**
 * 建索引及查询共用的分词器; 中文按单字切分
 */
public class AnalyzerManager {

	private static final Analyzer ANALYZER = new StandardAnalyzer();

	public static Analyzer getAnalyzer() {
		return ANALYZER;
	}
}
