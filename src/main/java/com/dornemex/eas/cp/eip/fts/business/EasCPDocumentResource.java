/*
 * Builds full-text index records for documents that have attachments, one record per row of a join
 * from documents through the attachment association table to attachments. query stores the call's
 * Context in the static ctx, runs the SQL, may register this resource again with the FtsContext,
 * and passes the row set to format. format turns each row into a BusinessDataObject and advances
 * the stored last run time. For each row, getContent loads the attachment through IAttachment
 * using that static ctx and merges its text with the row's columns and with the display names from
 * getAttachmentName, so query must run before format.
 */
package com.dornemex.eas.cp.eip.fts.business;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.metadata.entity.SelectorItemCollection;
import com.dornemex.bos.metadata.entity.SelectorItemInfo;
import com.dornemex.eas.base.attachment.AttachmentFactory;
import com.dornemex.eas.base.attachment.AttachmentInfo;
import com.dornemex.eas.base.attachment.IAttachment;
import com.dornemex.eas.base.fme.app.DocumentFactory;
import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;
import com.dornemex.eas.cp.eip.fts.app.BusinessDataObject;
import com.dornemex.eas.cp.eip.fts.documents.I_TextExtractor;
import com.dornemex.eas.cp.eip.fts.documents.RichTextDocumentManager;
import com.dornemex.eas.cp.eip.fts.utils.FtsContext;
import com.dornemex.eas.cp.eip.fts.utils.Utils;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EasCPDocumentResource extends EasBusinessResource {

	Logger logger = Logger.getLogger("com.dornemex.eas.cp.eip.fts.business.EasCPDocumentResource");
	/**
	 * Static, so every instance shares it; query sets it, and getContent and getAttachmentName use
	 * it during format.
	 */
	private static Context ctx = null;
	private String localDirectoryAndFileName = null;
	public EasCPDocumentResource() {
		queryName = "DocumentQuery";
		queryPackage="com.dornemex.eas.cp.dm.app";
		fullTextModuleEnum = FullTextModuleEnum.CPDM;
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	protected List format(IRowSet rowSet) {
		List list = new ArrayList();
		BusinessDataObject obj = null;
		try {
			// The newest lastUpdateTime starts at the stored run time, so the stored value never
			// moves backwards: with a stored 10:00 and rows at 09:00 and 11:00, max ends at 11:00,
			// and a null stored time is replaced by the first row's time.
			Timestamp max = getLastRunTime();
			Timestamp cur = null;
			while (rowSet.next()) {
				obj = new BusinessDataObject();
				obj.setUuid(rowSet.getString("fid"));
				// The title is ftitle, a space and the module alias for the context locale; a null
				// ftitle or alias becomes an empty string.
				obj.setTitle( new StringBuffer().append(StringUtils.defaultString(rowSet.getString("ftitle")))
						.append(" ").append(
								StringUtils.defaultString(fullTextModuleEnum
										.getAlias(context.getLocale())))
						.toString());

				obj.setCreateTime(rowSet.getTimestamp("fcreateTime"));
				cur = rowSet.getTimestamp("flastUpdateTime");
				if(max == null || max.before(cur))
					max = cur;
				obj.setLastUpdateTime(rowSet.getTimestamp("flastUpdateTime"));
				obj.setKeyWord(StringUtils.defaultString(rowSet.getString("ftitle")));
				obj.setPath(new StringBuffer().append("/easGui?uuid=").append(
						rowSet.getString("fid"))
						.toString());
				// getContent reads the same current row, so it must run before rowSet.next moves
				// on; a BOSException thrown from it ends the loop.
				obj.setContent(getContent(rowSet));
				obj.setGategory(fullTextModuleEnum.getValue());
				obj.setPeritemName("dm_Document_View");
				list.add(obj);
			}
			// Reached only when every row was formatted; on an exception the stored run time stays
			// as it was, while the rows formatted so far are still returned.
			setLastRunTime(max);
		} catch (SQLException e) {
			logger.warn(new StringBuffer().append(
					"\u93c2\u56e8\u3002\u9350\u546d\ue190\u7487\u8bf2\u5f47\u6fb6\u8fab\u89e6\u951b\ufffd").append(e.getMessage()).toString());
		}catch (BOSException ex) {
			logger.error(ex.getMessage(), ex.getCause());
		}
		return list;
	}

	protected List query(Context context,FtsContext ctx) {
			// Sets the static Context that getContent and getAttachmentName use; the FtsContext
			// parameter shadows that field here, so ctx further down is the FtsContext.
			this.ctx=context;
		try {
			DocumentFactory.getLocalInstance(context);
			StringBuffer sqlStr = new StringBuffer();
			sqlStr.append("select d.FDocMarkNumber, d.fcontenttype, d.fid, a.fid as attachmentId, d.ftitle,d.fcreatetime, a.ftype,");
			sqlStr.append("a.fsize,d.fcreatetime, d.flastUpdateTime, d.FSummary,d.FTag, d.FVerComment ");
			sqlStr.append(", (select fname_l2 from t_bd_person where fid = d.fauthorid) as fauthorName");
			sqlStr.append(", (select fname_l2 from t_dm_category where fid = d.fcategoryId) as fcategoryName");
			// The inner joins keep only documents with at least one attachment, and a document
			// with several attachments yields one row, and so one index record, per attachment.
			sqlStr.append(" from t_dm_document d inner join T_BAS_BoAttchAsso bo on bo.fboid=d.fid inner join T_BAS_Attachment  a on a.fid =bo.fattachmentID  ");
			IRowSet rs = DbUtil.executeQuery(context,sqlStr.toString());
			if (rs != null) {
				logger.info(new StringBuffer().append(
						"%%%%%%%%new update index.............,@EasBusinessResource, rs.size() :").append(
						rs.size()).toString());

				int counts = rs.getMaxRows();
				// Registered for another pass only when the row set was cut at its row limit.
				if(counts > 0 && rs.size() >= counts)
					ctx.addResource(this);
			}
			// If rs is null, format fails on rowSet.next with a NullPointerException, which format
			// does not catch, so the catch below logs it and query returns null.
			return format(rs);
		} catch (Exception e) {
			logger.info(Utils.buildDetail(e));
		}
		return null;
	}

	protected String getContent(IRowSet rowSet) throws SQLException,
			BOSException {
		StringBuffer content = new StringBuffer();
		RichTextDocumentManager richMgr = new RichTextDocumentManager();
		I_TextExtractor textExt = null;
		AttachmentInfo info = null;
		String ctxStr=null;
		// Uses the static Context set by query.
		IAttachment ia = AttachmentFactory.getLocalInstance(ctx);
		BusinessDataObject  obj = new BusinessDataObject();
		// Selects the attachment fields read below, including the association's boID and the
		// creator's name.
		SelectorItemCollection sic = new SelectorItemCollection();
		sic.add(new SelectorItemInfo("id"));
		sic.add(new SelectorItemInfo("name"));
		sic.add(new SelectorItemInfo("simplename"));
		sic.add(new SelectorItemInfo("file"));
		sic.add(new SelectorItemInfo("boAttchAsso.boID"));
		sic.add(new SelectorItemInfo("description"));
		sic.add(new SelectorItemInfo("creator.name"));
		sic.add(new SelectorItemInfo("createTime"));
		sic.add(new SelectorItemInfo("lastUpdateTime"));

		int contentType = rowSet.getInt("fcontenttype");
		Timestamp cur=null;
		String docType = Utils.mapType(rowSet.getString("ftype"),contentType);
		try{
			String attachmentId=rowSet.getString("attachmentId");
			 info = ia.getAttachmentInfo(new ObjectUuidPK(attachmentId),sic);
			String boId =null;
			// Only the first business-object association is used; with none, boId stays null, the
			// category is skipped and the uuid begins with the text null.
			if(info.getBoAttchAsso()!=null&&info.getBoAttchAsso().size()>0){
				boId = info.getBoAttchAsso().get(0).getBoID();
			}
			obj.setUuid(new StringBuffer().append(boId).append(";").append(info.getId().toString()).toString());
			obj.setTitle(new StringBuffer().append(
			Utils.formatType(docType, contentType)).append(" ").append(info.getName()).toString());
			logger.info(new StringBuffer().append(
			"%%%%%%%%new update index.............,attachment:").append(info.getSimpleName()).append(",name:").append(info.getName()).append(",displayname:").append(info.getDisplayName()).toString());
			// Picks an extractor for the mapped document type; with none, the content is the
			// description alone.
			textExt = richMgr.getTextExtractor(docType);
			ctxStr=info.getDescription();
			if(textExt!=null){
			// The description comes first, then the text extracted from the unpacked file bytes.
			obj.setContent(new StringBuffer().append(StringUtils.defaultString(ctxStr)).append(textExt.extractText(Utils.unpack(info.getFile())).getContent()).toString());
			}
			else {
				obj.setContent(ctxStr);
			}
			if(info.getCreator()!=null)
				obj.setCreateUser(info.getCreator().getName());
			if(boId!=null)
				obj.setGategory(Utils.getGategoryById(boId));
			// An attachment whose simple name is b and that has a business object links to the
			// content view; every other attachment links to the download of its own id.
			if(boId !=null&&"b".equals(info.getSimpleName())){
				obj.setPath(new StringBuffer().append("cm/ContentView.do?contentId=").append(URLEncoder.encode(boId,"utf-8")).toString());
			}
			else {
				obj.setPath(new StringBuffer().append("easDownload.do?downloadId=").append(URLEncoder.encode(info.getId().toString(),"utf-8")).toString());
			}
			obj.setCreateTime(info.getCreateTime());
			cur=info.getLastUpdateTime();
			obj.setLastUpdateTime(cur);

		}catch(Exception e){
			logger.info(new StringBuffer()
					.append("\u951f\u65a4\u62f7\u951f\u65a4\u62f7").append(info==null?null:info.getName())
					.append("\u951f\u65a4\u62f7b\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7").append(" :")
					.toString(), e);
		}
		String docId = rowSet.getString("fid");
		// Comma-separated display names for this document, or an empty string.
		String attachmentName = this.getAttachmentName(docId, ctx);
		
			// ftitle and the display names are joined with no separator between them.
			content.append(new StringBuffer()
					.append(StringUtils.defaultString(rowSet.getString("ftitle")))
					.append(StringUtils.defaultString(attachmentName)).toString());

		
		// Only the title, keyword and content of the temporary attachment object reach the index
		// text, those it has. Its uuid and path are discarded.
		content.append(new StringBuffer().append(StringUtils.defaultString(obj.getTitle()))
				.append(StringUtils.defaultString(obj.getKeyWord())).append(StringUtils.defaultString(obj.getContent()))
				.append(StringUtils.defaultString(rowSet.getString("FSummary")))
				.append(StringUtils.defaultString(rowSet.getString("FTag")))
				.append(StringUtils.defaultString(rowSet.getString("FVerComment")))
				.append(StringUtils.defaultString(rowSet.getString("FDocMarkNumber")))
				.toString());
		// Author and category names come from the subqueries in query's SQL.
		content.append(StringUtils.defaultString(rowSet
				.getString("fauthorName")));
		content.append(StringUtils.defaultString(rowSet
				.getString("fcategoryName")));
				return content.toString();
	}
	
	public String convertBlobToString(Blob blob) {
        String result="";
        ByteArrayInputStream msgContent;
        byte[] byte_data;
        try {
               msgContent = (ByteArrayInputStream)blob.getBinaryStream();
               // Reads available() bytes in a single read and decodes them with the platform
               // default charset; on SQLException the stack trace is printed and an empty string
               // is returned.
               byte_data = new byte[msgContent.available()];
               msgContent.read(byte_data, 0, byte_data.length);
               result = new String(byte_data);
        } catch (SQLException e) {
               e.printStackTrace();
        }
        return result;
}
	private String getAttachmentName(String docId, Context ctx){
		// Joins every fdisplayname for the business id with commas: names a.doc and b.pdf give
		// a.doc,b.pdf, and no rows give an empty string.
		String rtnVal = "", selectSql = "select fdisplayname from T_FME_BusiDoc where FbusinessId= ?";
		try {
			// Any exception is swallowed; because rtnVal is reassigned only after the loop, a
			// failure returns an empty string.
			IRowSet rowSet = DbUtil.executeQuery(ctx,selectSql,new Object[] { docId });
			StringBuffer temp = new StringBuffer();
			while(rowSet.next()){
				// A null display name is appended as the text null.
				temp.append(new StringBuffer().append(rowSet.getString("fdisplayname")).append(",").toString());
			}
			rtnVal = temp.toString();
			if(rtnVal.endsWith(",")) rtnVal = rtnVal.substring(0,(rtnVal.length()-1));
		} catch (Exception e) {
		}
		return rtnVal;
	}
	
	
}
