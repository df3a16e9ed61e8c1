/*
 * Malformed UTF-8 byte sequences become replacement characters instead of raising an error.
 */
package com.dornemex.eas.cp.eip.fts.documents;

/**
 * Text files, read as UTF-8.
 */
public class PlainTextExtractor implements I_TextExtractor {

	public I_ExtractionResult extractText(byte[] content) throws Exception {
		return new ExtractionResult(new String(content, "UTF-8"));
	}
}
