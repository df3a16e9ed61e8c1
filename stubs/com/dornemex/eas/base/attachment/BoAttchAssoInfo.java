/* Stand-in for the ERP host: a row of T_BAS_BoAttchAsso, a business object's attachment. */
package com.dornemex.eas.base.attachment;

public class BoAttchAssoInfo {

	private final String boID;
	private final AttachmentInfo attachment;

	/**
	 * The attachment is a reference: only its id is read.
	 */
	public BoAttchAssoInfo(String boID, AttachmentInfo attachment) {
		this.boID = boID;
		this.attachment = attachment;
	}

	public String getBoID() {
		return boID;
	}

	public AttachmentInfo getAttachment() {
		return attachment;
	}
}
