package com.dornemex.eas.cp.eip.fts.documents;

import java.util.HashMap;
import java.util.Map;

/**
 * 按文件类型(Utils.mapType的结果: html, doc, xls, pdf, txt)取文本提取器
 */
public class RichTextDocumentManager {

	private static final Map EXTRACTORS = new HashMap();

	static {
		EXTRACTORS.put("html", HtmlTextExtractor.class.getName());
		EXTRACTORS.put("doc", OfficeTextExtractor.class.getName());
		EXTRACTORS.put("xls", OfficeTextExtractor.class.getName());
		EXTRACTORS.put("pdf", PdfTextExtractor.class.getName());
		EXTRACTORS.put("txt", PlainTextExtractor.class.getName());
	}

	/**
	 * A new extractor for the type, or null where there is none.
	 */
	public I_TextExtractor getTextExtractor(String type)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		String className = (String) EXTRACTORS.get(type);
		if (className == null) {
			return null;
		}
		return (I_TextExtractor) Class.forName(className).newInstance();
	}
}
