/*
 * Per-thread flag read through getIsForced, which turns null or an unset value into FALSE so
 * callers never get null.
 */
package com.java.framework.persistent.ibatis;

/**
 * 当前线程执行SqlMap语句时的上下文: 是否强制执行(语句ID以"_FORCE"结尾时置为TRUE, 执行后复位)
 */
public class IBatisExecuteContextUtil {

	private static final ThreadLocal<Boolean> isForced = new ThreadLocal<Boolean>();

	private IBatisExecuteContextUtil() {
	}

	public static void setIsForced(Boolean forced) {
		isForced.set(forced);
	}

	public static Boolean getIsForced() {
		return Boolean.TRUE.equals(isForced.get()) ? Boolean.TRUE : Boolean.FALSE;
	}
}
