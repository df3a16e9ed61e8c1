/* Stand-in for the ERP host: names a metadata object, such as a query, by package and name. */
package com.dornemex.bos.metadata;

public class MetaDataPK {

	private final String name;

	/**
	 * The stand-in needs no package: a query's table has the query's name.
	 */
	public MetaDataPK(String packageName, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
