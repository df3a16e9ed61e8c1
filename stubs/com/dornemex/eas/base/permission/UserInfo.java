/* Stand-in for the ERP host: a user of T_PM_User. */
package com.dornemex.eas.base.permission;

import com.dornemex.bos.util.BOSUuid;

public class UserInfo {

	private final BOSUuid id;
	private final String name;
	private final OrgUnitInfo defOrgUnit;

	public UserInfo(BOSUuid id, String name, OrgUnitInfo defOrgUnit) {
		this.id = id;
		this.name = name;
		this.defOrgUnit = defOrgUnit;
	}

	public BOSUuid getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public OrgUnitInfo getDefOrgUnit() {
		return defOrgUnit;
	}
}
