/* Stand-in for the portal's sign-in: every request runs as the configured user of the configured
 * data center. */
package com.dornemex.eas.cp.common.web.util;

import com.dornemex.bos.Context;

import javax.servlet.http.HttpServletRequest;

public class WebContextUtil {

	public static Context getEasContext(HttpServletRequest request) {
		return Context.getDefault();
	}
}
