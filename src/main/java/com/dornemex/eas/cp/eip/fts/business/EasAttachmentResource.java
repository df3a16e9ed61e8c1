/*
 * Turns attachment rows into BusinessDataObject entries for the index. A batch query picks ids by
 * update time, then each attachment is loaded in full through the attachment service. Its text is
 * extracted by file type, and a link and category are derived from the business object it is
 * attached to. The newest update time seen becomes the next run time, and a count over the old
 * filter decides whether another pass is requested. format maps an already fetched row set to
 * entries, without any batching.
 */
package com.dornemex.eas.cp.eip.fts.business;

import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.entity.SelectorItemCollection;
import com.dornemex.bos.metadata.entity.SelectorItemInfo;
import com.dornemex.bos.metadata.entity.SorterItemInfo;
import com.dornemex.bos.metadata.query.util.CompareType;
import com.dornemex.eas.base.attachment.AttachmentFactory;
import com.dornemex.eas.base.attachment.AttachmentInfo;
import com.dornemex.eas.base.attachment.IAttachment;
import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;
import com.dornemex.eas.cp.eip.fts.app.BusinessDataObject;
import com.dornemex.eas.cp.eip.fts.documents.I_ExtractionResult;
import com.dornemex.eas.cp.eip.fts.documents.I_TextExtractor;
import com.dornemex.eas.cp.eip.fts.documents.RichTextDocumentManager;
import com.dornemex.eas.cp.eip.fts.utils.FtsContext;
import com.dornemex.eas.cp.eip.fts.utils.Utils;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.net.URLEncoder;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Indexes attachments incrementally, in batches of 100 rows ordered by last update time, with the
 * rows that share the time of the 100th. A pass with more rows pending re-registers itself with
 * the FtsContext.
 */
public class EasAttachmentResource extends BusinessResource {
	
	Logger logger = Logger.getLogger("com.dornemex.eas.cp.eip.fts.business.EasAttachmentResource");
	
	/**
	 * Attachments are filed under the OTHER module.
	 */
	public EasAttachmentResource() {
		fullTextModuleEnum = FullTextModuleEnum.OTHER;
	}


