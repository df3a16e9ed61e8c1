/*
 * Checks static helpers of Utils, the class list read by BusinessResourceXml, and one small helper
 * each of SearchAction and EasCPDocumentResource. The class does not extend FtsTestCase; only its
 * static pack is used.
 */
package com.dornemex.eas.cp.eip.fts.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dornemex.eas.cp.eip.fts.FtsTestCase;
import com.dornemex.eas.cp.eip.fts.business.BusinessResource;
import com.dornemex.eas.cp.eip.fts.business.BusinessResourceXml;
import com.dornemex.eas.cp.eip.fts.business.EasCPDocumentResource;
import com.dornemex.eas.cp.eip.fts.web.action.SearchAction;

import java.util.List;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void categoryComesFromTheIdsObjectType() {
		// The ids ending in 8612C308 and C7E914D9 map to CMS and PERRESUME. "short8612C308" ends
		// in the CMS suffix but still gives OTHER, and null gives an empty string.
		assertEquals("CMS", Utils.getGategoryById("Content00000000000008612C308"));
		assertEquals("PERRESUME", Utils.getGategoryById("Resume00000000000000C7E914D9"));
		assertEquals("FME", Utils.getGategoryById("FmeDocument000000000E2379C70"));
		assertEquals("OTHER", Utils.getGategoryById("Document00000000000012345678"));
		assertEquals("OTHER", Utils.getGategoryById("short8612C308"));
		assertEquals("", Utils.getGategoryById(null));
		// getBosId keeps the part before the semicolon.
		assertEquals("Voucher000000000000012345678", Utils.getBosId("Voucher000000000000012345678;E7"));
	}

	@Test
	public void unpackReadsPackedAndPlainBytes() throws Exception {
		// Unpacking what FtsTestCase.pack made gives the bytes back. Bytes that were never packed
		// come back unchanged, and an empty array gives null.
		assertArrayEquals("text".getBytes(), Utils.unpack(FtsTestCase.pack("text".getBytes())));
		assertArrayEquals("plain".getBytes(), Utils.unpack("plain".getBytes()));
		assertNull(Utils.unpack(new byte[0]));
	}

	@Test
	public void resourceListNamesTheSevenResources() throws Exception {
		List classNames = new BusinessResourceXml().getList();
		// There must be exactly seven names. Each one must load, and asSubclass throws
		// ClassCastException if a class is not a BusinessResource.
		assertEquals(7, classNames.size());
		for (int i = 0; i < classNames.size(); i++) {
			Class.forName((String) classNames.get(i)).asSubclass(BusinessResource.class);
		}
		// Run with no arguments, main only has to finish without throwing.
		BusinessResourceXml.main(new String[0]);
	}

	@Test
	public void smallHelpers() throws Exception {
		String[] words = { " a ", "b " };
		// trim changes the array in place; the returned value is not used.
		new SearchAction().trim(words);
		assertArrayEquals(new String[] { "a", "b" }, words);
		assertEquals("blob", new EasCPDocumentResource().convertBlobToString(new SerialBlob("blob".getBytes())));
	}
}
