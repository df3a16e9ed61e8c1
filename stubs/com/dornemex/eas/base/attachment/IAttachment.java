/* Stand-in for the ERP host: reads attachments. */
package com.dornemex.eas.base.attachment;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.metadata.entity.SelectorItemCollection;

public interface IAttachment {

	AttachmentInfo getAttachmentInfo(IObjectPK pk, SelectorItemCollection selectors) throws BOSException;

	AttachmentInfo getValue(IObjectPK pk, SelectorItemCollection selectors) throws BOSException;
}