	/**
	 * Returns the entries built so far even when a step fails: an error on one row skips that row,
	 * and other errors end the pass with a warning.
	 */
	protected List query(Context context, FtsContext ctx) {
		SelectorItemCollection sic = new SelectorItemCollection();
		ArrayList list = new ArrayList();
		BusinessDataObject obj = null;
		try {
			// max starts at the previous run time, so an empty batch leaves the run time
			// unchanged; with no previous run it starts null and the first row sets it.
			Timestamp max = getLastRunTime();
			Timestamp cur = null;
			IAttachment ia = AttachmentFactory.getLocalInstance(context);
			EntityViewInfo view = new EntityViewInfo();
			// These selectors drive the per-row load below, not the batch query, which reads only
			// ids and times.
			sic.add(new SelectorItemInfo("id"));//$NON-NLS-1$	
			sic.add(new SelectorItemInfo("name"));//$NON-NLS-1$
			sic.add(new SelectorItemInfo("simplename"));//$NON-NLS-1$
			sic.add(new SelectorItemInfo("file"));		
			sic.add(new SelectorItemInfo("boAttchAsso.boID"));//$NON-NLS-1$
			sic.add(new SelectorItemInfo("description"));
			sic.add(new SelectorItemInfo("creator.name"));//$NON-NLS-1$
			sic.add(new SelectorItemInfo("createTime"));//$NON-NLS-1$
			sic.add(new SelectorItemInfo("lastUpdateTime"));//$NON-NLS-1$
			
			FilterInfo filter=new FilterInfo();
			
			// Without a previous run time there is no filter, and the batch starts from the oldest
			// rows.
			if(getLastRunTime()!=null){	//$NON-NLS-1$
				// Each batch takes every row of its final timestamp (top 100 with ties), so the
				// next one starts after it; else 100 rows of one time would be read again forever.
				filter.getFilterItems().add(new FilterItemInfo("FLastUpdateTime",getLastRunTime(),CompareType.GREATER));
				view.setFilter(filter);
			}
			SorterItemInfo item = new SorterItemInfo("FLastUpdateTime");
			
			view.getSorter().add(item);
			String sub=view.toString();
			// Worked example: if rows 100 to 103 all share time T, the batch returns 103 rows, max
			// becomes T, and the next pass filters for times after T.
			IRowSet rowset = DbUtil.executeQuery(context, new StringBuffer().append("select top 100 with ties FID,FLastUpdateTime  from T_BAS_Attachment ").append(sub).toString());				
			RichTextDocumentManager richMgr = new RichTextDocumentManager();
			I_TextExtractor textExt = null;
			AttachmentInfo info=null;
			String ctxStr=null;
			while (rowset.next()) {				
				try{
					// Reset so that a failure in the load below logs a null name rather than the
					// previous row's.
					info=null;
					info=ia.getAttachmentInfo(new ObjectUuidPK(rowset.getString("FID")),sic);
					obj = new BusinessDataObject();
					String boId=null;
					// Only the first association is used. An attachment with none keeps boId null,
					// and the uuid then reads "null;" followed by the attachment id, because
					// StringBuffer appends null as that text.
					if(info.getBoAttchAsso()!=null&&info.getBoAttchAsso().size()>0){
						boId = info.getBoAttchAsso().get(0).getBoID();
					}
					obj.setUuid(new StringBuffer().append(boId).append(";").append(info.getId().toString()).toString());
					obj.setTitle(new StringBuffer().append(Utils.formatType(info.getSimpleName(),-1)).append(" ").append(info.getName()).toString());
					logger.info(new StringBuffer().append("%%%%%%%%new update index.............,attachment:")
						.append(info.getSimpleName()).append(",name:").append(info.getName()).append(",displayname:")
						.append(info.getDisplayName()).toString());
					textExt = richMgr.getTextExtractor(info.getSimpleName());				
					// Content is the description, with null treated as empty, followed by text
					// extracted from the unpacked file bytes when an extractor exists for the
					// simple name. Otherwise it is the description alone, which may be null.
					ctxStr = info.getDescription();	
					//文本内容			
					if(textExt != null)
						obj.setContent(new StringBuffer().append(StringUtils.defaultString(ctxStr)).append(textExt.extractText(Utils.unpack(info.getFile())).getContent()).toString());
					else
						obj.setContent(ctxStr);
					if(info.getCreator()!=null)
						obj.setCreateUser(info.getCreator().getName());
					if(boId !=null)
						obj.setGategory(Utils.getGategoryById(boId));
					// The simple name "b" with an associated business object links to the content
					// view by boId; anything else links to a download by attachment id. Both ids
					// are URL-encoded as UTF-8, so an id "a b" becomes "a+b".
					if(boId !=null&&"b".equals(info.getSimpleName()))
						obj.setPath(new StringBuffer().append("cm/ContentView.do?contentId=").append(URLEncoder.encode(boId,"utf-8")).toString());
					else
						obj.setPath(new StringBuffer().append("easDownload.do?downloadId=").append(URLEncoder.encode(info.getId().toString(),"utf-8")).toString());	
					obj.setCreateTime(info.getCreateTime());
					cur=info.getLastUpdateTime();
					// max takes the latest time seen across the batch, so the highest time wins
					// whatever order the rows arrive in.
					if(max==null||max.before(cur))
					{
						max=cur;
					}
					obj.setLastUpdateTime(cur);
					list.add(obj);
				}catch(Exception e){
					// A failing row is logged and left out of the list, and the loop continues
					// with the next row.
					logger.info(new StringBuffer().append("\u951f\u65a4\u62f7\u951f\u65a4\u62f7").append(info==null?null:info.getName()).append("\u951f\u65a4\u62f7b\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7").append(" :").toString(),e);
				}
			}// end while
			 // The next pass starts after the newest timestamp in this batch.
			 setLastRunTime(max);
			// Only the filter part of the view text is kept for the count, by cutting it off at
			// ORDER BY. sub was built before setLastRunTime, so it still holds the old run time.
			if(sub !=null&&sub.indexOf("ORDER BY")>-1)
				sub=sub.substring(0,sub.indexOf("ORDER BY"));
			IRowSet row=DbUtil.executeQuery(context, new StringBuffer().append("select count(*)  from T_BAS_Attachment ").append(sub).toString());				
			int total=0;
			// count(*) yields one row; total stays 0 if none comes back.
			while(row.next())
			{
				total=row.getInt(1);
			}
			// The count uses the old run time, so it includes the rows just read. More than 100
			// means this batch may not have covered them all, and another pass is requested.
			if(total>100)
			{
				ctx.addResource(this);
			}			
		} catch (Exception e) {
			// Any failure outside the per-row handling ends the pass here. If it happens during
			// the count, the run time has already moved forward.
			logger.warn(new StringBuffer().append("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7b\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7").append(e.getMessage()).toString());
		}
		return list;
	}
	
