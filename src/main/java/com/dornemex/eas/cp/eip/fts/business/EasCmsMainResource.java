/*
 * Turns CMS content rows with status 2 into full-text index records. getEntityView builds the
 * filter, which is status 2 and, once a last run time exists, a lastUpdateTime not before it, with
 * lastUpdateTime as the sort item. format maps each returned row to a BusinessDataObject with a
 * content-view link and stores the newest lastUpdateTime through setLastRunTime, so the next
 * filter starts from that time.
 */
package com.dornemex.eas.cp.eip.fts.business;

import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.entity.SorterItemInfo;
import com.dornemex.bos.metadata.query.util.CompareType;
import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;
import com.dornemex.eas.cp.eip.fts.app.BusinessDataObject;
import com.dornemex.jdbc.rowset.IRowSet;

import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EasCmsMainResource extends EasBusinessResource {
	protected  static Logger logger = Logger.getLogger("com.dornemex.eas.cp.eip.fts.business.EasBusinessResource");
	public EasCmsMainResource(){
		queryName = "ContentQuery";
		queryPackage="com.dornemex.eas.cp.eip.cm.app";
		fullTextModuleEnum = FullTextModuleEnum.CMS;
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	protected List format(IRowSet rowSet)	{
		List list = new ArrayList();
		BusinessDataObject obj = null;
		Timestamp max = getLastRunTime();
		Timestamp cur = null;
		try {
		while (rowSet.next()){
			obj = new BusinessDataObject();
			obj.setUuid(rowSet.getString("id"));

			StringBuffer title = new StringBuffer();
			// The title is the column name, a slash, the class name, a space and the title: column
			// News, class Notice and title Q3 give News/Notice Q3; a null column or class name
			// appears as the text null, and a null title adds nothing.
			title.append(rowSet.getString("CMColumn.name")).append("/").append(rowSet.getString("CMClass.name")).append(" ").append(StringUtils.defaultString(rowSet.getString("title")));
			obj.setTitle(title.toString());
			obj.setCreateUser(rowSet.getString("User.name"));
			obj.setCreateTime(rowSet.getTimestamp("createTime"));
			cur = rowSet.getTimestamp("lastUpdateTime");
			if(max == null || max.before(cur))
				max = cur;
			obj.setLastUpdateTime(rowSet.getTimestamp("lastUpdateTime"));
			obj.setKeyWord(rowSet.getString("keyword"));
			// The id is URL-encoded as UTF-8 for the query string.
			obj.setPath(new StringBuffer().append("cm/ContentView.do?contentId=").append(URLEncoder.encode(rowSet.getString("id"),"utf-8")).toString());
			obj.setContent(rowSet.getString("summary"));
			obj.setGategory(fullTextModuleEnum.getValue());
			obj.setPeritemName("cm_manager");
			list.add(obj);
			}
		// Skipped when any row fails, because the catch takes every exception; the rows formatted
		// before the failure are still returned.
		setLastRunTime(max);
		} catch (Exception e) {
			logger.warn(new StringBuffer().append("\u951f\u65a4\u62f7\u951f\u6377\u7678\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u837b\u951f\u997a\u2208\u044d\u62f7\u57fd\u951f\ufffd").append(e.getMessage()).toString());
		}
		return list;
	}


	@Override
	protected EntityViewInfo getEntityView() {
		FilterInfo filterInfo = new FilterInfo();
		FilterItemInfo statusFilterItemInfo
			= new FilterItemInfo("status", new Integer(2), CompareType.EQUALS);

		EntityViewInfo entityViewInfo = new EntityViewInfo();

		//status = 2
		filterInfo.getFilterItems().add(statusFilterItemInfo);

		if (lastRunTime != null) {
			// GREATER_EQUALS fetches again any item updated exactly at the last run time, so an
			// item sharing the newest timestamp is indexed again rather than missed.
			FilterItemInfo filterItemInfo = new FilterItemInfo("lastUpdateTime",lastRunTime, CompareType.GREATER_EQUALS);
			filterInfo.getFilterItems().add(filterItemInfo);
			// The mask joins filter item 0, the status, and item 1, the time, with and; when only
			// the status item exists, no mask is set.
			filterInfo.setMaskString("#0 and #1");
		}

		entityViewInfo.setFilter(filterInfo);

		SorterItemInfo item = new SorterItemInfo("lastUpdateTime");

		entityViewInfo.getSorter().add(item);

		return entityViewInfo;
	}



}
