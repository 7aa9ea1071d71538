/*
 * Keeps one static MemcachedClient shared by all instances and first created when the class loads.
 * Connection settings come from the "context_path" resource bundle. getMemcachedClient checks the
 * client with a get of "bizCacheServer". On any exception it shuts the client down and reconnects.
 * connection uses an unauthenticated binary client in developer mode, and a binary client with
 * PLAIN authentication from ocs.user and ocs.password otherwise.
 */
package com.fensaro.jointforce.common.service.impl;

import com.fensaro.jointforce.common.service.MemcachedManager;

import java.io.IOException;
import java.util.ResourceBundle;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.BinaryConnectionFactory;
import net.spy.memcached.ConnectionFactoryBuilder;
import net.spy.memcached.MemcachedClient;
import net.spy.memcached.auth.AuthDescriptor;
import net.spy.memcached.auth.PlainCallbackHandler;

/**
 *
 * memcached连接池服务实现
 * 
 */
public class MemcachedManagerImpl implements MemcachedManager {

    
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle("context_path");
    private static MemcachedClient mc = null;
    static
    {
    	mc = connection();
    }
    

	@Override
	public MemcachedClient getMemcachedClient() {
		if(null == mc){
			mc = connection();
		}
		try{
			// The result is ignored; only whether the call throws decides if the client is
			// rebuilt.
			mc.get("bizCacheServer");
		}catch(Exception e){
			if(null != mc){
				mc.shutdown();
			}
			mc = connection();
		}
		return mc;
	}
	
	private static MemcachedClient connection() {
		
        try {

            String user = RESOURCE_BUNDLE.getString("ocs.user");
            String password = RESOURCE_BUNDLE.getString("ocs.password");
            String address = RESOURCE_BUNDLE.getString("ocs.address");
            // Boolean.valueOf is true only for a case-insensitive "true"; any other text selects
            // the authenticated branch.
            boolean isDeveloper = RESOURCE_BUNDLE.getString("isDeveloper") == null ? false
                    : Boolean.valueOf(RESOURCE_BUNDLE.getString("isDeveloper"));

            if (isDeveloper) {
                // 开发环境不做认证
                return new MemcachedClient(new BinaryConnectionFactory(), AddrUtil
                        .getAddresses(address));
            } else {
                AuthDescriptor ad = new AuthDescriptor(new String[] { "PLAIN" },
                        new PlainCallbackHandler(user, password));

               // This branch assigns the static field directly, while the developer branch returns
               // a client without assigning it.
               mc = new MemcachedClient(new ConnectionFactoryBuilder()
                        .setProtocol(ConnectionFactoryBuilder.Protocol.BINARY)
                        .setAuthDescriptor(ad).build(), AddrUtil.getAddresses(address));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		// After an IOException this returns whatever mc already held, which may be null.
		return mc;
	}
	
}
