/* Stand-in for the ERP host: reads an attachment of T_BAS_Attachment, with its creator and its
 * associations; an unknown id throws BOSException. */
package com.dornemex.eas.base.attachment;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.entity.SelectorItemCollection;
import com.dornemex.bos.metadata.query.util.CompareType;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.impl.JdbcRowSet;

import java.sql.SQLException;

public class AttachmentFactory {

	public static IAttachment getLocalInstance(final Context ctx) {
		return new IAttachment() {
			public AttachmentInfo getAttachmentInfo(IObjectPK pk, SelectorItemCollection selectors) throws BOSException {
				JdbcRowSet rs = (JdbcRowSet) DbUtil.executeQuery(ctx, "select a.*, u.FName as FCreatorName from T_BAS_Attachment a"
						+ " left join T_PM_User u on u.FID = a.FCreatorID where a.FID = ?", new Object[] { pk.toString() });
				AttachmentInfo info = new AttachmentInfo();
				try {
					if (!rs.next()) {
						throw new BOSException("no attachment " + pk);
					}
					info.id = BOSUuid.read(rs.getString("FID"));
					info.name = rs.getString("FName");
					info.simpleName = rs.getString("FSimpleName");
					info.displayName = rs.getString("FDisplayName");
					info.description = rs.getString("FDescription");
					info.file = rs.getBytes("FFile");
					if (rs.getString("FCreatorID") != null) {
						info.creator = new UserInfo(BOSUuid.read(rs.getString("FCreatorID")), rs.getString("FCreatorName"), null);
					}
					info.createTime = rs.getTimestamp("FCreateTime");
					info.lastUpdateTime = rs.getTimestamp("FLastUpdateTime");
				} catch (SQLException e) {
					throw new BOSException("attachment " + pk + " not read", e);
				}
				FilterInfo filter = new FilterInfo();
				filter.getFilterItems().add(new FilterItemInfo("attachmentID", info.id.toString(), CompareType.EQUALS));
				EntityViewInfo view = new EntityViewInfo();
				view.setFilter(filter);
				info.boAttchAsso = BoAttchAssoFactory.getLocalInstance(ctx).getBoAttchAssoCollection(view);
				return info;
			}

			public AttachmentInfo getValue(IObjectPK pk, SelectorItemCollection selectors) throws BOSException {
				return getAttachmentInfo(pk, selectors);
			}
		};
	}
}
