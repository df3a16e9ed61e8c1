/* Stand-in for the ERP host: an attachment of T_BAS_Attachment. */
package com.dornemex.eas.base.attachment;

import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.base.permission.UserInfo;

import java.sql.Timestamp;

public class AttachmentInfo {

	BOSUuid id;
	String name;
	String simpleName;
	String displayName;
	String description;
	byte[] file;
	UserInfo creator;
	Timestamp createTime;
	Timestamp lastUpdateTime;
	BoAttchAssoCollection boAttchAsso;

	public BOSUuid getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSimpleName() {
		return simpleName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public byte[] getFile() {
		return file;
	}

	public UserInfo getCreator() {
		return creator;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public Timestamp getLastUpdateTime() {
		return lastUpdateTime;
	}

	public BoAttchAssoCollection getBoAttchAsso() {
		return boAttchAsso;
	}
}
