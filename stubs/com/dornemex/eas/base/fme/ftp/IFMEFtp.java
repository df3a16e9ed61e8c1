/* Stand-in for the ERP host: an FME file server. */
package com.dornemex.eas.base.fme.ftp;

import java.io.IOException;

public interface IFMEFtp {

	/**
	 * Downloads the server's file to the local path; true on success.
	 */
	boolean downloadStreamByFileName(String remotePath, String localPath) throws IOException;
}
