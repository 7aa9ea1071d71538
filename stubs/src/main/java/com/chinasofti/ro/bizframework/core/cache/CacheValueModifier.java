/* Stand-in for outside code: the framework's cache value modifier type. */
package com.chinasofti.ro.bizframework.core.cache;

public interface CacheValueModifier {
}
