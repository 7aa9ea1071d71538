/*
 * Implements ICache over a memcached client taken from MemcachedManager on every call. Plain
 * methods send the command and return without waiting. The safe variants block on the client's
 * Future through answer and report its result. The manager must be injected with
 * setMemcachedManager before any call. An expiry of 0 means the entry does not expire.
 */
package com.fensaro.jointforce.common.model;

import com.chinasofti.ro.bizframework.core.cache.CacheValueModifier;
import com.chinasofti.ro.bizframework.core.cache.ICache;
import com.fensaro.jointforce.common.service.MemcachedManager;

import java.util.concurrent.Future;

import net.spy.memcached.MemcachedClient;

public class OCSCache implements ICache{
	
	private MemcachedManager memcachedManager;
	
	/**
	 * Reads first and adds only when the key is absent, so an existing value is kept; the get and
	 * the add are separate round trips.
	 */
	public void add( String key, Object value ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		if( mc.get( key ) == null )
		{
			mc.add( key, 0, value );
		}
	}

	public void add( String key, Object value, int time ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		if( mc.get( key ) == null )
		{
			mc.add( key, time, value );
		}
	}

	public void clear(){
		
	}

	/**
	 * Returns the client's result; memcached does not decrement below zero.
	 */
	public long decr( String key, int by ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		return mc.decr( key, by );
	}

	public void delete( String key ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		mc.delete(key);
	}

	public void deleteWithPrefix( String prefix ){
		memcachedManager.getMemcachedClient();
		
	}

	public Object get( String key ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		return mc.get( key );
	}

	public long incr( String key, int by ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		return mc.incr( key, by );
	}

	public boolean modify( String key, CacheValueModifier modifier, int exp ){	
		return false;
	}

	/**
	 * Replace changes only an existing key, and this call neither waits for nor reports the
	 * result.
	 */
	public void replace( String key, Object value ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		mc.replace( key, 0, value );		
	}

	public void replace( String key, Object value, int exp ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		mc.replace( key, exp, value );		
	}

	/**
	 * Returns false without writing when the key already has a value.
	 */
	public boolean safeAdd( String key, Object value ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		if( mc.get( key ) == null )
		{
			return answer( mc.add( key, 0, value ) );
		}
		return false;
	}

	public boolean safeAdd( String key, Object value, int exp ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		if( mc.get( key ) == null )
		{
			return answer( mc.add( key, exp, value ) );
		}
		return false;
	}

	public boolean safeDelete( String key ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		return answer( mc.delete( key ) );
	}

	public boolean safeReplace( String key, Object value, int exp ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		return answer( mc.replace( key, exp, value ) );
	}

	/**
	 * Keys are trimmed before the write; a null key writes nothing and still returns true.
	 */
	public boolean safeSet( String key, Object value ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		if( key != null )
		{
			return answer( mc.set( key.trim(), 0, value ) );
		}
		return true;
	}

	public boolean safeSet( String key, Object value, int exp ){		
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		if( key != null )
		{
			return answer( mc.set( key.trim(), exp, value ) );
		}
		return true;
	}

	/**
	 * The key is trimmed as in safeSet, and a null key is ignored.
	 */
	public void set( String key, Object value ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		if( key != null )
		{
			mc.set( key.trim(), 0, value );
		}
		
	}

	public void set( String key, Object value, int exp ){
		MemcachedClient mc = memcachedManager.getMemcachedClient();
		if( key != null )
		{
			mc.set( key.trim(), exp, value );
		}
	}

	// 等待memcached的应答，失败时为false
	private boolean answer( Future<Boolean> future ){
		try {
			return future.get();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setMemcachedManager(MemcachedManager memcachedManager) {
		this.memcachedManager = memcachedManager;
	}

}
