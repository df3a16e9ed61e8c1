package com.dornemex.eas.cp.eip.fts.documents;

import java.io.ByteArrayInputStream;

import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;

/**
 * Word and Excel files, old (.doc, .xls) and new (.docx, .xlsx).
 */
public class OfficeTextExtractor implements I_TextExtractor {

	public I_ExtractionResult extractText(byte[] content) throws Exception {
		POITextExtractor extractor = ExtractorFactory.createExtractor(new ByteArrayInputStream(content));
		try {
			return new ExtractionResult(extractor.getText());
		} finally {
			extractor.close();
		}
	}
}
