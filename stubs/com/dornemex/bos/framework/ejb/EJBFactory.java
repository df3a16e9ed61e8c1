/* Stand-in for the ERP host: the data center's database connection. */
package com.dornemex.bos.framework.ejb;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;

import java.sql.Connection;
import java.sql.SQLException;

public class EJBFactory {

	public static Connection getConnection(Context ctx) throws BOSException {
		try {
			return ctx.getConnection();
		} catch (SQLException e) {
			throw new BOSException("no connection to " + ctx.getAIS(), e);
		}
	}
}
