/*
 * Resolves message keys against one shared static Properties table that callers install through
 * setProperties, returning a default text and logging a warning when the key or the table is
 * missing. The array overloads then fill numbered placeholders such as {0} in the resolved text
 * from the given arguments.
 */
package com.java.framework.core.message;

import com.java.framework.core.log.LogService;

import java.util.Properties;
import java.util.regex.Matcher;

import org.apache.commons.logging.Log;

/**
 * 应用程序消息外观类
 */
public class MessageFacade {
	
	private static Log logger = LogService.getLogger(MessageFacade.class);
	
	private static Properties properties = new Properties();

	private MessageFacade() {
	}

	/**
	 * 取得本地化消息值
	 * 
	 * @param key
	 *            本地化消息键
	 * @return 本地化消息值
	 */
	public static String getMessage(String key) {
		return getMessage(key, "");
	}

	/**
	 * 取得本地化消息值
	 * 
	 * @param key
	 *            本地化消息键
	 * @return 本地化消息值
	 */
	public static String getMessage(String key, String defaultlMsg) {
		// A null table, as after setProperties(null), and an absent key both return defaultlMsg;
		// the single-argument overloads pass an empty string as that default.
		if(properties!=null){
			Object val=properties.get(key);
			if(val==null){
				logger.warn("未找到Message项:"+key);
				return defaultlMsg;
			}
			return String.valueOf(val);
		}else{
			logger.warn("未正确配置Message");
			return defaultlMsg;
		}
	}

	/**
	 * 将消息key键的内联值替换为具体值
	 * 
	 * @param key
	 *            国际化消息key键
	 * @param args
	 *            替换值
	 * @return 替换后的值
	 */
	public static String getMessage(String key, String[] args) {
		return getMessage(key, args, "");
	}

	/**
	 * 将消息key键的内联值替换为具体值
	 * 
	 * @param key
	 *            国际化消息key键
	 * @param args
	 *            替换值
	 * @return 替换后的值
	 */
	public static String getMessage(String key, String[] args,
			String defaultMsg) {
		String message = getMessage(key, defaultMsg);
		if (args != null && args.length > 0) {
			// Each pass replaces every occurrence of {i}; for example "Hi {0}, {1}" with args
			// {"Ann", null} gives "Hi Ann, ".
			for (int i = 0; i < args.length; i++) {
				// 替换值按字面插入，不解析其中的 $ 和 \
				message = message.replaceAll("\\{" + i + "\\}",
						(args[i] == null) ? "" : Matcher.quoteReplacement(args[i]));
			}
			return message;
		} else {
			return message;
		}
	}

	public static void setProperties(Properties prop) {
		properties = prop;
	}

	public static Properties getProperties() {
		return properties;
	}

	/**
	 * Standalone demo that runs the same placeholder loop on a fixed template and prints the
	 * result.
	 */
	public static void main(String[] args1) {
		String message="未用生成{0}";
		String[] args={"aaaaa"};
		if (args != null && args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				message = message.replaceAll("\\{" + i + "\\}",
						(args[i] == null) ? "" : args[i]);
			}
		}
		System.out.println(message);
	}
}
