/* Stand-in for the ERP host: the metadata of the configured data center. */
package com.dornemex.bos.metadata;

public class MetaDataLoaderFactory {

	public static MetaDataLoader getRemoteMetaDataLoader() {
		return new MetaDataLoader();
	}
}
