/* Stand-in for outside code: the framework's data access interface. */
package com.chinasofti.ro.bizframework.core.orm;

import java.util.Map;

public interface IDAO {

	Query createQuery(String sql, Object... args);

	Query createQuery(Class type, String sql, Object... args);

	Query createNamedQuery(String sql, Map params);
}
