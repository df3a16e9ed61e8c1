/* Stand-in for the ERP host: sorts by one property (a column), ascending. */
package com.dornemex.bos.metadata.entity;

public class SorterItemInfo {

	private final String propertyName;

	public SorterItemInfo(String propertyName) {
		this.propertyName = propertyName;
	}

	public String toString() {
		return propertyName;
	}
}
