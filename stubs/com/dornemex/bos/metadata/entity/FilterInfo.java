/* Stand-in for the ERP host: filter items joined by AND, or as the mask string joins them
 * ("#0 and #1"). */
package com.dornemex.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class FilterInfo {

	private final List filterItems = new ArrayList();
	private String maskString;

	public List getFilterItems() {
		return filterItems;
	}

	public void setMaskString(String maskString) {
		this.maskString = maskString;
	}

	String toSql(List params) {
		StringBuffer joined = new StringBuffer();
		String masked = maskString;
		for (int i = 0; i < filterItems.size(); i++) {
			String item = ((FilterItemInfo) filterItems.get(i)).toSql(params);
			joined.append(i == 0 ? "" : " AND ").append(item);
			if (masked != null) {
				masked = masked.replaceFirst("#" + i + "(?!\\d)", Matcher.quoteReplacement(item));
			}
		}
		return masked == null ? joined.toString() : masked;
	}
}
