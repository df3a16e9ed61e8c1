/* Stand-in for the ERP host's business exception. */
package com.dornemex.eas.common;

public class EASBizException extends Exception {

	public EASBizException(String message) {
		super(message);
	}
}
