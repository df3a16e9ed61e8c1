/*
 * Gives search tests a fresh environment and helpers. Before each test it points the program's
 * home, deploy folder and database URL at new places. Tests then seed tables with sql, build the
 * index with index, and query through the web action with search. search captures session
 * attributes in a map so the result list the action stores can be read back.
 */
package com.dornemex.eas.cp.eip.fts;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.dornemex.bos.Context;
import com.dornemex.eas.cp.eip.fts.app.IndexManager;
import com.dornemex.eas.cp.eip.fts.app.SearchResultList;
import com.dornemex.eas.cp.eip.fts.web.action.SearchAction;
import com.dornemex.eas.cp.eip.fts.web.form.SearchForm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Before;

/**
 * Each test gets a new ERP database and a new index folder, through the settings that the
 * program reads.
 */
public abstract class FtsTestCase {

	protected File home;
	/** The session attributes of the last search. */
	protected Map session;
	protected SearchForm form;

	@Before
	public void newDataCenter() throws Exception {
		home = Files.createTempDirectory("fts").toFile();
		System.setProperty("EAS_HOME", home.getPath());
		System.setProperty("eas.deploy", new File(home, "deploy").getPath());
		// A random in-memory H2 database name keeps tests apart, and DB_CLOSE_DELAY=-1 keeps the
		// database alive between the connections that sql and the program open and close.
		System.setProperty("eas.db.url", "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
	}

	protected static void sql(String... statements) throws Exception {
		Connection conn = Context.getDefault().getConnection();
		try {
			Statement stmt = conn.createStatement();
			// All statements run in order on one Statement and connection; a failing one stops the
			// rest and propagates.
			for (String statement : statements) {
				stmt.execute(statement);
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * The bytes in the packed form that Utils.unpack reads: a mark, the length, then gzip.
	 */
	public static byte[] pack(byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("###PACKER4.0.1###".getBytes("ISO-8859-1"));
		// The first three length bytes are zero and the last is the length's low byte, so only
		// data under 256 bytes gets its true length.
		out.write(new byte[] { 0, 0, 0, (byte) data.length });
		GZIPOutputStream zip = new GZIPOutputStream(out);
		zip.write(data);
		zip.close();
		return out.toByteArray();
	}

	protected static void index() throws Exception {
		new IndexManager().buildIndex(Context.getDefault());
	}

	/**
	 * Runs SearchAction.normalSearch as the search form submits it.
	 */
	protected SearchResultList search(String keyWord, int pageno, int pageSize, String... categories) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpSession httpSession = mock(HttpSession.class);
		session = new HashMap();
		when(request.getSession()).thenReturn(httpSession);
		// Only setAttribute is recorded; getAttribute on the session mock returns null.
		doAnswer(call -> session.put(call.getArgument(0), call.getArgument(1))).when(httpSession).setAttribute(anyString(), any());
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("listSucess", "/list.jsp", false));
		form = new SearchForm();
		form.setKeyWord(keyWord);
		form.setGategory(categories);
		form.setPageno(pageno);
		form.setPageSize(pageSize);
		new SearchAction().normalSearch(mapping, form, request, null);
		// Null when the action stored no list under listBean.
		return (SearchResultList) session.get("listBean");
	}
}
