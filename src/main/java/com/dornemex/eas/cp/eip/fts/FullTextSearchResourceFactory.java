/*
 * Reads and writes registry rows, one per business resource class, each holding the resource's id,
 * class name and last run time. getLocalInstance returns a new JDBC-backed implementation bound to
 * the given context. Lookups go through find, which maps the first matching row to a
 * FullTextSearchResourceInfo. Inserts and updates both go through execute, which binds the same
 * three parameters for either statement.
 */
package com.dornemex.eas.cp.eip.fts;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.framework.ejb.EJBFactory;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.util.db.SQLUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 注册资料保存在数据中心的T_FTS_Resource表(FullTextSearchResource.sql)
 */
public class FullTextSearchResourceFactory {

	public static IFullTextSearchResource getLocalInstance(Context ctx) {
		return new FullTextSearchResource(ctx);
	}

	private static class FullTextSearchResource implements IFullTextSearchResource {

		private final Context ctx;

		FullTextSearchResource(Context ctx) {
			this.ctx = ctx;
		}

		public FullTextSearchResourceInfo getFullTextSearchResourceInfo(IObjectPK pk) throws BOSException, EASBizException {
			// Matches FID against the key's string form; unlike the class-name lookup, a missing
			// row here is an error.
			FullTextSearchResourceInfo info = find("FID", pk.toString());
			if (info == null) {
				throw new EASBizException("no full-text search resource " + pk);
			}
			return info;
		}

		public FullTextSearchResourceInfo getFullTextSearchResourceInfo(String className) throws BOSException {
			return find("FClassName", className);
		}

		/**
		 * The column is joined into the SQL text rather than bound, so callers pass only the fixed
		 * column names FID and FClassName. Only the first row is read, and no row gives null.
		 */
		private FullTextSearchResourceInfo find(String column, String value) throws BOSException {
			IRowSet rs = DbUtil.executeQuery(ctx, "select FID, FClassName, FLastRunTime from T_FTS_Resource where " + column + " = ?",
					new Object[] { value });
			try {
				if (!rs.next()) {
					return null;
				}
				FullTextSearchResourceInfo info = new FullTextSearchResourceInfo();
				info.setId(BOSUuid.read(rs.getString("FID")));
				info.setClassName(rs.getString("FClassName"));
				info.setLastRunTime(rs.getTimestamp("FLastRunTime"));
				return info;
			} catch (SQLException e) {
				throw new BOSException("T_FTS_Resource not read", e);
			}
		}

		public void addnew(FullTextSearchResourceInfo info) throws BOSException {
			// The id must be set before the insert, as execute binds its string form as the third
			// parameter.
			execute("insert into T_FTS_Resource (FClassName, FLastRunTime, FID) values (?, ?, ?)", info.getId().toString(), info);
		}

		public void update(IObjectPK pk, FullTextSearchResourceInfo info) throws BOSException, EASBizException {
			if (execute("update T_FTS_Resource set FClassName = ?, FLastRunTime = ? where FID = ?", pk.toString(), info) == 0) {
				throw new EASBizException("no full-text search resource " + pk);
			}
		}

		/**
		 * Both statements list class name, last run time and id in that order, so one binder
		 * serves them. Returns the updated row count, which update treats as a missing row when it
		 * is 0. The statement and connection are released in finally even when the write fails.
		 */
		private int execute(String sql, String id, FullTextSearchResourceInfo info) throws BOSException {
			Connection conn = EJBFactory.getConnection(ctx);
			PreparedStatement stmt = null;
			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, info.getClassName());
				stmt.setTimestamp(2, info.getLastRunTime());
				stmt.setString(3, id);
				return stmt.executeUpdate();
			} catch (SQLException e) {
				throw new BOSException("T_FTS_Resource not written", e);
			} finally {
				SQLUtils.cleanup(null, stmt, conn);
			}
		}
	}
}
