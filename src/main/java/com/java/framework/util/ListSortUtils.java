/*
 * Adapts an ISortCallBack into a java.util.Comparator so a custom rule can drive standard sorting;
 * each compare call delegates to the currently stored callback.
 */
package com.java.framework.util;

import java.util.Comparator;

public class ListSortUtils<T> implements Comparator<T> {

	private ISortCallBack<T> sortMethod;
	
	/**
	 * @param sortMethod 排序方法
	 */
	private ListSortUtils(ISortCallBack<T> sortMethod){
		setSortMethod(sortMethod);
	};
	
	/**
	 * The only way to create an instance, since the constructor is private.
	 */
	public static <T> ListSortUtils<T> getInstance(ISortCallBack<T> sortMethod){
		return new ListSortUtils<T>(sortMethod);
	}
	
	public ISortCallBack<T> getSortMethod() {
		return sortMethod;
	}
	public void setSortMethod(ISortCallBack<T> sortMethod) {
		this.sortMethod = sortMethod;
	}
	
	
	/**
	 * 按当前排序方法比较
	 * @param pre
	 * @param post
	 * @return 比较结果
	 */
	public int compare(T pre,T post){
		return compare(sortMethod,pre,post);
	}
	/**
	 * Uses the given callback instead of the stored one.
	 */
	public int compare(ISortCallBack<T> sortCallBack,T pre,T post){
		return sortCallBack.sortRule(pre,post);
	}
}
