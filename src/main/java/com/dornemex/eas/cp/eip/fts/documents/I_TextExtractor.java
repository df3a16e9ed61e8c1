/*
 * Turns a file's whole content, as bytes, into its text.
 */
package com.dornemex.eas.cp.eip.fts.documents;

/**
 * 从一种类型的文件中提取文本
 */
public interface I_TextExtractor {

	I_ExtractionResult extractText(byte[] content) throws Exception;
}
