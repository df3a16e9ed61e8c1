/*
 * Looks up and saves the registry rows of business resources, by primary key or by class name.
 */
package com.dornemex.eas.cp.eip.fts;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.eas.common.EASBizException;

/**
 * 全文检索业务资源的注册资料
 */
public interface IFullTextSearchResource {

	/**
	 * The local implementation throws EASBizException when no row has the key.
	 */
	FullTextSearchResourceInfo getFullTextSearchResourceInfo(IObjectPK pk) throws BOSException, EASBizException;

	/**
	 * The record of a resource class, null where it has none.
	 */
	FullTextSearchResourceInfo getFullTextSearchResourceInfo(String className) throws BOSException;

	void addnew(FullTextSearchResourceInfo info) throws BOSException;

	/**
	 * Fails with EASBizException when no row has the key, rather than inserting one.
	 */
	void update(IObjectPK pk, FullTextSearchResourceInfo info) throws BOSException, EASBizException;
}
