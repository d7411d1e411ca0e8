/*
 * Hook that receives the session map and a request bean before an action runs, and may stop it by
 * throwing FrameworkAppException.
 */
package com.java.framework.web.struts.action;

import com.java.framework.core.exception.FrameworkAppException;

import java.util.Map;

public interface ActionPreTreater {
	@SuppressWarnings("unchecked")
	public void doPreTreate(Map<String,Object> session,Object obj) throws FrameworkAppException;
}
