/*
 * Loads a PDF from its bytes with PDFBox and returns the text of all its pages, closing the
 * document even when stripping fails.
 */
package com.dornemex.eas.cp.eip.fts.documents;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class PdfTextExtractor implements I_TextExtractor {

	public I_ExtractionResult extractText(byte[] content) throws Exception {
		PDDocument document = Loader.loadPDF(content);
		try {
			return new ExtractionResult(new PDFTextStripper().getText(document));
		} finally {
			document.close();
		}
	}
}
