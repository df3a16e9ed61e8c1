/* Stand-in for the ERP host: a business object id of 28 characters, 20 of its own and then the
 * 8 hex digits of its object type. */
package com.dornemex.bos.util;

import java.util.UUID;

public class BOSUuid {

	private final String id;

	private BOSUuid(String id) {
		this.id = id;
	}

	public static BOSUuid read(String id) {
		if (id == null || id.length() < 8) {
			throw new IllegalArgumentException("not an id: " + id);
		}
		return new BOSUuid(id);
	}

	public static BOSUuid create(BOSObjectType type) {
		String own = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		return new BOSUuid(own.substring(0, 20) + type);
	}

	public BOSObjectType getType() {
		return new BOSObjectType(id.substring(id.length() - 8));
	}

	public String toString() {
		return id;
	}
}
