/* Stand-in for the ERP host's FME document service; the module only asks for it and reads the
 * FME tables itself. */
package com.dornemex.eas.base.fme.app;

import com.dornemex.bos.Context;

public class DocumentFactory {

	public static DocumentFactory getLocalInstance(Context ctx) {
		return new DocumentFactory();
	}
}
