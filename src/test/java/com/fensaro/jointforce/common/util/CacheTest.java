/*
 * Tests the framework cache and the OCS cache wrapper, the local key prefix, and the cached user
 * records kept by OcsUserHelper.
 */
package com.fensaro.jointforce.common.util;

import static org.junit.Assert.*;

import com.chinasofti.ro.bizframework.core.cache.BizCache;
import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.fensaro.jointforce.common.model.OCSCache;
import com.fensaro.jointforce.common.model.OcsUser;

import org.junit.Test;

public class CacheTest {

	@Test
	public void ocsCacheThroughBizCache() {
		BizCache cache = (BizCache) BeanFactory.getBean("bizCache");
		// Deleting first clears any value left by an earlier run. This matters because add keeps
		// an existing value, as the second add shows.
		cache.delete("cache_test");
		cache.add("cache_test", "first");
		cache.add("cache_test", "second");
		assertEquals("first", cache.get("cache_test"));
		cache.set("cache_test", "third");
		assertEquals("third", cache.get("cache_test"));
		cache.delete("cache_test");
		assertNull(cache.get("cache_test"));

		OCSCache ocs = (OCSCache) BeanFactory.getBean("ocsCache");
		// replace on a missing key stores nothing, incr treats the stored "5" as a number, and
		// safeAdd refuses a key that already exists.
		ocs.replace("cache_test", "absent");
		assertNull(ocs.get("cache_test"));
		ocs.set("cache_test", "5");
		assertEquals(7, ocs.incr("cache_test", 2));
		ocs.replace("cache_test", "replaced");
		assertEquals("replaced", ocs.get("cache_test"));
		assertFalse(ocs.safeAdd("cache_test", "again"));
		ocs.delete("cache_test");
	}

	@Test
	public void localPrefix() {
		assertEquals("local_", CacheUtil.getPrefix());
	}

	@Test
	public void ocsUserCacheReadAndUpdates() {
		// The entry is found both by the bare user id and by the id with the local prefix.
		OcsUserHelper.addByUserId("cached", new OcsUser(61L, "缓存", "a@example.com", "137", "pw"));
		assertEquals("缓存", OcsUserHelper.getByUserId("cached").getFullName());
		assertEquals("缓存", OcsUserHelper.getByUserId("local_cached").getFullName());
		OcsUserHelper.updateEmail("cached", "b@example.com");
		OcsUserHelper.updateMobile("cached", "136");
		OcsUserHelper.updateName("cached", "改名");
		OcsUserHelper.updatePassword("cached", "pw2");
		OcsUser user = OcsUserHelper.getByUserId("cached");
		assertEquals("b@example.com", user.getEmail());
		assertEquals("136", user.getMobile());
		assertEquals("改名", user.getFullName());
		assertEquals("pw2", user.getPassword());
		// modifyByUserId replaces the whole record, so the new password shows.
		OcsUserHelper.modifyByUserId("cached", new OcsUser(61L, "再改", "", "", "pw3"));
		assertEquals("pw3", OcsUserHelper.getByUserId("cached").getPassword());
		OcsUserHelper.deleteByUserId("cached");
		// After deletion the jfsysCache bean holds nothing under the prefixed key, and an empty
		// user id gives null.
		assertNull(((BizCache) BeanFactory.getBean("jfsysCache")).get("local_cached"));
		assertNull(OcsUserHelper.getByUserId(""));
	}
}
