/* Stand-in for the ERP host: the type of a business object, 8 hex digits. */
package com.dornemex.bos.util;

public class BOSObjectType {

	private final String type;

	public BOSObjectType(String type) {
		this.type = type.toUpperCase();
	}

	public boolean equals(Object other) {
		return other instanceof BOSObjectType && type.equals(((BOSObjectType) other).type);
	}

	public int hashCode() {
		return type.hashCode();
	}

	public String toString() {
		return type;
	}
}
