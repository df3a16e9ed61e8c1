/*
 * Decides whether the context's user may see the indexed object with the given id, for one
 * category.
 */
package com.dornemex.eas.cp.eip.fts.app;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;

/**
 * 一个模块分类的查看权限, 由该模块注册到FtsPermissionManager
 */
public interface IFtsPermission {

	boolean hasReadPermission(Context ctx, String bosId, SearchManager searchManager) throws BOSException;
}
