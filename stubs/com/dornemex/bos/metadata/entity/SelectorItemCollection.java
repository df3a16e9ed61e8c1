/* Stand-in for the ERP host: the properties to read; the stand-in services read every column. */
package com.dornemex.bos.metadata.entity;

import java.util.ArrayList;

public class SelectorItemCollection extends ArrayList {
}
