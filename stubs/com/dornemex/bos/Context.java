/* Stand-in for the ERP host: one data center's session, over an H2 database (see README). */
package com.dornemex.bos;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Context {

	private static final Set PREPARED = Collections.synchronizedSet(new HashSet());

	private final String ais;
	private final String url;
	private final String userName;
	private final Locale locale;

	public Context(String ais, String url, String userName, Locale locale) {
		this.ais = ais;
		this.url = url;
		this.userName = userName;
		this.locale = locale;
	}

	/**
	 * The Context of the configured data center and user (settings eas.ais, eas.db.url, eas.user).
	 */
	public static Context getDefault() {
		return new Context(System.getProperty("eas.ais", "eas"),
				System.getProperty("eas.db.url", "jdbc:h2:./data/eas;AUTO_SERVER=TRUE;DB_CLOSE_DELAY=-1"),
				System.getProperty("eas.user", "administrator"), ContextUtils.getLocaleFromEnv());
	}

	public String getAIS() {
		return ais;
	}

	public Locale getLocale() {
		return locale;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * A new connection to the data center's database; the first one of this program to a database
	 * makes its missing tables.
	 */
	public Connection getConnection() throws SQLException {
		if (PREPARED.contains(url)) {
			return DriverManager.getConnection(url, "sa", "");
		}
		Connection conn = DriverManager.getConnection(url + ";INIT=RUNSCRIPT FROM 'classpath:erp.sql'"
				+ "\\;RUNSCRIPT FROM 'classpath:com/dornemex/eas/cp/eip/fts/FullTextSearchResource.sql'", "sa", "");
		PREPARED.add(url);
		return conn;
	}
}
