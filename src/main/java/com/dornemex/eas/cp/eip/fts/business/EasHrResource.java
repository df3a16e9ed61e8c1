/*
 * Turns enrollment bill rows into full-text index records, one BusinessDataObject per row, read
 * through dotted column names such as entries.name. The title and keyword carry the module alias
 * in the context locale, the path opens the bill by id, and the content gathers the bill and entry
 * fields. The newest lastUpdateTime among the rows is then stored with setLastRunTime.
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

public class EasHrResource extends EasBusinessResource {

	protected  static Logger logger = Logger.getLogger("com.dornemex.eas.cp.eip.fts.business.EasHrResource");

	public EasHrResource()
	{
		queryName = "EnrollQuery";
		queryPackage="com.dornemex.eas.cp.eip.fts.app";
		fullTextModuleEnum = FullTextModuleEnum.ENROLLBILL;
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	protected List format(IRowSet rowSet)	{
		List list = new ArrayList();
		BusinessDataObject obj = null;
		try {
			// Unlike the other two resources, max starts at null, so the stored time becomes the
			// newest lastUpdateTime of these rows alone, and null when there are no rows.
			Timestamp max = null;
			Timestamp cur = null;
		while (rowSet.next()){
			obj = new BusinessDataObject();
			obj.setUuid(rowSet.getString("id"));

			// entries.name and the alias are joined with no space: name X and alias Y give XY.
			obj.setTitle(new StringBuffer().append(StringUtils.defaultString(rowSet.getString("entries.name"))).append(StringUtils.defaultString(fullTextModuleEnum.getAlias(context.getLocale()))).toString());
			obj.setCreateUser(rowSet.getString("creator.name"));
			obj.setCreateTime(rowSet.getTimestamp("createTime"));
			obj.setLastUpdateUser(rowSet.getString("lastUpdateUser.name"));
			cur = rowSet.getTimestamp("lastUpdateTime");
			if(max == null || max.before(cur))
				max = cur;
			obj.setLastUpdateTime(rowSet.getTimestamp("lastUpdateTime"));
			// The keyword is the alias alone, so every record of this module has the same keyword.
			obj.setKeyWord(fullTextModuleEnum.getAlias(context.getLocale()));
			obj.setPath(new StringBuffer().append("/easGui?uuid=").append(rowSet.getString("id")).toString());
			// The fields are concatenated without separators.
			obj.setContent(new StringBuffer().append(StringUtils.defaultString(rowSet.getString("applyDate"))).append(StringUtils.defaultString(rowSet.getString("dept"))).append(StringUtils.defaultString(rowSet.getString("number"))).append(StringUtils.defaultString(rowSet.getString("entries.name"))).append(StringUtils.defaultString(rowSet.getString("entries.number"))).append(StringUtils.defaultString(rowSet.getString("entries.workExp"))).append(StringUtils.defaultString(rowSet.getString("entries.enrollDate"))).append(StringUtils.defaultString(rowSet.getString("entries.dept"))).append(StringUtils.defaultString(rowSet.getString("entries.specialty"))).append(StringUtils.defaultString(rowSet.getString("entries.graduateSchool"))).append(StringUtils.defaultString(rowSet.getString("entries.remark"))).append(StringUtils.defaultString(rowSet.getString("entries.gender"))).toString());
			obj.setGategory(fullTextModuleEnum.getValue());
			obj.setPeritemName("EnrollBill_View");
			list.add(obj);
			}
		// Skipped when a SQLException ends the loop; the rows formatted before it are still
		// returned.
		setLastRunTime(max);
		} catch (SQLException e) {
			logger.warn(new StringBuffer().append("\u951f\u65a4\u62f7\u804c\u951f\u65a4\u62f7\u951f\u8beb\u5355\u951f\u65a4\u62f7\u53d6\u5931\u951f\u6770\uff4f\u62f7").append(e.getMessage()).toString());
		}
		return list;
	}
}
