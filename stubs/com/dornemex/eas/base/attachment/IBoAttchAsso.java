/* Stand-in for the ERP host: reads the associations of business objects and attachments. */
package com.dornemex.eas.base.attachment;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.metadata.entity.EntityViewInfo;

public interface IBoAttchAsso {

	BoAttchAssoCollection getBoAttchAssoCollection(EntityViewInfo view) throws BOSException;
}
