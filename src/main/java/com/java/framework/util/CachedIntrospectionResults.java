/*
 * Caches one JavaBeans BeanInfo per class in a static concurrent map, building it on the first
 * request for that class and wrapping an introspection failure in FrameworkSysException.
 */
package com.java.framework.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.java.framework.core.exception.FrameworkSysException;

/**
 * 按类缓存的内省结果
 */
public class CachedIntrospectionResults {

	private static final Map<Class, CachedIntrospectionResults> cache = new ConcurrentHashMap<Class, CachedIntrospectionResults>();

	private final BeanInfo beanInfo;

	private CachedIntrospectionResults(Class clazz) {
		try {
			this.beanInfo = Introspector.getBeanInfo(clazz);
		} catch (IntrospectionException e) {
			// The text serves as the code, so with no matching MessageFacade key getMessage
			// returns it as is.
			throw new FrameworkSysException("获取类[" + clazz.getName() + "]的内省信息失败", e);
		}
	}

	public static CachedIntrospectionResults forClass(Class clazz) {
		CachedIntrospectionResults results = cache.get(clazz);
		// get and put are separate steps, so two threads may both introspect a class; the later
		// put is kept, and both results describe the same class.
		if (results == null) {
			results = new CachedIntrospectionResults(clazz);
			cache.put(clazz, results);
		}
		return results;
	}

	public BeanInfo getBeanInfo() {
		return beanInfo;
	}
}
