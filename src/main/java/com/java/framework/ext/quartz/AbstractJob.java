/*
 * Spring factory for a Quartz job whose target is the subclass itself, so each run calls its
 * excute method.
 */
package com.java.framework.ext.quartz;

import org.quartz.JobDetail;
import org.springframework.scheduling.quartz.MethodInvokingJobDetailFactoryBean;

public abstract class AbstractJob extends MethodInvokingJobDetailFactoryBean {
	public AbstractJob() {
		setTargetObject(this);
		setTargetMethod("excute");
	}
	
	protected JobDetail getJobDetail() {
		return (JobDetail)getObject();
	}
	
	public abstract void excute();
}
