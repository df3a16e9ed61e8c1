/* Stand-in for the ERP host: the locale of the running environment. */
package com.dornemex.bos;

import java.util.Locale;

public class ContextUtils {

	public static Locale getLocaleFromEnv() {
		return Locale.getDefault();
	}
}
