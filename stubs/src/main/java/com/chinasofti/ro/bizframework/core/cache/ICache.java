/* Stand-in for outside code: the framework's cache interface, declaring what BizCache calls. */
package com.chinasofti.ro.bizframework.core.cache;

public interface ICache {

	Object get(String key);

	void set(String key, Object value);

	void add(String key, Object value);

	void delete(String key);
}
