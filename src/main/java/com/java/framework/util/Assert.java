/*
 * Static checks that throw IllegalArgumentException with the given message when a condition fails;
 * notNull without a message uses a fixed default text.
 */
package com.java.framework.util;

/**
 * 断言工具类: 条件不满足时抛出 IllegalArgumentException
 */
public class Assert {

	private Assert() {
	}

	public static void notNull(Object object) {
		notNull(object, "参数不能为空");
	}

	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void hasText(String text, String message) {
		// Whitespace-only text fails too, since hasText trims first.
		if (!StringUtils.hasText(text)) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void isTrue(boolean expression, String message) {
		if (!expression) {
			throw new IllegalArgumentException(message);
		}
	}
}
