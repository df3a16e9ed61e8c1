/* Stand-in for the ERP host: formats a date and time. */
package com.dornemex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
