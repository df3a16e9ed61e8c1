/* Stand-in for the ERP host: the primary key of a business object; toString() gives the id. */
package com.dornemex.bos.dao;

public interface IObjectPK {
}
