/* Stand-in for the ERP host: a filter and a sort order. */
package com.dornemex.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;

public class EntityViewInfo {

	private FilterInfo filter;
	private final List sorter = new ArrayList();

	public void setFilter(FilterInfo filter) {
		this.filter = filter;
	}

	public List getSorter() {
		return sorter;
	}

	/**
	 * " WHERE ..." and, when asked, " ORDER BY ...", each only where there is something to say.
	 * Values go to params as parameters, or with params null into the text as literals.
	 */
	public String toSql(List params, boolean withOrder) {
		StringBuffer sql = new StringBuffer();
		if (filter != null && !filter.getFilterItems().isEmpty()) {
			sql.append(" WHERE ").append(filter.toSql(params));
		}
		for (int i = 0; withOrder && i < sorter.size(); i++) {
			sql.append(i == 0 ? " ORDER BY " : ", ").append(sorter.get(i));
		}
		return sql.toString();
	}

	public String toString() {
		return toSql(null, true);
	}
}
