/*
 * Null-tolerant type tests: isArray covers arrays of primitives and objects, isCollection any
 * Collection.
 */
package com.java.framework.util;

import java.util.Collection;

/**
 * 集合工具类
 */
public class CollectionUtils {

	private CollectionUtils() {
	}

	public static boolean isArray(Object obj) {
		return obj != null && obj.getClass().isArray();
	}

	public static boolean isCollection(Object obj) {
		return obj instanceof Collection;
	}
}
