/* Stand-in for the ERP scheduler: runs the full-text indexer once for the configured data
 * center. */
package com.dornemex.bos.schedule;

import com.dornemex.bos.Context;
import com.dornemex.eas.cp.eip.fts.app.IndexManager;

public class FtsIndexTask {

	public static void main(String[] args) throws Exception {
		Context ctx = Context.getDefault();
		new IndexManager().buildIndex(ctx);
	}
}
