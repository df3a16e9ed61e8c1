/*
 * Collects, during one pass of an index run, the resources asking to run again. A resource equal
 * to one already queued is kept only once, and getResources returns the live list.
 */
package com.dornemex.eas.cp.eip.fts.utils;

import com.dornemex.eas.cp.eip.fts.business.BusinessResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次创建索引的上下文: 收集需要再运行一次的业务资源
 */
public class FtsContext {

	private final List resources = new ArrayList();

	public void addResource(BusinessResource resource) {
		if (!resources.contains(resource)) {
			resources.add(resource);
		}
	}

	public List getResources() {
		return resources;
	}
}
