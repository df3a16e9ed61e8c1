/*
 * Keeps one IFtsPermission per category in a single shared instance. Both methods lock the
 * instance, and registering a category again replaces its earlier permission.
 */
package com.dornemex.eas.cp.eip.fts.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 按模块分类登记的查看权限
 */
public class FtsPermissionManager {

	public static final FtsPermissionManager INSTANCE = new FtsPermissionManager();

	private final Map permissions = new HashMap();

	public synchronized void registerPermission(String category, IFtsPermission permission) {
		permissions.put(category, permission);
	}

	/**
	 * null where none is registered for the category.
	 */
	public synchronized IFtsPermission getPermission(String category) {
		return (IFtsPermission) permissions.get(category);
	}
}
