/*
 * Checks index runs end to end against seeded tables. Each module's rows must be found under the
 * expected category and uuid. The run rules are also checked: a changed row replaces its document,
 * rows older than the saved last run time are left out, and each run takes a limited number of
 * batches.
 */
package com.dornemex.eas.cp.eip.fts.app;

import static org.junit.Assert.assertEquals;

import com.dornemex.bos.Context;
import com.dornemex.eas.cp.eip.fts.FtsTestCase;
import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;
import com.dornemex.eas.cp.eip.fts.business.EasCPDocumentResource;
import com.dornemex.eas.cp.eip.fts.utils.FtsContext;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.Timestamp;

import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class IndexManagerTest extends FtsTestCase {

	/**
	 * Searches one category with a first page of ten and requires exactly one hit with the given
	 * uuid, which is returned for further checks. The keyword labels a failed count.
	 */
	private SearchResult assertFound(String keyWord, FullTextModuleEnum category, String uuid) throws Exception {
		SearchResultList hits = search(keyWord, 0, 10, category.getValue());
		assertEquals(keyWord, 1, hits.size());
		SearchResult hit = (SearchResult) hits.get(0);
		assertEquals(uuid, hit.getUuid());
		return hit;
	}

	@Test
	public void cmsContents() throws Exception {
		sql("INSERT INTO ContentQuery (id, title, summary, status, lastUpdateTime) VALUES"
				+ " ('Published000000000008612C308', 'Notice', 'canteen opens', 2, NOW()),"
				+ " ('Draft0000000000000008612C308', 'Notice', 'canteen draft', 1, NOW())");
		index();
		// Both rows mention the keyword, so the single hit shows the row with status 1 is left
		// out.
		assertFound("canteen", FullTextModuleEnum.CMS, "Published000000000008612C308");
	}

	@Test
	public void documentsWithAttachments() throws Exception {
		sql("INSERT INTO t_dm_document (FID, FTitle, FContentType, FLastUpdateTime) VALUES ('Document00000000000012345678', 'Safety manual ', 1, NOW()),"
				+ " ('Document20000000000012345678', 'Ladder rules ', 1, NOW())",
				"INSERT INTO T_BAS_Attachment (FID, FName, FSimpleName, FType, FFile) VALUES"
				+ " ('Attachment000000000012345678', 'rules', 'b', '.b', STRINGTOUTF8('<p>Always wear a helmet</p>'))",
				"INSERT INTO T_BAS_Attachment (FID, FName, FType, FCreatorID) VALUES ('Attachment200000000012345678', 'steps', '.b', 'nobody')",
				"INSERT INTO T_BAS_BoAttchAsso VALUES ('Document00000000000012345678', 'Attachment000000000012345678'),"
				+ " ('Document20000000000012345678', 'Attachment200000000012345678')",
				"INSERT INTO T_FME_BusiDoc VALUES ('Document00000000000012345678', 'handbook')");
		index();
		// The attachment's HTML file text and the business document table value are both found
		// under the document's own uuid.
		assertFound("helmet", FullTextModuleEnum.CPDM, "Document00000000000012345678");
		assertFound("handbook", FullTextModuleEnum.CPDM, "Document00000000000012345678");
		// Its attachment can't be read: the document is still indexed, by its own fields.
		assertFound("ladder", FullTextModuleEnum.CPDM, "Document20000000000012345678");
		// One row set holds every document, so no second pass is asked for.
		FtsContext again = new FtsContext();
		// Runs the resource outside IndexManager so the queue it fills can be inspected.
		new EasCPDocumentResource().getData(Context.getDefault(), again);
		assertEquals(0, again.getResources().size());
	}

	@Test
	public void enrollBills() throws Exception {
		sql("INSERT INTO EnrollQuery (id, \"entries.name\", lastUpdateTime) VALUES ('EnrollBill000000000012345678', 'Zhang ', NOW())");
		index();
		// The lower-case keyword finds the entry name stored with a capital first letter.
		assertFound("zhang", FullTextModuleEnum.ENROLLBILL, "EnrollBill000000000012345678");
	}

	@Test
	public void resumesWithTheirExperience() throws Exception {
		sql("INSERT INTO ResumeContextQuery (id, name, evaluate, lastUpdateTime) VALUES ('Resume00000000000000C7E914D9', 'Li Na', 'steady ', NOW())",
				"INSERT INTO T_HR_EDUCATIONEXP (FResumeBaseID, FSchool) VALUES ('Resume00000000000000C7E914D9', 'Fudan ')",
				"INSERT INTO T_HR_SKILL VALUES ('Resume00000000000000C7E914D9', 'forklift')");
		index();
		// Text from the education and skill tables is indexed under the resume's id.
		assertFound("fudan", FullTextModuleEnum.PERRESUME, "Resume00000000000000C7E914D9");
		assertFound("forklift", FullTextModuleEnum.PERRESUME, "Resume00000000000000C7E914D9");
	}

	@Test
	public void voucherEntries() throws Exception {
		sql("INSERT INTO VoucherQuery (id, \"entries.id\", number, lastUpdateTime) VALUES ('Voucher000000000000012345678', 'E7', 'V-42', NOW())");
		index();
		// Voucher documents are keyed by the voucher id and the entry id joined by a semicolon.
		assertFound("v-42", FullTextModuleEnum.VOUCHER, "Voucher000000000000012345678;E7");
	}

	@Test
	public void attachmentsWithTheirText() throws Exception {
		sql("INSERT INTO T_BAS_Attachment (FID, FName, FSimpleName, FDescription, FFile, FLastUpdateTime) VALUES"
				+ " ('Attachment000000000012345678', 'menu', 'txt', 'weekly ', STRINGTOUTF8('noodles and rice'), NOW())",
				// the first of the batch, and its creator can't be read
				"INSERT INTO T_BAS_Attachment (FID, FName, FCreatorID, FLastUpdateTime) VALUES ('Broken000000000000012345678', 'broken', 'nobody', TIMESTAMP '2026-01-01 00:00:00')",
				"INSERT INTO T_BAS_BoAttchAsso VALUES ('Content00000000000008612C308', 'Attachment000000000012345678')");
		index();
		// The attachment's file text is found in the CMS category under its linked object's id
		// joined with its own, so the failing row does not stop the rest of its batch.
		assertFound("noodles", FullTextModuleEnum.CMS, "Content00000000000008612C308;Attachment000000000012345678");
	}

	@Test
	public void fmeDocumentsFromTheirFtpServer() throws Exception {
		FakeFtpServer ftp = new FakeFtpServer();
		// Port 0 lets the fake server take a free port, read back after start for the server row.
		ftp.setServerControlPort(0);
		ftp.addUserAccount(new UserAccount("fme", "secret", "/"));
		UnixFakeFileSystem files = new UnixFakeFileSystem();
		files.add(new FileEntry("/fme/report.txt", "quarterly forecast"));
		ftp.setFileSystem(files);
		ftp.start();
		try {
			sql("INSERT INTO T_FME_FtpServer VALUES ('S1', 'localhost', " + ftp.getServerControlPort() + ", 'fme', 'secret')",
					"INSERT INTO T_FME_Document VALUES ('FmeAgenda00000000000E2379C70', 'agenda.zip', '/fme/', 'Board agenda', NOW(), 'S1'),"
				+ " ('FmeDocument000000000E2379C70', 'report.txt', '/fme/', 'C:\\docs\\report.doc', NOW(), 'S1')");
			index();
		} finally {
			// The server stops right after indexing, since the search reads only the index.
			ftp.stop();
		}
		SearchResult hit = assertFound("forecast", FullTextModuleEnum.FME, "FmeDocument000000000E2379C70");
		// Adding the enum to a string calls toString, so the expected title ends with the
		// localized alias.
		assertEquals("report" + FullTextModuleEnum.FME, hit.getTitle());
		// no extractor for zip, so nothing was fetched, and a description without a dot is its title
		assertEquals("Board agenda" + FullTextModuleEnum.FME, assertFound("board", FullTextModuleEnum.FME, "FmeAgenda00000000000E2379C70").getTitle());
	}

	@Test
	public void aChangedRowReplacesItsDocumentAfterTheLastRunTime() throws Exception {
		sql("INSERT INTO ContentQuery (id, summary, status, lastUpdateTime) VALUES ('Content00000000000008612C308', 'old text', 2, TIMESTAMP '2026-01-01 10:00:00')");
		index();
		IRowSet saved = DbUtil.executeQuery(Context.getDefault(),
				"select FLastRunTime from T_FTS_Resource where FClassName like '%EasCmsMainResource'");
		saved.next();
		// The saved last run time equals the update time of the newest indexed row.
		assertEquals(Timestamp.valueOf("2026-01-01 10:00:00"), saved.getTimestamp("FLastRunTime"));

		sql("UPDATE ContentQuery SET summary = 'new text', lastUpdateTime = TIMESTAMP '2026-02-01 10:00:00'",
				"INSERT INTO ContentQuery (id, summary, status, lastUpdateTime) VALUES ('Older0000000000000008612C308', 'older text', 2, TIMESTAMP '2025-01-01 10:00:00')");
		index();
		// No hit for the old summary shows the changed row's document was replaced, not added
		// again. The single hit for the shared word shows the row dated before the saved last run
		// time was not indexed.
		assertEquals(0, search("old", 0, 10).size());
		assertEquals(1, search("text", 0, 10).size());
		assertFound("new", FullTextModuleEnum.CMS, "Content00000000000008612C308");
	}

	@Test
	public void aRunTakesTwoBatchesOfAttachmentsAndTheNextRunTheRest() throws Exception {
		sql("INSERT INTO T_BAS_Attachment (FID, FName, FSimpleName, FLastUpdateTime)"
				+ " SELECT 'Attachment' || LPAD(X, 10, '0') || '12345678', 'scan', 'zip', DATEADD('MINUTE', X, TIMESTAMP '2026-01-01 00:00:00')"
				+ " FROM SYSTEM_RANGE(1, 250)");
		index();
		// The first run takes two batches of 100, one in the first pass and one in the extra pass,
		// leaving 50 rows for the second run. The hit count is the total, whatever the page size.
		assertEquals(200, search("scan", 0, 1).getHitCount());
		index();
		assertEquals(250, search("scan", 0, 1).getHitCount());
	}

	@Test
	public void aBatchTakesEveryAttachmentOfItsLastTime() throws Exception {
		sql("INSERT INTO T_BAS_Attachment (FID, FName, FSimpleName, FLastUpdateTime)"
				+ " SELECT 'Attachment' || LPAD(X, 10, '0') || '12345678', 'scan', 'zip', TIMESTAMP '2026-01-01 00:00:00'"
				+ " FROM SYSTEM_RANGE(1, 150)");
		index();
		// All 150 rows share one update time and all are indexed in one run, so a batch does not
		// stop between rows of the same time. Otherwise the next run, which starts after that
		// time, would skip the rest.
		assertEquals(150, search("scan", 0, 1).getHitCount());
	}
}
