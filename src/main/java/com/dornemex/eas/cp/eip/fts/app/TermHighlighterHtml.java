/*
 * Wraps each term in bold tags, adding seven characters: three for the opening tag and four for
 * the closing one.
 */
package com.dornemex.eas.cp.eip.fts.app;

/**
 * 用HTML粗体高亮
 */
public class TermHighlighterHtml implements I_TermHighlighter {

	public String highlightTerm(String term) {
		return new StringBuffer().append("<b>").append(term).append("</b>").toString();
	}

	public int highlightLength() {
		return 7;
	}
}
