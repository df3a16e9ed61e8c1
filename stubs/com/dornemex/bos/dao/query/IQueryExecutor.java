/* Stand-in for the ERP host: runs a BOS query under a view. */
package com.dornemex.bos.dao.query;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.jdbc.rowset.IRowSet;

public interface IQueryExecutor {

	void setObjectView(EntityViewInfo view);

	IRowSet executeQuery(int start, int count) throws BOSException;

	int getRowCount() throws BOSException;
}
