/*
 * No-op pre-treatment: every action passes through with nothing checked.
 */
package com.java.framework.web.struts.action;

import java.util.Map;

public class NonePreTreater implements ActionPreTreater{
	@Override
	public void doPreTreate(Map session,Object obj) {
	}
}