	/**
	 * Maps rows whose columns carry selector names, such as boAttchAsso.boID and creator.name,
	 * into entries. Each row's file column is read as a string, and its UTF-8 bytes are passed to
	 * the extractor for the simple name.
	 */
	protected List format(IRowSet rowSet){
		ArrayList list = new ArrayList();

		BusinessDataObject obj = null;

		RichTextDocumentManager richMgr = new RichTextDocumentManager();

		I_TextExtractor textExt = null;
		try {
			while (rowSet.next()) {
				obj = new BusinessDataObject();
				obj.setUuid(rowSet.getString("id"));//$NON-NLS-1$

				obj.setTitle(rowSet.getString("name"));//$NON-NLS-1$

				textExt = richMgr.getTextExtractor(rowSet.getString("simplename"));

				String categoryId = rowSet.getString("boAttchAsso.boID");//$NON-NLS-1$

				obj.setGategory(Utils.getGategoryById(categoryId));
				
				// The name fills both the title and the keyword.
				obj.setKeyWord(rowSet.getString("name"));//$NON-NLS-1$

				String txt = rowSet.getString("file");//$NON-NLS-1$

				// A null file becomes empty text before extraction, and a null extraction result
				// leaves the content unset.
				if (txt == null)
					txt = "";

				I_ExtractionResult extResult = textExt.extractText(txt.getBytes("utf-8"));

				if (extResult != null) {
					obj.setContent(extResult.getContent());
				}

				obj.setCreateUser(rowSet.getString("creator.name"));//$NON-NLS-1$
				
				obj.setCreateTime(rowSet.getTimestamp("createTime"));//$NON-NLS-1$

				obj.setLastUpdateUser(rowSet.getString("lastUpdateUser.name"));//$NON-NLS-1$

				obj.setLastUpdateTime(rowSet.getTimestamp("lastUpdateTime"));//$NON-NLS-1$
				list.add(obj);
			}// end while
		} catch (SQLException e) {
			// Every catch sits outside the loop, so any exception stops the remaining rows;
			// entries built before it are still returned.
			logger.info(Utils.buildDetail(e));
		} catch (ClassNotFoundException e) {
			logger.warn(new StringBuffer().append("index build error:").append(e).toString());
		} catch (InstantiationException e) {
			logger.warn(new StringBuffer().append("index build error:").append(e).toString());
		} catch (IllegalAccessException e) {
			logger.warn(new StringBuffer().append("index build error:").append(e).toString());
		}catch (Exception e){
			logger.info(Utils.buildDetail(e));
		}

		return list;
	}
}
