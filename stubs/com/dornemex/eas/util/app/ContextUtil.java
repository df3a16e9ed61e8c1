/* Stand-in for the ERP host: the user that a Context runs for, read from T_PM_User. */
package com.dornemex.eas.util.app;

import com.dornemex.bos.Context;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.base.permission.OrgUnitInfo;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.jdbc.rowset.IRowSet;

public class ContextUtil {

	public static UserInfo getCurrentUserInfo(Context ctx) {
		try {
			IRowSet rs = DbUtil.executeQuery(ctx, "select FID, FName, FDefOrgUnitID from T_PM_User where FName = ?",
					new Object[] { ctx.getUserName() });
			if (!rs.next()) {
				throw new IllegalStateException("no user " + ctx.getUserName());
			}
			String org = rs.getString("FDefOrgUnitID");
			return new UserInfo(BOSUuid.read(rs.getString("FID")), rs.getString("FName"),
					new OrgUnitInfo(org == null ? null : BOSUuid.read(org)));
		} catch (IllegalStateException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("user " + ctx.getUserName() + " not read", e);
		}
	}
}
