package com.fensaro.jointforce.common.service;

import net.spy.memcached.MemcachedClient;

/**
 * memcached连接池服务接口
 * 
 */
public interface MemcachedManager {
	
	/**
	 * 获取memcached连接
	 * @return
	 */
	public MemcachedClient getMemcachedClient();

}
