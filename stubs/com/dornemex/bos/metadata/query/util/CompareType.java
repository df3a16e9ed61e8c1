/* Stand-in for the ERP host: a comparison of a filter item. */
package com.dornemex.bos.metadata.query.util;

public class CompareType {

	public static final CompareType EQUALS = new CompareType("=");
	public static final CompareType GREATER_EQUALS = new CompareType(">=");
	public static final CompareType GREATER = new CompareType(">");

	private final String operator;

	private CompareType(String operator) {
		this.operator = operator;
	}

	public String toString() {
		return operator;
	}
}
