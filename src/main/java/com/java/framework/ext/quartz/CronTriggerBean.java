/*
 * Cron trigger whose expression is read from the TRIGGER-CRON constant when constructed.
 */
package com.java.framework.ext.quartz;

import com.java.framework.core.engine.constant.ConstantService;
import com.java.framework.util.StringUtils;

import java.text.ParseException;

public class CronTriggerBean extends org.springframework.scheduling.quartz.CronTriggerBean {
	public CronTriggerBean() throws ParseException {
		// The default "0 0 20 * * ?" fires daily at 20:00; a malformed expression throws
		// ParseException.
		this.setCronExpression(StringUtils.getString(ConstantService.getConstant("TRIGGER-CRON"), "0 0 20 * * ?"));
	}
}
