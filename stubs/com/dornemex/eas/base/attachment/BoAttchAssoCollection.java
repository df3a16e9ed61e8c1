/* Stand-in for the ERP host: rows of T_BAS_BoAttchAsso. */
package com.dornemex.eas.base.attachment;

import java.util.ArrayList;

public class BoAttchAssoCollection extends ArrayList {

	public BoAttchAssoInfo get(int index) {
		return (BoAttchAssoInfo) super.get(index);
	}
}
