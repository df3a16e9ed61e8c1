/* Stand-in for the ERP host: a string of a resource bundle. */
package com.dornemex.eas.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class EASCommonResource {

	public static String getString(String bundle, String key, Locale locale) {
		return ResourceBundle.getBundle(bundle, locale).getString(key);
	}
}
