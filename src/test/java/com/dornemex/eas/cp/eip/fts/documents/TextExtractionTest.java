/*
 * Checks the extractor that RichTextDocumentManager returns for each file type. Each case builds a
 * small file in memory with that format's library, POI for Word and Excel and PDFBox for PDF, then
 * checks that the extracted content contains the text written into it. An unknown type must give
 * no extractor at all.
 */
package com.dornemex.eas.cp.eip.fts.documents;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;

public class TextExtractionTest {

	private final RichTextDocumentManager manager = new RichTextDocumentManager();

	/**
	 * Looks up the extractor for the type and asserts that its content contains the text. The
	 * failure message carries the extracted content, so a failing case shows what came out.
	 */
	private void assertExtracts(String type, byte[] file, String text) throws Exception {
		String content = manager.getTextExtractor(type).extractText(file).getContent();
		assertTrue(type + ": " + content, content.contains(text));
	}

	@Test
	public void eachTypeGivesItsText() throws Exception {
		// Tags must be stripped, and the bold word must join its neighbour with one space, giving
		// "Hello world".
		assertExtracts("html", "<html><body><p>Hello <b>world</b></p></body></html>".getBytes("UTF-8"), "Hello world");
		// The UTF-8 bytes, Chinese characters included, must come back unchanged.
		assertExtracts("txt", "plain 文本".getBytes("UTF-8"), "plain 文本");

		ByteArrayOutputStream docx = new ByteArrayOutputStream();
		XWPFDocument word = new XWPFDocument();
		word.createParagraph().createRun().setText("word text");
		word.write(docx);
		// An OOXML .docx file written by XWPFDocument is passed under the type "doc", so that
		// extractor must read this format.
		assertExtracts("doc", docx.toByteArray(), "word text");

		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		HSSFWorkbook excel = new HSSFWorkbook();
		excel.createSheet("s").createRow(0).createCell(0).setCellValue("cell text");
		excel.write(xls);
		// HSSFWorkbook writes the binary .xls format.
		assertExtracts("xls", xls.toByteArray(), "cell text");

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		PDDocument document = new PDDocument();
		PDPage page = new PDPage();
		document.addPage(page);
		PDPageContentStream stream = new PDPageContentStream(document, page);
		stream.beginText();
		stream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
		stream.newLineAtOffset(50, 700);
		stream.showText("pdf text");
		stream.endText();
		// The content stream is closed before save so that the page's text is written into the
		// document.
		stream.close();
		document.save(pdf);
		assertExtracts("pdf", pdf.toByteArray(), "pdf text");
	}

	@Test
	public void anUnknownTypeHasNoExtractor() throws Exception {
		// No extractor is registered for "zip", so null is expected.
		assertNull(manager.getTextExtractor("zip"));
	}
}
