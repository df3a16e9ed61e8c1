/*
 * Gives the text that a text extractor took from a file.
 */
package com.dornemex.eas.cp.eip.fts.documents;

/**
 * 提取出的文本
 */
public interface I_ExtractionResult {

	String getContent();
}
