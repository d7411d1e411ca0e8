/*
 * Sort rule comparing two values, used as a Comparator's compare result.
 */
package com.java.framework.util;

public interface ISortCallBack<T> {
	public int sortRule(T pre,T post);
}
