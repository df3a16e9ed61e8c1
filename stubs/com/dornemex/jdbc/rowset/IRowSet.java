/* Stand-in for the ERP host: a disconnected set of rows; columns are found by label without
 * regard to case. */
package com.dornemex.jdbc.rowset;

import java.sql.SQLException;
import java.sql.Timestamp;

public interface IRowSet {

	boolean next() throws SQLException;

	String getString(String label) throws SQLException;

	int getInt(String label) throws SQLException;

	int getInt(int index) throws SQLException;

	Timestamp getTimestamp(String label) throws SQLException;

	int size();

	int getMaxRows() throws SQLException;
}
