/* Stand-in for the ERP host: runs a BOS query as a select on the table of the query's name. */
package com.dornemex.bos.dao.query;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.MetaDataPK;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QueryExecutorFactory {

	public static IQueryExecutor getLocalInstance(Context ctx, MetaDataPK pk) {
		return new QueryExecutor(ctx, pk.getName());
	}

	private static class QueryExecutor implements IQueryExecutor {

		private final Context ctx;
		private final String table;
		private EntityViewInfo view = new EntityViewInfo();

		QueryExecutor(Context ctx, String table) {
			this.ctx = ctx;
			this.table = table;
		}

		public void setObjectView(EntityViewInfo view) {
			this.view = view;
		}

		public IRowSet executeQuery(int start, int count) throws BOSException {
			List params = new ArrayList();
			String sql = "select * from " + table + view.toSql(params, true) + " LIMIT ? OFFSET ?";
			params.add(Integer.valueOf(count));
			params.add(Integer.valueOf(start));
			return DbUtil.executeQuery(ctx, sql, params.toArray());
		}

		public int getRowCount() throws BOSException {
			List params = new ArrayList();
			IRowSet rs = DbUtil.executeQuery(ctx, "select count(*) from " + table + view.toSql(params, false), params.toArray());
			try {
				rs.next();
				return rs.getInt(1);
			} catch (SQLException e) {
				throw new BOSException("count failed: " + table, e);
			}
		}
	}
}
