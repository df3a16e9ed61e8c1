package com.dornemex.eas.cp.eip.fts.app;

/**
 * 高亮显示一个命中的词
 */
public interface I_TermHighlighter {

	String highlightTerm(String term);

	/**
	 * The number of characters that highlightTerm adds to a term.
	 */
	int highlightLength();
}
