/* Stand-in for the ERP host: T_BAS_BoAttchAsso, filtered on its properties boID and
 * attachmentID. */
package com.dornemex.eas.base.attachment;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BoAttchAssoFactory {

	public static IBoAttchAsso getLocalInstance(final Context ctx) {
		return new IBoAttchAsso() {
			public BoAttchAssoCollection getBoAttchAssoCollection(EntityViewInfo view) throws BOSException {
				List params = new ArrayList();
				IRowSet rs = DbUtil.executeQuery(ctx, "select * from (select FBoID as boID, FAttachmentID as attachmentID"
						+ " from T_BAS_BoAttchAsso) a" + view.toSql(params, true), params.toArray());
				BoAttchAssoCollection result = new BoAttchAssoCollection();
				try {
					while (rs.next()) {
						AttachmentInfo attachment = new AttachmentInfo();
						attachment.id = BOSUuid.read(rs.getString("attachmentID"));
						result.add(new BoAttchAssoInfo(rs.getString("boID"), attachment));
					}
				} catch (SQLException e) {
					throw new BOSException("associations not read", e);
				}
				return result;
			}
		};
	}
}
