/*
 * Runs a full-text search over the Lucene index chosen by a database-center name and returns one
 * window of permission-filtered hits as a SearchResultList. search opens a searcher, and
 * getFinalQuery builds a query of required clauses from the parameters. doSearchNext then walks
 * the hits from a record offset, calling hasReadPermission and, when excerpts are on, getExcerpt
 * for each document. The instance keeps state across calls: set the flags and context before
 * search, and read totalSize (raw hit count) and currRecored (next offset) afterwards. search is
 * synchronized because it writes that shared state.
 */
package com.dornemex.eas.cp.eip.fts.app;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.cp.eip.fts.utils.Utils;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

/**
 * 查询
 *
 * 
 */
public class SearchManager {

	static public final String[] C_DOC_META_FIELDS = {
		"title",
		"keyWord", "createuser","lastUpdateUser","content"
	};
	public static final String C_EXCERPT = SearchManager.class.getName() + ".createExcerpt";
	public static final String C_PERMISSIONS = SearchManager.class.getName() + ".checkPermissions";
	public static final String C_PRIORITY = SearchManager.class.getName() + ".priority";
	/**
	 * Excerpts hold at most 5 fragments of 200 characters joined by " ... ", and 200 is also the
	 * base length cap in getExcerpt.
	 */
	private static final String C_EXCERPT_FRAGMENT_SEPARATOR = " ... ";
	private static final int C_EXCERPT_FRAGMENT_SIZE = 200;
	private static final int C_EXCERPT_REQUIRED_FRAGMENTS = 5;

	/**
	 * On by default; it also decides whether getFinalQuery rewrites the query.
	 */
	private boolean m_createExcerpt = true;

	/**
	 * False by default, so every hit goes through hasReadPermission unless a caller turns checks
	 * off.
	 */
	private boolean m_dontCheckPermissions = false;
	
	private String m_name;
	private int m_priority;
	private IObjectPK userPK;
	private IObjectPK orgPK;
	private Context context;
	/**
	 * Offset just past the last hit scanned by doSearchNext, to be used as the start offset for
	 * the next window.
	 */
	private int currRecored;
	/**
	 * Raw hit count of the last search, taken before permission filtering, so it can exceed the
	 * number of readable results.
	 */
	private int totalSize;
	
