/* Stand-in for the ERP host: loads metadata; a BOS query is a table of the same name. */
package com.dornemex.bos.metadata;

import com.dornemex.bos.metadata.query.QueryInfo;

public class MetaDataLoader {

	public QueryInfo getQuery(MetaDataPK pk) {
		return new QueryInfo(pk.getName());
	}
}
