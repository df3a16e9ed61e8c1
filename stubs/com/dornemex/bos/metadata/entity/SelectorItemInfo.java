/* Stand-in for the ERP host: one property to read. */
package com.dornemex.bos.metadata.entity;

public class SelectorItemInfo {

	private final String propertyName;

	public SelectorItemInfo(String propertyName) {
		this.propertyName = propertyName;
	}

	public String toString() {
		return propertyName;
	}
}
