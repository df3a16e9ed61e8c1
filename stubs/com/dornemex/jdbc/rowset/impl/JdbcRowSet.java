/* Stand-in for the ERP host: a copy of a ResultSet's rows that outlives its connection. */
package com.dornemex.jdbc.rowset.impl;

import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class JdbcRowSet implements IRowSet {

	private final List rows = new ArrayList();
	private String[] labels = new String[0];
	private int cursor = -1;

	public void populate(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		labels = new String[meta.getColumnCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = meta.getColumnLabel(i + 1);
		}
		while (rs.next()) {
			Object[] row = new Object[labels.length];
			for (int i = 0; i < labels.length; i++) {
				row[i] = meta.getColumnType(i + 1) == Types.TIMESTAMP ? rs.getTimestamp(i + 1) : rs.getObject(i + 1);
				if (row[i] instanceof Blob) {
					row[i] = rs.getBytes(i + 1);
				}
			}
			rows.add(row);
		}
	}

	public String[] getLabels() {
		return labels;
	}

	public boolean next() {
		return ++cursor < rows.size();
	}

	private Object getObject(int index) throws SQLException {
		if (cursor < 0 || cursor >= rows.size() || index < 1 || index > labels.length) {
			throw new SQLException("no value at row " + cursor + ", column " + index);
		}
		return ((Object[]) rows.get(cursor))[index - 1];
	}

	private Object getObject(String label) throws SQLException {
		for (int i = 0; i < labels.length; i++) {
			if (labels[i].equalsIgnoreCase(label)) {
				return getObject(i + 1);
			}
		}
		throw new SQLException("no column " + label);
	}

	public String getString(String label) throws SQLException {
		Object value = getObject(label);
		return value == null ? null : value.toString();
	}

	public byte[] getBytes(String label) throws SQLException {
		return (byte[]) getObject(label);
	}

	public int getInt(String label) throws SQLException {
		return toInt(getObject(label));
	}

	public int getInt(int index) throws SQLException {
		return toInt(getObject(index));
	}

	private int toInt(Object value) {
		return value == null ? 0 : ((Number) value).intValue();
	}

	public Timestamp getTimestamp(String label) throws SQLException {
		return (Timestamp) getObject(label);
	}

	public int size() {
		return rows.size();
	}

	/**
	 * 0: the rows were copied without a limit.
	 */
	public int getMaxRows() {
		return 0;
	}
}
