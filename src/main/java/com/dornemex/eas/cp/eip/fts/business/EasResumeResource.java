/*
 * Gathers resume rows into full-text index objects and moves the stored last-run time forward.
 * format walks the query rows and builds one BusinessDataObject per resume. For each object's
 * content it calls getContent, which joins the row's own text fields with text read from five
 * child tables over a connection opened for that resume. Both methods lean on inherited state: the
 * context, the module enum, and the last-run time, which is read at the start of format and
 * written only after every row has been read.
 */
package com.dornemex.eas.cp.eip.fts.business;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.framework.ejb.EJBFactory;
import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;
import com.dornemex.eas.cp.eip.fts.app.BusinessDataObject;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.jdbc.rowset.impl.JdbcRowSet;
import com.dornemex.util.db.SQLUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EasResumeResource extends EasBusinessResource {
	
	protected static Logger logger =Logger.getLogger("com.dornemex.eas.cp.eip.fts.business.EasResumeResource");

	/**
	 * Sets the query name, query package and module enum that the inherited code uses and that
	 * format reads for titles and category.
	 */
	public EasResumeResource(){
		 queryName = "ResumeContextQuery";
		 queryPackage = "com.dornemex.eas.hr.rec.app";
		 fullTextModuleEnum = FullTextModuleEnum.PERRESUME;
	}

	/**
	 * Returns whatever was built so far even on failure. An SQLException, or a BOSException thrown
	 * by getContent, ends the loop and is logged, and setLastRunTime is skipped, so the stored
	 * time stays where it was.
	 */
	protected List format(IRowSet rowSet) {
		List list = new ArrayList();
		BusinessDataObject dataObj = null;
		try {
			// max starts at the stored last run time and only moves forward to the latest
			// lastUpdateTime seen. If nothing was stored, the first row's time is taken.
			Timestamp max=getLastRunTime();
			Timestamp cur=null;
			while(rowSet.next()) {
				dataObj = new BusinessDataObject();
				dataObj.setUuid(rowSet.getString("id"));
				// Title is the resume name, a space, then the module alias for the context locale,
				// e.g. name "Ann" and alias "R" give "Ann R". Null parts become empty strings.
				dataObj.setTitle(new StringBuffer().append(StringUtils.defaultString(rowSet.getString("name"))).append(" ").append(StringUtils.defaultString(fullTextModuleEnum.getAlias(context.getLocale()))).toString());
				dataObj.setCreateUser(rowSet.getString("creator.name"));
				dataObj.setCreateTime(rowSet.getTimestamp("createTime"));
				dataObj.setLastUpdateUser(rowSet.getString("lastUpdateUser.name"));
				cur = rowSet.getTimestamp("lastUpdateTime");
				// Strict before means an equal time leaves max unchanged.
				if(max==null ||max.before(cur)){
					max=cur;
				}
				dataObj.setLastUpdateTime(rowSet.getTimestamp("lastUpdateTime"));
				dataObj.setKeyWord(StringUtils.defaultString(rowSet.getString("name")));
				dataObj.setPath(new StringBuffer().append("/easGui?uuid=").append(rowSet.getString("id")).toString());
				// Each row opens its own connection and runs five more queries inside getContent.
				dataObj.setContent(getContent(rowSet));
				dataObj.setGategory(fullTextModuleEnum.getValue());
				dataObj.setPeritemName("rec_ResumeBase_View");
				list.add(dataObj);
			}
			setLastRunTime(max);
		}catch(SQLException e) {
			logger.error(new StringBuffer().append("\u951f\u65a4\u62f7\u951f\u527f\u7877\u62f7\u951f\u65a4\u62f7b\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7:").append(e.getMessage()).toString(),e.getCause());
		}catch(BOSException ex){
			logger.error(ex.getMessage(),ex.getCause());
		}
		return list;
	}
	/**
	 * Appends text with no separators, in this order: the seven row fields, then work experience,
	 * education, certificates, training and skills. When getContext returns null, only the row
	 * fields are used. SQL failures are logged and rethrown as BOSException.
	 */
	protected String getContent(IRowSet rowSet)throws SQLException , BOSException {
        StringBuffer content = new StringBuffer();
        String sql=null;
        Context ctx =getContext();
        Connection conn = null;
        Statement statement = null;
        String id = rowSet.getString("id");
        // id is embedded in SQL string literals, so single quotes are doubled
        String quotedId = StringUtils.replace(id, "'", "''");
        JdbcRowSet data = null;
        ResultSet rs = null;
        
        content.append(StringUtils.defaultString(rowSet.getString("workAspect")));      //工作领域
        content.append(StringUtils.defaultString(rowSet.getString("evaluate")));   //自我评价
        content.append(StringUtils.defaultString(rowSet.getString("job_1")));
        content.append(StringUtils.defaultString(rowSet.getString("job_2")));
        content.append(StringUtils.defaultString(rowSet.getString("nativePlace"))); //籍贯
        content.append(StringUtils.defaultString(rowSet.getString("job_3")));
        content.append(StringUtils.defaultString(rowSet.getString("currentPlace"))); //所属城市
        
        if(ctx != null) {
			try {
				conn = EJBFactory.getConnection(ctx);
				// One statement serves all five queries. Each ResultSet is copied into a fresh
				// JdbcRowSet and closed before the next executeQuery reuses rs.
				statement = conn.createStatement();
				
				sql = new StringBuffer().append("SELECT FOrgan,FOrganType,FIndustryType,FOrganDepartment,FPosition,FDuty,FDimissionReson,FRemark FROM T_HR_WORKEXP WHERE FResumeBaseID = '")
				.append(quotedId).append("'").toString();       //1. 任职经历
				rs = statement.executeQuery(sql);
				data = new JdbcRowSet();
				data.populate(rs);
				while (data.next()) {
					content.append(StringUtils.defaultString(data.getString("FOrgan")));
					content.append(StringUtils.defaultString(data.getString("FOrganType")));
					content.append(StringUtils.defaultString(data.getString("FIndustryType")));
					content.append(StringUtils.defaultString(data.getString("FOrganDepartment")));
					content.append(StringUtils.defaultString(data.getString("FPosition")));
					content.append(StringUtils.defaultString(data.getString("FDuty")));
					content.append(StringUtils.defaultString(data.getString("FDimissionReson")));
					content.append(StringUtils.defaultString(data.getString("FRemark")));
				}
				rs.close();

				// The left outer join keeps education rows that have no diploma. In that case
				// FDIPLOMNAME is null and adds nothing.
				sql = new StringBuffer().append("SELECT FSchool,FSpecialty,DIPLOMA.FNAME_L2 AS FDIPLOMNAME FROM T_HR_EDUCATIONEXP AS EDUCATIONEXP LEFT OUTER JOIN T_BD_HRDiploma AS DIPLOMA ON EDUCATIONEXP.FDiplomaID = DIPLOMA.FID WHERE EDUCATIONEXP.FRESUMEBASEID = '")
				.append(quotedId).append("'").toString();  //2. 学习经历
				rs = statement.executeQuery(sql);
				data = new JdbcRowSet();
				data.populate(rs);
				while (data.next()) {
					content.append(StringUtils.defaultString(data.getString("FSchool")));
					content.append(StringUtils.defaultString(data.getString("FSpecialty")));
					content.append(StringUtils.defaultString(data.getString("FDIPLOMNAME")));
				}
				rs.close();

				sql = new StringBuffer().append("SELECT FNAME,FOrgan FROM T_HR_CERTIFICATE WHERE FRESUMEBASEID = '")
				.append(quotedId).append("'").toString(); //3. 证书以及证书颁发机构
				rs = statement.executeQuery(sql);
				data = new JdbcRowSet();
				data.populate(rs);
				while (data.next()) {
					content.append(StringUtils.defaultString(data.getString("FNAME")));
					content.append(StringUtils.defaultString(data.getString("FOrgan")));
				}
				rs.close();

				sql = new StringBuffer().append("SELECT FTRAINCONTENT,FTRAINORG,FTRAINITEM FROM T_HR_TRAINEXP WHERE FRESUMEBASEID = '")
				.append(quotedId).append("'").toString();	//4. 培训课程 培训机构 培训项目
				rs = statement.executeQuery(sql);
				data = new JdbcRowSet();
				data.populate(rs);
				while (data.next()) {
					content.append(StringUtils.defaultString(data.getString("FTRAINCONTENT")));
					content.append(StringUtils.defaultString(data.getString("FTRAINORG")));
					content.append(StringUtils.defaultString(data.getString("FTRAINITEM")));
				}
				rs.close();

				// This last ResultSet is closed by SQLUtils.cleanup in the finally block, together
				// with the statement and the connection.
				sql = new StringBuffer().append("SELECT FNAME FROM T_HR_SKILL WHERE FRESUMEBASEID = '")
				.append(quotedId).append("'").toString();		//5. 专业特长
				rs = statement.executeQuery(sql);
				data = new JdbcRowSet();
				data.populate(rs);
				while (data.next()) {
					content.append(StringUtils.defaultString(data.getString("FNAME")));
				}
			}
			catch (SQLException exc) {
				logger.error("333 sql is:"+sql, exc);
				// sql holds the query built most recently, so the message names the one that
				// failed.
				throw new BOSException("Sql3 execute exception : " + sql, exc);
			}
			finally {
				SQLUtils.cleanup(rs, statement, conn);
			}
		}
        return content.toString();
	}
}
