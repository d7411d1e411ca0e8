/*
 * Adds the given entries into the message table that MessageFacade shares, overwriting equal keys.
 */
package com.java.framework.core.message;

import java.util.Map;
import java.util.Properties;

/**
 * 消息辅助类实现类
 */
public class MessageHelperImpl {

	public void setMessages(Map msgs) {
		Properties prop=MessageFacade.getProperties();
		prop.putAll(msgs);
		MessageFacade.setProperties(prop);
	}
}
