/*
 * Static string helpers used across the framework: emptiness tests, tokenizing, literal
 * replacement, number and file-size formatting, file extension extraction, joining, and a
 * recursive readable form for objects. Every method that takes an object or string accepts null
 * and answers with null, an empty value, a default or false instead of throwing.
 */
package com.java.framework.util;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 字符串工具类
 */
public class StringUtils {

	private StringUtils() {
	}

	/** 字符串非空且含有非空白字符 */
	public static boolean hasText(String str) {
		return str != null && str.trim().length() > 0;
	}

	/** 字符串非空且长度大于0 */
	public static boolean isNotNull(String str) {
		return str != null && str.length() > 0;
	}

	/** 按分隔符集合拆分字符串, 空的片段被丢弃 */
	public static String[] split(String str, String delims) {
		if (str == null) {
			return new String[0];
		}
		// StringTokenizer treats each character of delims as a separator and skips empty runs,
		// e.g. "a,,b" gives {"a","b"}.
		StringTokenizer st = new StringTokenizer(str, delims);
		String[] tokens = new String[st.countTokens()];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = st.nextToken();
		}
		return tokens;
	}

	/** 按逗号拆分字符串 */
	public static String[] split(String str) {
		return split(str, ",");
	}

	/** 去掉首尾空白, null 原样返回 */
	public static String trimText(String str) {
		return str == null ? null : str.trim();
	}

	/** 按字面替换所有出现的 oldStr */
	public static String replace(String str, String oldStr, String newStr) {
		// An empty oldStr would match at every position and never advance the loop, so the input
		// is returned unchanged.
		if (str == null || oldStr == null || oldStr.length() == 0 || newStr == null) {
			return str;
		}
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		int index = str.indexOf(oldStr);
		while (index >= 0) {
			sb.append(str, pos, index).append(newStr);
			// Search resumes after the match, so replaced text is never rescanned; e.g.
			// replace("aaa","aa","b") gives "ba".
			pos = index + oldStr.length();
			index = str.indexOf(oldStr, pos);
		}
		return sb.append(str.substring(pos)).toString();
	}

	/** 按字面替换所有出现的 oldStr (同 replace) */
	public static String oldReplace(String str, String oldStr, String newStr) {
		return replace(str, oldStr, newStr);
	}

	public static boolean isEndWith(String str, String suffix) {
		return str != null && suffix != null && str.endsWith(suffix);
	}

	public static boolean contains(String str, String sub) {
		return str != null && sub != null && str.indexOf(sub) >= 0;
	}

	/** null 返回 "", 否则返回去掉首尾空白的文本 */
	public static String getString(Object obj) {
		return obj == null ? "" : obj.toString().trim();
	}

	/** null 或空白时返回默认值 */
	public static String getString(Object obj, String defaultValue) {
		String str = getString(obj);
		// Blank input counts as missing because getString trims, e.g. "  " returns defaultValue.
		return str.length() == 0 ? defaultValue : str;
	}

	/** 转为整数, null、空白或非数字时返回默认值 */
	public static int getInt(Object obj, int defaultValue) {
		try {
			// getString trims first, so " 42 " parses to 42; a value past the int range also falls
			// back to the default.
			return Integer.parseInt(getString(obj));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** 文件字节数转为可读的大小文本, 如 512B、1.5KB、2.25MB */
	public static String getFileSize(long size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		double value = size;
		int unit = 0;
		// Divides by 1024 until below 1024 or at TB; e.g. 1536 gives 1.5 with unit KB, and larger
		// sizes stay in TB.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// The pattern 0.## keeps up to two decimals and drops trailing zeros, so 2.0 prints as
		// "2".
		return new DecimalFormat("0.##").format(value) + units[unit];
	}

	/** 文件扩展名, 不含点, 如 "xls"; 无扩展名时返回 "" */
	public static String getFileEXT(String fileName) {
		String ext = getFileEXTWithDOT(fileName);
		// A trailing dot as in "a." gives "." above, so the result here is empty.
		return ext.length() == 0 ? "" : ext.substring(1);
	}

	/** 文件扩展名, 含点, 如 ".xls"; 无扩展名时返回 "" */
	public static String getFileEXTWithDOT(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// A dot before the last slash belongs to a directory, e.g. "dir.v1/readme" returns "".
		if (dot < 0 || dot < fileName.lastIndexOf('/') || dot < fileName.lastIndexOf('\\')) {
			return "";
		}
		return fileName.substring(dot);
	}

	/** 对象的可读文本: 集合、Map、数组逐项展开, 普通 Bean 列出各属性 */
	public static String toString(Object obj) {
		// Simple values print directly, and null prints as "null".
		if (obj == null || obj instanceof CharSequence || obj instanceof Number
				|| obj instanceof Boolean || obj instanceof Character || obj instanceof Date) {
			return String.valueOf(obj);
		}
		if (obj instanceof Object[]) {
			// Object arrays reuse the collection branch; primitive arrays are not Object[] and
			// fall through to ReflectionToStringBuilder.
			return toString(Arrays.asList((Object[]) obj));
		}
		if (obj instanceof Collection) {
			StringBuilder sb = new StringBuilder("[");
			for (Iterator it = ((Collection) obj).iterator(); it.hasNext();) {
				// Each element is rendered recursively, so nested lists print as nested brackets.
				sb.append(toString(it.next())).append(it.hasNext() ? ", " : "");
			}
			return sb.append("]").toString();
		}
		if (obj instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Iterator it = ((Map) obj).entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// Keys print with their own toString; only values go through this method.
				sb.append(entry.getKey()).append("=").append(toString(entry.getValue()))
						.append(it.hasNext() ? ", " : "");
			}
			return sb.append("}").toString();
		}
		return ReflectionToStringBuilder.toString(obj, ToStringStyle.SHORT_PREFIX_STYLE);
	}

	/** 以 UTF-8 重新编码字符串 */
	public static String toUTF(String str) {
		if (str == null) {
			return null;
		}
		try {
			return new String(str.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	public static String join(String[] array, String separator) {
		// A null array becomes "" through joinCollection.
		return joinCollection(array == null ? null : Arrays.asList(array), separator);
	}

	public static String joinCollection(Collection collection, String separator) {
		if (collection == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Iterator it = collection.iterator(); it.hasNext();) {
			Object obj = it.next();
			// Null elements become empty text and the separator goes only between items, e.g.
			// {"a",null,"b"} with "-" gives "a--b".
			sb.append(obj == null ? "" : obj.toString()).append(it.hasNext() ? separator : "");
		}
		return sb.toString();
	}

	public static String[] objectArray2StringArray(Object[] array) {
		if (array == null) {
			return null;
		}
		String[] result = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			// Null entries become "" rather than null, so the result holds no null elements.
			result[i] = array[i] == null ? "" : array[i].toString();
		}
		return result;
	}
}
