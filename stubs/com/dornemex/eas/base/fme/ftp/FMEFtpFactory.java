/* Stand-in for the ERP host: an FME file server reached by FTP (commons-net). */
package com.dornemex.eas.base.fme.ftp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FMEFtpFactory {

	public static IFMEFtp getFMEFtpInstanceWithFtpConfig(final FtpConfig config) {
		return new IFMEFtp() {
			public boolean downloadStreamByFileName(String remotePath, String localPath) throws IOException {
				FTPClient ftp = new FTPClient();
				ftp.connect(config.host, config.port);
				try {
					if (!ftp.login(config.username, config.password)) {
						return false;
					}
					ftp.enterLocalPassiveMode();
					ftp.setFileType(FTP.BINARY_FILE_TYPE);
					File local = new File(localPath);
					local.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(local);
					try {
						return ftp.retrieveFile(remotePath, out);
					} finally {
						out.close();
					}
				} finally {
					ftp.disconnect();
				}
			}
		};
	}
}
