/*
 * Holds one registry row of a business resource: its id, class name and last run time.
 * IndexManager gives new rows an id of type BOS_TYPE.
 */
package com.dornemex.eas.cp.eip.fts;

import com.dornemex.bos.util.BOSObjectType;
import com.dornemex.bos.util.BOSUuid;

import java.sql.Timestamp;

/**
 * 业务资源的注册资料: 资源类名及上次运行时间
 */
public class FullTextSearchResourceInfo {

	public static final BOSObjectType BOS_TYPE = new BOSObjectType("5F1A7C2E");

	private BOSUuid id;
	private String className;
	/**
	 * Null for a resource that has never been run, as IndexManager registers new classes without
	 * setting it.
	 */
	private Timestamp lastRunTime;

	public BOSUuid getId() {
		return id;
	}

	public void setId(BOSUuid id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Timestamp getLastRunTime() {
		return lastRunTime;
	}

	public void setLastRunTime(Timestamp lastRunTime) {
		this.lastRunTime = lastRunTime;
	}
}
