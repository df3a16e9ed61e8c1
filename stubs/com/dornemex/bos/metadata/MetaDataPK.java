/* Stand-in for the ERP host: names a metadata object, such as a query, by package and name. */
package com.dornemex.bos.metadata;

public class MetaDataPK {

	private final String packageName;
	private final String name;

	public MetaDataPK(String packageName, String name) {
		this.packageName = packageName;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return packageName + "." + name;
	}
}
