/* Stand-in for the ERP host: one condition, property (a column) compared with a value. */
package com.dornemex.bos.metadata.entity;

import com.dornemex.bos.metadata.query.util.CompareType;

import java.sql.Timestamp;
import java.util.List;

public class FilterItemInfo {

	private final String propertyName;
	private final Object value;
	private final CompareType compareType;

	public FilterItemInfo(String propertyName, Object value, CompareType compareType) {
		this.propertyName = propertyName;
		this.value = value;
		this.compareType = compareType;
	}

	/**
	 * The condition as SQL: the value goes to params as a parameter, or, with params null, into
	 * the text as a literal.
	 */
	String toSql(List params) {
		String operand;
		if (params != null) {
			params.add(value);
			operand = "?";
		} else if (value instanceof Timestamp) {
			operand = "TIMESTAMP '" + value + "'";
		} else if (value instanceof Number) {
			operand = value.toString();
		} else {
			operand = "'" + String.valueOf(value).replace("'", "''") + "'";
		}
		return propertyName + " " + compareType + " " + operand;
	}
}
