package com.java.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	private DateUtil() {
	}

	public static Date getNow() {
		return new Date();
	}

	/** 按日期分目录的路径, 如 2009/7/12 */
	public static String getDatePath(Date date) {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy/M/d").format(date);
	}

	/** Date、java.sql.Date 或 Timestamp 转为 java.util.Date, 其它返回 null */
	public static Date getDate(Object obj) {
		// Returns a copy, so changing it leaves the argument untouched.
		return obj instanceof Date ? new Date(((Date) obj).getTime()) : null;
	}

	/** 日期转为 yyyy-MM-dd HH:mm:ss 文本, null 返回 "" */
	public static String dateToStr(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
