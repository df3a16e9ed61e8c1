/*
 * Reads an XML file bundled next to this class on the classpath and collects the text of its value
 * elements into a list when the object is constructed. getList hands back that list. The main
 * method builds one instance and reads the file once more.
 */
package com.dornemex.eas.cp.eip.fts.business;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 获取BusinessResource 配置文件对象
 */

public class BusinessResourceXml {
	/**
	 * Holds the collected value texts as strings; each initConfiguration call replaces it with a
	 * fresh list.
	 */
	private ArrayList list;

	private String m_xmlFileName = "BusinessResource.xml"; //$NON-NLS-1$

	private final static String N_RESOURCES = "businessResources"; //$NON-NLS-1$

	private final static String N_CLASSNAME = "className"; //$NON-NLS-1$

	private final static String N_VALUE = "value"; //$NON-NLS-1$

	public BusinessResourceXml() throws ParserConfigurationException,
			SAXException, IOException {
		initConfiguration();
	}

	private void initConfiguration() throws ParserConfigurationException,
			SAXException, IOException {
		InputStream inputStream = null;
		try {
			list = new ArrayList();
			// The name has no leading slash, so it resolves relative to this class's package; if
			// the file is absent the stream is null and parse throws.
			inputStream = getClass().getResourceAsStream(m_xmlFileName);

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(inputStream);
			NodeList nodeList = doc.getElementsByTagName(N_CLASSNAME);
			// The loop count comes from the className elements, but each entry is the first child
			// text of the i-th value element, so values pair with class names by position. An
			// element with no child node throws here.
			for (int i = 0; i < nodeList.getLength(); i++) {
				list.add(doc.getElementsByTagName(N_VALUE).item(i)
						.getFirstChild().getNodeValue());
			}
		} finally {
			// The stream is closed even when parsing fails, and the exception still propagates.
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	public static void main(String[] args) throws ParserConfigurationException,
			SAXException, IOException {
		BusinessResourceXml t = new BusinessResourceXml();
		t.initConfiguration();
	}

	public ArrayList getList() {
		return list;
	}

}
