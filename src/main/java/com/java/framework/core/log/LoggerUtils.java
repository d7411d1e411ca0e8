/*
 * Fills #n placeholders in a pattern from a string array, counting from 1; a null pattern or array
 * returns the pattern unchanged.
 */
package com.java.framework.core.log;

import com.java.framework.util.StringUtils;

/**
 * 日志格式化工具: 将模式中的 #1、#2... 依次替换为参数 args[0]、args[1]...
 */
public class LoggerUtils {

	private LoggerUtils() {
	}

	public static String format(String pattern, String[] args) {
		if (pattern == null || args == null) {
			return pattern;
		}
		String result = pattern;
		// 从大序号开始替换, 避免 #1 先替换掉 #10 的前缀
		for (int i = args.length; i > 0; i--) {
			// A null argument erases its placeholder.
			result = StringUtils.replace(result, "#" + i, args[i - 1] == null ? "" : args[i - 1]);
		}
		return result;
	}
}
