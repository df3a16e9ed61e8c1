/*
 * Holds the extracted text given at construction and returns it unchanged.
 */
package com.dornemex.eas.cp.eip.fts.documents;

public class ExtractionResult implements I_ExtractionResult {

	private final String content;

	public ExtractionResult(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
