/* Stand-in for the ERP host: a BOS query, whose fields are the columns of its table. */
package com.dornemex.bos.metadata.query;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.jdbc.rowset.impl.JdbcRowSet;
import com.dornemex.eas.util.app.DbUtil;

import java.util.Arrays;
import java.util.List;

public class QueryInfo {

	private final String table;

	public QueryInfo(String table) {
		this.table = table;
	}

	/**
	 * The query has one unit, itself.
	 */
	public QueryInfo getUnits() {
		return this;
	}

	public List getQueryFields() throws BOSException {
		JdbcRowSet rs = (JdbcRowSet) DbUtil.executeQuery(Context.getDefault(), "select * from " + table + " where 1 = 0");
		return Arrays.asList(rs.getLabels());
	}
}
