/*
 * Base type for sources that feed the full-text index. getData records the caller's context and
 * hands off to the subclass's query, which returns the entries to index. Each instance carries the
 * registration id, object type, module and last run time, set through its accessors.
 * updateLastRunTime writes a new run time back to the stored registration record found by that id.
 */
package com.dornemex.eas.cp.eip.fts.business;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.util.BOSObjectType;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.common.EASBizException;
import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;
import com.dornemex.eas.cp.eip.fts.FullTextSearchResourceFactory;
import com.dornemex.eas.cp.eip.fts.FullTextSearchResourceInfo;
import com.dornemex.eas.cp.eip.fts.IFullTextSearchResource;
import com.dornemex.eas.cp.eip.fts.utils.FtsContext;

import java.sql.Timestamp;
import java.util.List;

/**
 * 所有业务积累的父类 所有需要增量创建全文检索索引的实体必须继承自此类 另外需要在BusinessResourceXXX中进行注册
 */

public abstract class BusinessResource {

	protected Context context;

	/**
	 * Set by subclasses, as in their constructors; this class has no setter for it.
	 */
	protected FullTextModuleEnum fullTextModuleEnum;
	/**
	 * 用于唯一确定注册资料的ID
	 */
	protected BOSUuid uuid;
	
	/**
	 * 上次运行时间，默认资料从系统安装开始每次启动创建索引时都会更新此字段
	 */
	
	protected Timestamp lastRunTime;
	
	/**
	 * 资料类型
	 */
	
	protected BOSObjectType bosType;

	/**
	 * 返回数据集合
	 */
	public List getData(Context context,FtsContext ctx) {
		// Stored before query runs, so the field already holds this context while the subclass
		// query executes.
		this.context = context;
		return query(context,ctx);
	}

	/**
	 * 查询
	 * @param ctx 
	 */
	protected abstract List query(Context context, FtsContext ctx);

	public Timestamp getLastRunTime() {
		return lastRunTime;
	}

	public void setLastRunTime(Timestamp lastRunTime) {
		this.lastRunTime = lastRunTime;
	}

	public void setUuid(BOSUuid uuid) {
		this.uuid = uuid;
	}

	public BOSUuid getUuid() {
		return uuid;
	}

	public BOSObjectType getBosType() {
		return bosType;
	}

	public void setBosType(BOSObjectType bosType) {
		this.bosType = bosType;
	}

	public FullTextModuleEnum getFullTextModuleEnum() {
		return fullTextModuleEnum;
	}
	
	/**
	 *<p> Description:更新资料上次运行时间</p>
	 * @param context
	 * @param runTime
	 * @throws EASBizException
	 * @throws BOSException
	 */
	public void updateLastRunTime(Context context,Timestamp runTime)throws EASBizException, BOSException{
		// Only the persisted record changes here; the lastRunTime field of this object keeps its
		// value until setLastRunTime is called.
		IFullTextSearchResource fullTextSearchResourcefactory = FullTextSearchResourceFactory.getLocalInstance(context);
		FullTextSearchResourceInfo resourceInfo = fullTextSearchResourcefactory.getFullTextSearchResourceInfo(new ObjectUuidPK(this.uuid));
		resourceInfo.setLastRunTime(runTime);
		fullTextSearchResourcefactory.update(new ObjectUuidPK(resourceInfo.getId()),resourceInfo);
	}
}
