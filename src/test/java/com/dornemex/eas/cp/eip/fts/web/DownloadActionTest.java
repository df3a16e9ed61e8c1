/*
 * Drives DownloadAction.execute with Mockito mocks of the request and response over the test
 * database. The id comes from the downloadId parameter, and the response body is collected in
 * memory. verify then checks the header, the error code, and whether the output stream was ever
 * asked for. Rows go into T_BAS_Attachment and T_BAS_BoAttchAsso through FtsTestCase.sql.
 * Permission checks are registered on the shared FtsPermissionManager and reset in finally.
 */
package com.dornemex.eas.cp.eip.fts.web;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.dornemex.bos.Context;
import com.dornemex.eas.cp.eip.fts.FtsTestCase;
import com.dornemex.eas.cp.eip.fts.app.FtsPermissionManager;
import com.dornemex.eas.cp.eip.fts.web.action.DownloadAction;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Hex;
import org.junit.Test;

public class DownloadActionTest extends FtsTestCase {

	/**
	 * Collects every byte the action writes. JUnit creates a new instance for each test, so each
	 * test starts with an empty body.
	 */
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private final HttpServletRequest request = mock(HttpServletRequest.class);
	private final HttpServletResponse response = mock(HttpServletResponse.class);

	/**
	 * Mapping and form are passed as null, so the download must work from the request and response
	 * alone.
	 */
	private void download(String id) throws Exception {
		when(request.getParameter("downloadId")).thenReturn(id);
		// Only write(int) is overridden. OutputStream's bulk write methods fall back to it one
		// byte at a time, so everything lands in body.
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}
		});
		new DownloadAction().execute(null, null, request, response);
	}

	@Test
	public void sendsTheUnpackedFileUnderItsName() throws Exception {
		// FFile holds the packed bytes, written as a hex literal.
		sql("INSERT INTO T_BAS_Attachment (FID, FName, FSimpleName, FFile) VALUES ('Attachment000000000012345678', 'minutes', '.java', X'"
				+ Hex.encodeHexString(pack("the minutes".getBytes("UTF-8"))) + "')");
		download("Attachment000000000012345678");
		assertEquals("the minutes", body.toString("UTF-8"));
		// The body comes out unpacked. The header names the file "minutes.txt" although
		// FSimpleName is ".java".
		verify(response).setHeader("Content-Disposition", "inline; filename=\"minutes.txt\"");
	}

	@Test
	public void refusesAnAttachmentOfAnObjectThatTheUserMayNotRead() throws Exception {
		// Here FFile holds plain UTF-8 bytes, which unpack returns unchanged. The association ties
		// the attachment to a content id that ends in the CMS type.
		sql("INSERT INTO T_BAS_Attachment (FID, FName, FSimpleName, FFile) VALUES ('Attachment000000000012345678', 'salaries', '.java', STRINGTOUTF8('the salaries'))",
				"INSERT INTO T_BAS_BoAttchAsso VALUES ('Content00000000000008612C308', 'Attachment000000000012345678')");
		// The check refuses exactly that one object.
		FtsPermissionManager.INSTANCE.registerPermission("CMS", (ctx, bosId, manager) -> !bosId.equals("Content00000000000008612C308"));
		try {
			download("Attachment000000000012345678");
		} finally {
			FtsPermissionManager.INSTANCE.registerPermission("CMS", null);
		}
		// The action must answer 403 and write nothing.
		verify(response).sendError(HttpServletResponse.SC_FORBIDDEN);
		assertEquals(0, body.size());
	}

	@Test
	public void sendsNothingWithoutAnId() throws Exception {
		// Without an id the output stream is never requested, so nothing is sent.
		download(null);
		verify(response, never()).getOutputStream();
	}

	@Test
	public void listsTheAttachmentsOfABusinessObject() throws Exception {
		// Two associations belong to the bill and one to another object. Only the bill's two
		// attachment ids are expected, in the order A, B.
		sql("INSERT INTO T_BAS_BoAttchAsso VALUES ('Bill0000000000000000012345678', 'AttachmentA00000000012345678'),"
				+ " ('Bill0000000000000000012345678', 'AttachmentB00000000012345678'), ('Other000000000000000012345678', 'AttachmentC00000000012345678')");
		assertEquals(Arrays.asList("AttachmentA00000000012345678", "AttachmentB00000000012345678"),
				new DownloadAction().getAttacheIDs("Bill0000000000000000012345678", Context.getDefault()));
	}
}
