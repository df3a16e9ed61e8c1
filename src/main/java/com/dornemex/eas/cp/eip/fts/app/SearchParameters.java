package com.dornemex.eas.cp.eip.fts.app;

import java.util.List;

import org.apache.lucene.search.Sort;

/**
 * 查询参数
 */
public class SearchParameters {

	private String query;
	private List fields;
	private List categories;
	private Sort sort;

	/**
	 * @param calculateCategories not used by this search
	 * @param sort null sorts by score
	 */
	public SearchParameters(String query, List fields, List categories, boolean calculateCategories, Sort sort) {
		this.query = query;
		this.fields = fields;
		this.categories = categories;
		this.sort = sort;
	}

	public String getQuery() {
		return query;
	}

	public List getFields() {
		return fields;
	}

	public List getCategories() {
		return categories;
	}

	public Sort getSort() {
		return sort;
	}
}
