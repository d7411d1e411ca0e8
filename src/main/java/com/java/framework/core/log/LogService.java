/*
 * Static lookup of a commons-logging Log for a class; the private constructor blocks
 * instantiation.
 */
package com.java.framework.core.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日志服务: 取得类对应的日志记录器
 */
public class LogService {

	private LogService() {
	}

	public static Log getLogger(Class clazz) {
		return LogFactory.getLog(clazz);
	}
}
