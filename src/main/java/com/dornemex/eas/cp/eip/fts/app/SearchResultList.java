/*
 * An ArrayList of SearchResult entries that also carries the total hit count and a category map;
 * the no-argument constructor reserves room for 100 entries.
 */
package com.dornemex.eas.cp.eip.fts.app;

import java.util.ArrayList;
import java.util.Map;

/**
 * 查询返回的纪录列表
 *
 * 
 */
public class SearchResultList extends ArrayList {

	private Map m_categories;
	private int m_hitCount;

	public SearchResultList() {
		this(100);
	}

	public SearchResultList(int initialCapacity) {
		super(initialCapacity);
	}

	public Map getCategories() {
		return m_categories;
	}

	public int getHitCount() {
		return m_hitCount;
	}

	public void setCategories(Map categories) {
		m_categories = categories;
	}

	public void setHitCount(int hitCount) {
		m_hitCount = hitCount;
	}
}
