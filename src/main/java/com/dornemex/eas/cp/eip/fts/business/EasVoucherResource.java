/*
 * Turns voucher query rows into index objects, one per row, and advances the stored last-run time
 * to the newest lastUpdateTime seen. The constructor only sets the query name, package and module
 * enum that the inherited code and format use.
 */
package com.dornemex.eas.cp.eip.fts.business;

import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;
import com.dornemex.eas.cp.eip.fts.app.BusinessDataObject;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EasVoucherResource extends EasBusinessResource{
	
	protected static Logger logger =Logger.getLogger("com.dornemex.eas.cp.eip.fts.business.EasVoucherResource");

	public EasVoucherResource(){
		queryName="VoucherQuery";
		queryPackage="com.dornemex.eas.cp.eip.fts.app";
		fullTextModuleEnum=FullTextModuleEnum.VOUCHER;
	}

	protected List format(IRowSet rowSet) {
		List list = new ArrayList();
		BusinessDataObject dataObj = null;
		// max starts at the stored time. If none is stored, the first row's time is taken, and
		// after that it only moves forward on a strictly later time.
		Timestamp max=getLastRunTime();
		Timestamp cur=null;
 		try {
			while(rowSet.next()) {
				dataObj = new BusinessDataObject();
				// The uuid joins the voucher id and the entry id with ";", e.g. "V1;E3", so each
				// entry row gets its own object. The path below uses only the voucher id, so
				// entries of one voucher share a link.
				dataObj.setUuid(new StringBuffer().append(rowSet.getString("id")).append(";").append(rowSet.getString("entries.id")).toString());
				dataObj.setTitle(new StringBuffer().append(StringUtils.defaultString(rowSet.getString("number"))).append(" ").append(StringUtils.defaultString(fullTextModuleEnum.getAlias(context.getLocale()))).toString());
				dataObj.setCreateUser(rowSet.getString("creator.name"));
				dataObj.setCreateTime(rowSet.getTimestamp("createTime"));
				dataObj.setLastUpdateUser(rowSet.getString("lastUpdateUser.name"));
				cur = rowSet.getTimestamp("lastUpdateTime");
				if(max==null ||max.before(cur)){
					max=cur;
				}
				dataObj.setLastUpdateTime(cur);
				dataObj.setKeyWord(StringUtils.defaultString(rowSet.getString("number")));
				dataObj.setPath(new StringBuffer().append("/easGui?uuid=").append(rowSet.getString("id")).toString());
				// Content is the booked date, number, description, account name and entry
				// description, joined without separators.
				dataObj.setContent(new StringBuffer().append(StringUtils.defaultString(rowSet.getString("bookedDate"))).append(StringUtils.defaultString(rowSet.getString("number"))).append(StringUtils.defaultString(rowSet.getString("description")))
						.append(StringUtils.defaultString(rowSet.getString("account.name"))).append(StringUtils.defaultString(rowSet.getString("entries.description"))).toString());
				dataObj.setGategory(fullTextModuleEnum.getValue());
				dataObj.setPeritemName("Voucher_View");
				list.add(dataObj);
			}
			// Reached only when every row has been read. On an SQLException a warning is logged,
			// the partial list is returned and the time is left unchanged.
			setLastRunTime(max);
		}catch(SQLException e) {
			logger.warn("凭证建立索引失败", e);
		}
		return list;
	}

}
