/*
 * Runs full-text search end to end against the test database. The @Before method inserts two
 * content rows and one voucher row, then builds the index that every search reads. Each test calls
 * search and checks hit counts, excerpts, categories, the paging flags left in session and form,
 * and permission filtering. The sql, index, search, session and form members are inherited from
 * FtsTestCase.
 */
package com.dornemex.eas.cp.eip.fts.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.cp.eip.fts.FtsTestCase;
import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class SearchTest extends FtsTestCase {

	@Before
	public void indexRows() throws Exception {
		// All three rows mention "budget", but only the first summary holds the Chinese text. The
		// two content ids differ right after "Content", which is what lets the permission test
		// below refuse just the first one.
		sql("INSERT INTO ContentQuery (id, title, \"CMColumn.name\", \"CMClass.name\", summary, status, lastUpdateTime) VALUES"
				+ " ('Content10000000000008612C308', 'Budget', 'News', 'Finance', 'The budget for 2027 grows, 年度预算表 attached.', 2, NOW()),"
				+ " ('Content20000000000008612C308', 'Budget', 'News', 'Finance', 'A second budget note.', 2, NOW())",
				"INSERT INTO VoucherQuery (id, \"entries.id\", number, description, lastUpdateTime)"
				+ " VALUES ('Voucher100000000000012345678', 'E1', 'V-1', ' budget transfer', NOW())");
		index();
	}

	@Test
	public void findsHighlightsFiltersAndPages() throws Exception {
		// The keyword is found only in the first summary, so one hit is expected.
		SearchResultList all = search("预算", 0, 10, "ALL");
		assertEquals(1, all.size());
		SearchResult hit = (SearchResult) all.get(0);
		// Each of the two matched characters is wrapped in its own <b> pair, not the word as a
		// whole.
		assertTrue(hit.getExcerpt(), hit.getExcerpt().contains("年度<b>预</b><b>算</b>表"));
		assertEquals(FullTextModuleEnum.CMS.toString(), hit.getGategory());

		// The category is padded with spaces, yet it still selects only the voucher and not all
		// three rows.
		SearchResultList vouchers = search("budget", 0, 10, " VOUCHER ");
		assertEquals(1, vouchers.size());
		// The uuid joins the row id and its entries.id with a semicolon; Utils.getBosId splits it
		// again, as UtilsTest shows.
		assertEquals("Voucher100000000000012345678;E1", ((SearchResult) vouchers.get(0)).getUuid());

		// Page size 2 over 3 hits gives a full first page. The flags then say the page is first
		// but not last, and form.getPageno() becomes 2, the offset of the next page.
		assertEquals(2, search("budget", 0, 2, "ALL", "CMS").size());
		assertEquals("true", session.get("isStart"));
		assertEquals("false", session.get("isEnd"));
		assertEquals(2, form.getPageno());
		// Starting at offset 2 leaves the third hit alone on the page. getHitCount still counts
		// all 3 matches.
		SearchResultList last = search("budget", form.getPageno(), 2, "ALL");
		assertEquals(1, last.size());
		assertEquals(3, last.getHitCount());
		assertEquals("false", session.get("isStart"));
		assertEquals("true", session.get("isEnd"));
	}

	@Test
	public void emptyKeywordFindsNothing() throws Exception {
		// An empty keyword gives no hits and still marks the page as the last one.
		assertEquals(0, search("", 0, 10).size());
		assertEquals("true", session.get("isEnd"));
	}

	@Test
	public void aQueryThatDoesNotParseFails() throws Exception {
		// The unbalanced parenthesis cannot be parsed, and the failure must surface as
		// SearchException.
		assertThrows(SearchException.class, () -> search("budget(", 0, 10));
	}

	@Test
	public void searchesLeaveNoIndexFileOpen() throws Exception {
		search("budget", 0, 10);
		// Counts the entries of /proc/self/fd, the process's open file descriptors, which works
		// only on Linux. The first search runs before the count so that one-time opens are not
		// counted, and five more searches must not raise the count.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 5; i++) {
			search("budget", 0, 10);
		}
		assertTrue(new File("/proc/self/fd").list().length <= open);
	}

	@Test
	public void refusedCategoryIsDropped() throws Exception {
		// Refuses the CMS object whose id starts with "Content1". The list then holds the other
		// two hits, while getHitCount still reports 3.
		FtsPermissionManager.INSTANCE.registerPermission("CMS", (ctx, bosId, manager) -> !bosId.startsWith("Content1"));
		try {
			SearchResultList hits = search("budget", 0, 10);
			assertEquals(2, hits.size());
			assertEquals(3, hits.getHitCount());
		} finally {
			// INSTANCE is shared across tests, so CMS is registered with null again in finally so
			// that the refusing check does not reach other tests.
			FtsPermissionManager.INSTANCE.registerPermission("CMS", null);
		}
	}
}
