package com.dornemex.eas.cp.eip.fts.documents;

import java.io.ByteArrayInputStream;

import org.jsoup.Jsoup;

/**
 * HTML: the text of the page, in the charset that it declares (UTF-8 where it declares none).
 */
public class HtmlTextExtractor implements I_TextExtractor {

	public I_ExtractionResult extractText(byte[] content) throws Exception {
		return new ExtractionResult(Jsoup.parse(new ByteArrayInputStream(content), null, "").text());
	}
}
