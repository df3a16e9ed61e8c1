/*
 * Builds the full-text index from the business resources listed in the resource XML. buildIndex
 * registers each listed class the first time it is seen, creates an instance, and passes it its
 * registry id and last run time. index then asks the resource for data, writes that data, and
 * saves the resource's last run time. Writing first deletes the documents with the same uuids,
 * then adds the new ones to the index folder that Utils derives from the context.
 */
package com.dornemex.eas.cp.eip.fts.app;

import com.dornemex.bos.Context;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.cp.eip.fts.FullTextSearchResourceFactory;
import com.dornemex.eas.cp.eip.fts.FullTextSearchResourceInfo;
import com.dornemex.eas.cp.eip.fts.IFullTextSearchResource;
import com.dornemex.eas.cp.eip.fts.business.BusinessResource;
import com.dornemex.eas.cp.eip.fts.business.BusinessResourceXml;
import com.dornemex.eas.cp.eip.fts.utils.FtsContext;
import com.dornemex.eas.cp.eip.fts.utils.Utils;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;

/**
 * 创建索引: 运行BusinessResource.xml中登记的业务资源, 将其数据写入数据中心的索引
 */
public class IndexManager {

	private static Logger logger = Logger.getLogger("com.dornemex.eas.cp.eip.fts.app.IndexManager");

	/**
	 * One run: each listed resource once, then one more pass for each resource that asked for it
	 * during the first; what asks again in that pass waits for the next run.
	 */
	public void buildIndex(Context ctx) throws Exception {
		IFullTextSearchResource registry = FullTextSearchResourceFactory.getLocalInstance(ctx);
		String indexPath = Utils.getIndexDbPath(ctx.getAIS());
		FtsContext ftsContext = new FtsContext();
		List classNames = new BusinessResourceXml().getList();
		for (int i = 0; i < classNames.size(); i++) {
			String className = (String) classNames.get(i);
			FullTextSearchResourceInfo info = registry.getFullTextSearchResourceInfo(className);
			// A class not yet registered gets a registry row with a new id and no last run time.
			if (info == null) {
				info = new FullTextSearchResourceInfo();
				info.setId(BOSUuid.create(FullTextSearchResourceInfo.BOS_TYPE));
				info.setClassName(className);
				registry.addnew(info);
			}
			// The listed class must be a BusinessResource with a public no-argument constructor,
			// or the whole run fails.
			BusinessResource resource = (BusinessResource) Class.forName(className).newInstance();
			resource.setUuid(info.getId());
			resource.setLastRunTime(info.getLastRunTime());
			// All first-pass resources share one FtsContext, so each can queue itself for the
			// extra pass.
			index(ctx, resource, ftsContext, indexPath);
		}
		List again = ftsContext.getResources();
		for (int i = 0; i < again.size(); i++) {
			// Each resource gets a fresh context here, and whatever it queues is dropped.
			index(ctx, (BusinessResource) again.get(i), new FtsContext(), indexPath);
		}
	}

	private void index(Context ctx, BusinessResource resource, FtsContext ftsContext, String indexPath) throws Exception {
		List data = resource.getData(ctx, ftsContext);
		// Without data, the last run time is not saved.
		if (data == null) {
			logger.warn("no data from " + resource.getClass().getName());
			return;
		}
		// The write comes before the last run time is saved, so a failed write leaves the saved
		// time unchanged.
		write(indexPath, data);
		resource.updateLastRunTime(ctx, resource.getLastRunTime());
		logger.info(data.size() + " documents indexed from " + resource.getClass().getName());
	}

	/**
	 * Adds the objects to the index, in place of the documents of the same uuids written before.
	 */
	private void write(String indexPath, List data) throws IOException {
		boolean exists = IndexReader.indexExists(indexPath);
		if (exists) {
			// The reader is closed before the writer opens, so its deletions are committed first.
			IndexReader reader = IndexReader.open(indexPath);
			for (int i = 0; i < data.size(); i++) {
				reader.delete(new Term("uuid", uuidOf((BusinessDataObject) data.get(i))));
			}
			reader.close();
		}
		// The create flag is true only when no index exists yet, so an existing index is added to
		// rather than wiped.
		IndexWriter writer = new IndexWriter(indexPath, AnalyzerManager.getAnalyzer(), !exists);
		try {
			for (int i = 0; i < data.size(); i++) {
				writer.addDocument(toDocument((BusinessDataObject) data.get(i)));
			}
			writer.optimize();
		} finally {
			writer.close();
		}
	}

	private String uuidOf(BusinessDataObject obj) {
		// Objects without a uuid all share the empty key, so each write removes the uuid-less
		// documents written before.
		return obj.getUuid() == null ? "" : obj.getUuid();
	}

	private Document toDocument(BusinessDataObject obj) {
		Document doc = new Document();
		doc.add(Field.Keyword("uuid", uuidOf(obj)));
		doc.add(Field.Keyword("gategory", obj.getGategory() == null ? "" : obj.getGategory()));
		addText(doc, "title", obj.getTitle());
		addText(doc, "keyWord", obj.getKeyWord());
		addText(doc, "content", obj.getContent());
		addText(doc, "createuser", obj.getCreateUser());
		addText(doc, "lastUpdateUser", obj.getLastUpdateUser());
		if (obj.getPath() != null) {
			doc.add(Field.UnIndexed("path", obj.getPath()));
		}
		addDate(doc, "createTime", obj.getCreateTime());
		addDate(doc, "lastUpdateTime", obj.getLastUpdateTime());
		return doc;
	}

	private void addText(Document doc, String name, String value) {
		if (value != null) {
			doc.add(Field.Text(name, value));
		}
	}

	private void addDate(Document doc, String name, Date value) {
		if (value != null) {
			doc.add(Field.Keyword(name, value));
		}
	}
}
