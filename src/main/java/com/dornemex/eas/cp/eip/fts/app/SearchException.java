/*
 * Wraps a failure during a search, keeping its cause.
 */
package com.dornemex.eas.cp.eip.fts.app;

/**
 * 查询异常
 */
public class SearchException extends Exception {

	public SearchException(String message, Throwable cause) {
		super(message, cause);
	}
}
