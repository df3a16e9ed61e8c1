/*
 * Lists the module categories stored in each index document's category field. A category's value
 * is its constant name. Its display text comes from the resource bundle, keyed by that name, in
 * the given locale.
 */
package com.dornemex.eas.cp.eip.fts;

import com.dornemex.bos.ContextUtils;
import com.dornemex.eas.util.EASCommonResource;

import java.util.Locale;

/**
 * 全文检索的模块分类, 其值存于索引的gategory字段
 */
public enum FullTextModuleEnum {

	CMS, PERRESUME, FME, OTHER, CPDM, ENROLLBILL, VOUCHER;

	public static final String RESOURCE = "com.dornemex.eas.cp.eip.fts.ftsearch";

	public String getValue() {
		return name();
	}

	public String getAlias(Locale locale) {
		return EASCommonResource.getString(RESOURCE, getValue(), locale);
	}

	public String toString() {
		// Gives the localized alias, not the name, so code that needs the stored category value
		// must call getValue.
		return getAlias(ContextUtils.getLocaleFromEnv());
	}

	/**
	 * null for an unknown value.
	 */
	public static FullTextModuleEnum getEnum(String value) {
		FullTextModuleEnum[] all = values();
		for (int i = 0; i < all.length; i++) {
			// A null value matches no constant, so getEnum(null) returns null.
			if (all[i].getValue().equals(value)) {
				return all[i];
			}
		}
		return null;
	}
}
