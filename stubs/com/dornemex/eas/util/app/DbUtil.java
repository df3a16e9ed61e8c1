/* Stand-in for the ERP host: runs a query on the data center's database and returns a copy of
 * its rows. */
package com.dornemex.eas.util.app;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.framework.ejb.EJBFactory;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.jdbc.rowset.impl.JdbcRowSet;
import com.dornemex.util.db.SQLUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DbUtil {

	public static IRowSet executeQuery(Context ctx, String sql) throws BOSException {
		return executeQuery(ctx, sql, new Object[0]);
	}

	public static IRowSet executeQuery(Context ctx, String sql, Object[] params) throws BOSException {
		Connection conn = EJBFactory.getConnection(ctx);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			rs = stmt.executeQuery();
			JdbcRowSet rowSet = new JdbcRowSet();
			rowSet.populate(rs);
			return rowSet;
		} catch (SQLException e) {
			throw new BOSException("query failed: " + sql, e);
		} finally {
			SQLUtils.cleanup(rs, stmt, conn);
		}
	}
}
