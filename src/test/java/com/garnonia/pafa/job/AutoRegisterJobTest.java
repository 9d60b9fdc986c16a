/*
 * Starts a Spring context whose job bean, a subclass of AutoRegisterJob, must register itself with
 * the scheduler and then run; the latch records that execute was called.
 */
package com.garnonia.pafa.job;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.quartz.Scheduler;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class AutoRegisterJobTest {

	/**
	 * Static so the count is shared with whatever job instance the context creates.
	 */
	private static final CountDownLatch RAN = new CountDownLatch(1);

	public static class CountingJob extends AutoRegisterJob {
		public void execute() {
			RAN.countDown();
		}
	}

	@Test
	public void jobBeanRegistersItselfAndRuns() throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("scheduling/autoregister-context.xml");
		try {
			// The job detail is expected under the name countingJob in Quartz's DEFAULT group.
			assertNotNull(((Scheduler) context.getBean("autoScheduler")).getJobDetail("countingJob", "DEFAULT"));
			assertTrue("countingJob never ran", RAN.await(10, TimeUnit.SECONDS));
		} finally {
			context.close();
		}
	}
}
