/* Stand-in for the ERP host: an organisation unit, known by its id. */
package com.dornemex.eas.base.permission;

import com.dornemex.bos.util.BOSUuid;

public class OrgUnitInfo {

	private final BOSUuid id;

	public OrgUnitInfo(BOSUuid id) {
		this.id = id;
	}

	public BOSUuid getId() {
		return id;
	}
}
