/*
 * Runs a named query package and query through the framework's query executor, with a view that
 * filters and sorts by lastUpdateTime, and hands the row set to the subclass's format. Up to 1000
 * rows are read per pass. When that many may be pending, the total row count decides whether this
 * resource re-registers with the FtsContext for another pass. The context of the latest query is
 * kept and returned by getContext.
 */
package com.dornemex.eas.cp.eip.fts.business;

import com.dornemex.bos.Context;
import com.dornemex.bos.dao.query.IQueryExecutor;
import com.dornemex.bos.dao.query.QueryExecutorFactory;
import com.dornemex.bos.metadata.MetaDataLoaderFactory;
import com.dornemex.bos.metadata.MetaDataPK;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.entity.SorterItemInfo;
import com.dornemex.bos.metadata.query.QueryInfo;
import com.dornemex.bos.metadata.query.util.CompareType;
import com.dornemex.eas.cp.eip.fts.utils.FtsContext;
import com.dornemex.eas.cp.eip.fts.utils.Utils;
import com.dornemex.jdbc.rowset.IRowSet;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 用于基于EAS框架的业务查询 此类业务类型按lastUpdateTime过滤实现增量索引的创建
 */
public abstract class EasBusinessResource extends BusinessResource {
	
	Logger logger = Logger.getLogger("com.dornemex.eas.cp.eip.fts.business.EasBusinessResource");
	/**
	 * 查询名
	 */
	protected String queryName;
	/**
	 * 查询包名
	 */
	protected String queryPackage;
	
	private Context ctx = null;

	/**
	 * The FtsContext parameter shadows the private field of the same name, so ctx inside this
	 * method is the FtsContext, while this.ctx is the stored Context.
	 */
	protected List query(Context context, FtsContext ctx) {
		try {
			QueryInfo queryInfo = MetaDataLoaderFactory.getRemoteMetaDataLoader().getQuery(new MetaDataPK(queryPackage, queryName));
			logger.info(new StringBuffer().append("%%%%%%%%new update index.............,@EasBusinessResource,queryPackage:").append(queryPackage)
					.append(",queryName").append(queryName).toString());
			IQueryExecutor executor = QueryExecutorFactory.getLocalInstance(context,new MetaDataPK(queryPackage, queryName));
            this.ctx = context;
			queryInfo.getUnits().getQueryFields();
			EntityViewInfo entityViewInfo = getEntityView();
			
			if (entityViewInfo != null) {
				executor.setObjectView(entityViewInfo);
			}
			logger.info(new StringBuffer().append("%%%%%%%%new update index.............,@EasBusinessResource,entityViewInfo:").append(entityViewInfo).toString());
			// Reads rows 0 to 999, at most 1000. The count query runs only when at least 999 rows
			// came back, and a total over 1000 asks for another pass.
			IRowSet rs = executor.executeQuery(0,1000);
			if (rs != null && rs.size()>=999) {
				logger.info(new StringBuffer().append("%%%%%%%%new update index.............,@EasBusinessResource, rs.size() :")
						.append(rs.size()).toString());
				int total = executor.getRowCount();
				if(total>1000)
					ctx.addResource(this);
			}
			return format(rs);
		} catch (Exception e) {
			logger.info(Utils.buildDetail(e));
			// On any failure the caller gets null, not an empty list.
			return null;
		}
	}

	/**
	 * 获取此业务类型的EntityViewInfo，子类可以根据情况重写此方法来限制数据量
	 * @return
	 */
	protected EntityViewInfo getEntityView() {
		EntityViewInfo entityViewInfo = new EntityViewInfo();
		if(lastRunTime!=null){
			FilterInfo filterInfo = new FilterInfo();
			// The comparison is greater-or-equal, so rows stamped exactly at the last run time are
			// read again; with no run time the view only sorts.
			FilterItemInfo filterItemInfo  = new FilterItemInfo("lastUpdateTime",lastRunTime,CompareType.GREATER_EQUALS);
			filterInfo.getFilterItems().add(filterItemInfo);
			
			entityViewInfo.setFilter(filterInfo);
		}
		SorterItemInfo item = new SorterItemInfo("lastUpdateTime");
		entityViewInfo.getSorter().add(item);
		
		return entityViewInfo;
	}

	/**
	 * 由子类实现此方法，以转换对象数据
	 */
	protected abstract List format(IRowSet rowSet);
	
	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public String getQueryPackage() {
		return queryPackage;
	}

	public void setQueryPackage(String queryPackage) {
		this.queryPackage = queryPackage;
	}
	public Context getContext()
	{
		return this.ctx;
	}
}