	/**
	 * 返回命中总数.
	 */
	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
	
	
	/**
	 *  查询入口
	 * @param dbCenterName
	 * @param params
	 * @param page
	 * @param matchesPerPage
	 * @return
	 * @throws SearchException
	 */
	public synchronized SearchResultList search(String dbCenterName,
			SearchParameters params, int page,
			int matchesPerPage) throws SearchException {
		// Any failure from opening, parsing or searching is rethrown as SearchException with its
		// cause, and the searcher is closed in finally either way.
		IndexSearcher searcher = null;
		SearchResultList searchResults = new SearchResultList();
		// An empty keyword matches nothing; the query parser would refuse it.
		if (StringUtils.isBlank(params.getQuery())) {
			return searchResults;
		}
		try {
			searcher = new IndexSearcher(Utils.getIndexDbPath(dbCenterName));
			Analyzer languageAnalyzer = AnalyzerManager.getAnalyzer();
			Query finalQuery = getFinalQuery(params, searcher, languageAnalyzer);
			//下一页查询
			doSearchNext(params, page, matchesPerPage, 
					searcher, searchResults, languageAnalyzer, finalQuery);
			
		} catch (Exception ex) {
			throw new SearchException(ex.getMessage(), ex);
		} finally {
			try {
				if (searcher != null) {
					// A close failure is only printed, so it does not replace the result or an
					// exception already thrown.
					searcher.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return searchResults;
	}
	
	
	/**
	 * 将查询参数封装成BooleanQuery
	 * @param params
	 * @param searcher
	 * @param languageAnalyzer
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	private Query getFinalQuery(
			SearchParameters params, IndexSearcher searcher, Analyzer languageAnalyzer) 
	throws ParseException, IOException {
		// Every top-level clause is required, while the clauses inside each sub-query are optional
		// (an OR). With categories [a, b] and fields [title, content], a document matches when its
		// gategory is a or b and the query text matches in title or content.
		BooleanQuery query = new BooleanQuery();
		if(params.getCategories()!=null && params.getCategories().size()>0) { 
			BooleanQuery categoryQuery = new BooleanQuery();
			for (int i = 0; i < params.getCategories().size(); i++) {
				// Categories are matched as exact, unanalyzed terms in the "gategory" field.
				Term term = new Term("gategory", (String)params.getCategories().get(i));
				TermQuery termQuery = new TermQuery(term);
				categoryQuery.add(termQuery,false,false); //采用非必须的条件过滤
			}
			query.add(categoryQuery,true,false); //过滤关键字
		}
    	if(params.getFields()!=null && params.getFields().size()>0) { 
    		BooleanQuery fieldsQuery = new BooleanQuery();
			for (int i = 0; i < params.getFields().size(); i++) {
				// The same query text is parsed once per field, and a syntax error ends up as
				// SearchException in search.
				Query t_Query=QueryParser.parse(params.getQuery(),(String)params.getFields().get(i),languageAnalyzer);
				fieldsQuery.add(t_Query,false,false); //采用非必须的条件过滤
			}
			query.add(fieldsQuery,true,false); //过滤关键字
		}else {
			query.add(QueryParser.parse(params.getQuery(),"content",languageAnalyzer),true,false); //过滤关键字
		}
		
		Query finalQuery;
		// The rewritten query is searched and also passed to getExcerpt for highlighting; without
		// excerpts the query is searched as built.
		if(m_createExcerpt) {
			finalQuery = searcher.rewrite(query);
		}else {
			finalQuery = query;
		}
		return finalQuery;
	}
	
	/**
	 * 分页查询
	 * @param params
	 * @param page
	 * @param matchesPerPage
	 * @param searcher
	 * @param searchResults
	 * @param languageAnalyzer
	 * @param finalQuery
	 * @throws IOException
	 * @throws BOSException
	 */
	private void doSearchPage(SearchParameters params,
			int page, int matchesPerPage, IndexSearcher searcher, 
			SearchResultList searchResults, Analyzer languageAnalyzer,
			Query finalQuery) throws IOException, BOSException {
		Hits hits = searcher.search(finalQuery, params.getSort());
		int hitCount = hits.length();
		setTotalSize(hitCount);
		String excerpt = null;

		if (hits != null) {
			int start = -1;
			int end = -1;
			if (matchesPerPage > 0 && page > 0 && hitCount > 0) {
				start = matchesPerPage * (page - 1);
				end = start + matchesPerPage;

				// Check, if the one of the requested values is larger than the
				// matching documents. If so, decrease.
				start = (start > hitCount) ? hitCount : start;
				end = (end > hitCount) ? hitCount : end;
			} else {
				start = 0;
				end = hitCount;
			}
			int cnt = 0;
			for (int i = 0; i < hitCount && cnt < end; i++) {
				Document doc = hits.doc(i);
				if (!hasReadPermission(doc))
					continue;
				if (cnt >= start) {
					if(m_createExcerpt) {
						excerpt = getExcerpt(doc.getField("content").stringValue(), finalQuery, languageAnalyzer);
					}
					SearchResult searchResult = new SearchResult(cnt + 1, 
							Math.round(hits.score(i) * 100), 
							doc, excerpt);
					searchResults.add(searchResult);
				}
				cnt++;
			}
			searchResults.setHitCount(hitCount);
		}
	}
	
	/**
	 * 翻页查询
	 * @param params
	 * @param page
	 * @param matchesPerPage
	 * @param searcher
	 * @param searchResults
	 * @param languageAnalyzer
	 * @param finalQuery
	 * @throws IOException
	 * @throws BOSException
	 */
	private void doSearchNext(SearchParameters params,
			int page, int matchesPerPage, IndexSearcher searcher, 
			SearchResultList searchResults, Analyzer languageAnalyzer,
			Query finalQuery) throws IOException, BOSException {
		// Hits come back in the order given by params.getSort().
		Hits hits = searcher.search(finalQuery, params.getSort());
		int hitCount = hits.length();
		setTotalSize(hitCount);
		String excerpt = null;

		if (hits != null) {
			int start = -1;
			int end = -1;
			// Here page is a zero-based record offset, not a page number: with page 20, 10 per
			// page and 25 hits, start is 20 and end is 25, so hits 20 to 24 are read. An offset
			// past the end gives an empty list. With no positive page size or no hits, the whole
			// list is walked.
			if (matchesPerPage > 0 && hitCount > 0) {
				start = page;
				end = start + matchesPerPage;

				// Check, if the one of the requested values is larger than the
				// matching documents. If so, decrease.
				start = (start > hitCount) ? hitCount : start;
				end = (end > hitCount) ? hitCount : end;
			} else {
				start = 0;
				end = hitCount;
			}
			for (int i = start; i < end; i++) {
				Document doc = hits.doc(i);
				// An unreadable document is skipped but still uses a slot, so a window can hold
				// fewer than matchesPerPage results.
				if (hasReadPermission(doc)){
					if(m_createExcerpt) {
						// The null branch matters because excerpt is shared across iterations and
						// would otherwise carry the previous document's text.
						if(doc.getField("content")!=null && doc.getField("content").stringValue()!=null) {
							excerpt = getExcerpt(doc.getField("content").stringValue(), finalQuery, languageAnalyzer);
						}else {
							excerpt = null;
						}
					}
					// The id is the zero-based hit index, and the normalized score becomes a
					// rounded integer: 0.873 gives 87.
					SearchResult searchResult = new SearchResult(i, 
							Math.round(hits.score(i) * 100), 
							doc, excerpt);
					searchResults.add(searchResult);
				}
				// start advances once per scanned hit, so after the loop it equals end.
				start=start+1;
			}			
			//将下一页的开始记录记为本页的结束记录
			setCurrRecored(start);
			searchResults.setHitCount(hitCount);
		}
	}
	
		
	/**
	 * 当前用户对该文档是否有读取权限
	 * @param doc
	 * @return
	 * @throws BOSException
	 */
	private boolean hasReadPermission(
			final Document doc) throws BOSException {
		// A document passes when checks are off, when its uuid is empty, or when no IFtsPermission
		// is registered for its gategory. Otherwise the checker decides, given the context,
		// Utils.getBosId(id) and this manager.
		if(isDontCheckPermissions()) {
			return true;
		}else {
			//模块
    		String gategory=doc.getField("gategory").stringValue();
    		//id
    		String id=doc.getField("uuid").stringValue();
    		if(id==null || id.length()<1) return true;
    		IFtsPermission perm = FtsPermissionManager.INSTANCE.getPermission(gategory);
    		if(perm == null) {
    			return true;
    		}
    		return perm.hasReadPermission(context, Utils.getBosId(id), this);	
		}
	}
	
	/**
	 * 返回高亮摘要
	 * @param content
	 * @param searchQuery
	 * @param analyzer
	 * @return
	 * @throws IOException
	 */
	private String getExcerpt(final String content,
			final Query searchQuery,
			final Analyzer analyzer) throws IOException {
		if(content==null) {
			return null;
		}
		// A new HTML highlighter and finder are built for each document from the rewritten query
		// and the analyzer.
		I_TermHighlighter termHighlighterHtml = new TermHighlighterHtml();
		HighlightFinder highlighter = new HighlightFinder(termHighlighterHtml, searchQuery, analyzer);
		String excerpt = highlighter.getBestFragments(content, 
				C_EXCERPT_FRAGMENT_SIZE, 
				C_EXCERPT_REQUIRED_FRAGMENTS, 
				C_EXCERPT_FRAGMENT_SEPARATOR);
		// Control whitespace becomes spaces so the excerpt is a single line.
		excerpt = excerpt.replace('\t',' ');
		excerpt = excerpt.replace('\n',' ');
		excerpt = excerpt.replace('\r',' ');
		excerpt = excerpt.replace('\f',' ');
		int maxLength = C_EXCERPT_FRAGMENT_SIZE;
		// The cap is 200 characters plus highlighter.getScore() times highlightLength(): a score
		// of 3 and a length of 7 cut the excerpt at 221 characters.
		int lightLen = highlighter.getScore() * termHighlighterHtml.highlightLength();
		if(excerpt != null && excerpt.length() > maxLength + lightLen) {
			excerpt = excerpt.substring(0, maxLength + lightLen);
		}
		return excerpt;
	}
	

	public boolean isCreateExcerpt() {
		return m_createExcerpt;
	}

	public void setCreateExcerpt(boolean excerpt) {
		m_createExcerpt = excerpt;
	}

	public boolean isDontCheckPermissions() {
		return m_dontCheckPermissions;
	}

	/**
	 * Passing true skips permission checks.
	 */
	public void setDontCheckPermissions(boolean checkPermissions) {
		m_dontCheckPermissions = checkPermissions;
	}

	public String getName() {
		return m_name;
	}

	public void setNname(String m_name) {
		this.m_name = m_name;
	}

	public int getPriority() {
		return m_priority;
	}

	public void setPriority(int m_priority) {
		this.m_priority = m_priority;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Each permission checker receives this context, so set it before search when checks are on.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public IObjectPK getOrgPK() {
		return orgPK;
	}

	public void setOrgPK(IObjectPK orgPK) {
		this.orgPK = orgPK;
	}

	public IObjectPK getUserPK() {
		return userPK;
	}

	public void setUserPK(IObjectPK userPK) {
		this.userPK = userPK;
	}

	public int getCurrRecored() {
		return currRecored;
	}

	public void setCurrRecored(int currRecored) {
		this.currRecored = currRecored;
	}
	
	
	
}
