/*
 * Gathers the content-field terms of a query once, in the constructor. For each text it then
 * tokenizes with the same analyzer, marks every token whose text equals one of those terms, and
 * cuts fragments around the marks. Tokens match only by exact text, so the query's terms must come
 * from an analyzer that splits text the way this one does.
 */
package com.dornemex.eas.cp.eip.fts.app;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

/**
 * 在内容中查找查询词并生成高亮摘要. The query must be rewritten: only term and phrase queries,
 * also inside boolean ones, give the terms of the content field.
 */
public class HighlightFinder {

	private static final String C_FIELD = "content";

	private final I_TermHighlighter highlighter;
	private final Analyzer analyzer;
	/**
	 * Holds the texts of content-field terms only, so terms on other fields never highlight
	 * anything.
	 */
	private final Set terms = new HashSet();
	/**
	 * Reset at the start of each getBestFragments call, then counts the tokens that call
	 * highlights.
	 */
	private int score;

	public HighlightFinder(I_TermHighlighter highlighter, Query query, Analyzer analyzer) {
		this.highlighter = highlighter;
		this.analyzer = analyzer;
		collectTerms(query);
	}

	private void collectTerms(Query query) {
		if (query instanceof BooleanQuery) {
			BooleanClause[] clauses = ((BooleanQuery) query).getClauses();
			for (int i = 0; i < clauses.length; i++) {
				// Prohibited clauses are skipped, so a word the query excludes is never
				// highlighted.
				if (!clauses[i].prohibited) {
					collectTerms(clauses[i].query);
				}
			}
		} else if (query instanceof TermQuery) {
			addTerm(((TermQuery) query).getTerm());
		} else if (query instanceof PhraseQuery) {
			Term[] phrase = ((PhraseQuery) query).getTerms();
			for (int i = 0; i < phrase.length; i++) {
				addTerm(phrase[i]);
			}
		}
	}

	private void addTerm(Term term) {
		if (C_FIELD.equals(term.field())) {
			terms.add(term.text());
		}
	}

	/**
	 * At most maxFragments pieces of about fragmentSize characters around the matched tokens,
	 * each matched token highlighted, joined by the separator; "" where nothing matches.
	 */
	public String getBestFragments(String text, int fragmentSize, int maxFragments, String separator) throws IOException {
		List matches = new ArrayList();
		TokenStream tokens = analyzer.tokenStream(C_FIELD, new StringReader(text));
		for (Token token = tokens.next(); token != null; token = tokens.next()) {
			if (terms.contains(token.termText())) {
				matches.add(token);
			}
		}
		tokens.close();
		score = 0;
		StringBuffer result = new StringBuffer();
		int fragments = 0;
		int end = 0;
		for (int i = 0; i < matches.size() && fragments < maxFragments; i++) {
			Token first = (Token) matches.get(i);
			// A match already inside the last fragment does not start a new one.
			if (first.startOffset() < end) {
				continue;
			}
			// A fragment starts a quarter of fragmentSize before its first match, but never before
			// the previous fragment's end, and runs fragmentSize characters, cut at the text's
			// end. Example: a 100-character text, size 40, matches at 30-35, 50-55 and 90-95. The
			// first fragment is 20 to 60 with two marks; the second match is skipped as inside it;
			// the third gives 80 to 100. Score ends at 3.
			int start = Math.max(end, first.startOffset() - fragmentSize / 4);
			end = Math.min(text.length(), Math.max(start + fragmentSize, first.endOffset()));
			if (fragments++ > 0) {
				result.append(separator);
			}
			int pos = start;
			for (int j = i; j < matches.size(); j++) {
				Token match = (Token) matches.get(j);
				if (match.endOffset() > end) {
					break;
				}
				result.append(text.substring(pos, match.startOffset()));
				result.append(highlighter.highlightTerm(text.substring(match.startOffset(), match.endOffset())));
				pos = match.endOffset();
				score++;
			}
			result.append(text.substring(pos, end));
		}
		return result.toString();
	}

	/**
	 * The number of tokens highlighted by the last getBestFragments.
	 */
	public int getScore() {
		return score;
	}
}
