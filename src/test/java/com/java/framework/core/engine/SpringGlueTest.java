/*
 * Builds one XmlWebApplicationContext over a MockServletContext for the whole class and closes it
 * at the end. The tests then reach the servlet context, beans, constants and messages through the
 * framework's static accessors, which shows that refreshing the context wires them in. CountingJob
 * counts down a shared latch on each run, and the second test waits for two runs.
 */
package com.java.framework.core.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.java.framework.core.engine.constant.ConstantService;
import com.java.framework.core.engine.context.FrameworkContext;
import com.java.framework.core.message.MessageFacade;
import com.java.framework.ext.quartz.AbstractJob;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The framework's beans in a Spring web context (engine-test-context.xml), with a Quartz job scheduled by
 * the framework's CronTriggerBean.
 */
public class SpringGlueTest {

	public static class CountingJob extends AbstractJob {
		/**
		 * The latch is static, so every run counts it down no matter which job instance the
		 * scheduler uses; two runs open it.
		 */
		static final CountDownLatch RAN = new CountDownLatch(2);
		public void excute() {
			RAN.countDown();
		}
	}

	private static XmlWebApplicationContext context;
	/**
	 * One instance is kept so the test can compare it by identity with what FrameworkContext
	 * returns.
	 */
	private static MockServletContext servletContext = new MockServletContext();

	@BeforeClass
	public static void start() {
		context = new XmlWebApplicationContext();
		context.setServletContext(servletContext);
		context.setConfigLocation("classpath:engine-test-context.xml");
		// refresh loads the XML and starts its beans, the scheduler among them; it must finish
		// before any test.
		context.refresh();
	}

	@AfterClass
	public static void stop() {
		// Closing the context stops its beans, so the job stops firing once the class is done.
		context.close();
	}

	@Test
	public void frameworkBeansAreReachable() {
		assertSame(servletContext, FrameworkContext.getServletContext());
		// assertSame shows FrameworkContext returns the context's own singleton, not a new
		// instance.
		assertSame(context.getBean("constantService"), FrameworkContext.getBean("constantService"));
		assertEquals("glue", ConstantService.getConstant("ENGINE-TEST-NAME"));
		assertEquals("任务glue", MessageFacade.getMessage("ENGINE-TEST", new String[] { "glue" }));
	}

	@Test
	public void cronTriggerFromConstantRunsTheJob() throws Exception {
		// TRIGGER-CRON fires every second, so two runs come within a few seconds (the default is 20:00)
		assertTrue(CountingJob.RAN.await(10, TimeUnit.SECONDS));
	}
}
