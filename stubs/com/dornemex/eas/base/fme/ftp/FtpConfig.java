/* Stand-in for the ERP host: the address and account of an FME file server. */
package com.dornemex.eas.base.fme.ftp;

public class FtpConfig {

	String ftpid;
	String host;
	int port;
	String username;
	String password;
	int isDefault;

	public void setFtpid(String ftpid) {
		this.ftpid = ftpid;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
