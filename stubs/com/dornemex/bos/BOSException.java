/* Stand-in for the ERP host's checked exception. */
package com.dornemex.bos;

public class BOSException extends Exception {

	public BOSException(String message) {
		super(message);
	}

	public BOSException(String message, Throwable cause) {
		super(message, cause);
	}
}
