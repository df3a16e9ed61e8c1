/* Stand-in for the ERP host: a primary key made of one id. */
package com.dornemex.bos.dao.ormapping;

import com.dornemex.bos.dao.IObjectPK;
import com.dornemex.bos.util.BOSUuid;

public class ObjectUuidPK implements IObjectPK {

	private final String id;

	public ObjectUuidPK(String id) {
		this.id = id;
	}

	public ObjectUuidPK(BOSUuid id) {
		this(id == null ? null : id.toString());
	}

	public String toString() {
		return id;
	}
}
