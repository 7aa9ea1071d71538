/* Stand-in for outside code: the framework's business cache, handing on to the ICache it is given. */
package com.chinasofti.ro.bizframework.core.cache;

public class BizCache {

	private ICache cache;

	public void setCache(ICache cache) {
		this.cache = cache;
	}

	public Object get(String key) {
		return cache.get(key);
	}

	public void set(String key, Object value) {
		cache.set(key, value);
	}

	public void add(String key, Object value) {
		cache.add(key, value);
	}

	public void delete(String key) {
		cache.delete(key);
	}
}
