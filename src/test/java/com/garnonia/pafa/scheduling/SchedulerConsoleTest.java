/*
 * Boots the scheduler console's DispatcherServlet once, over a mock servlet context rooted at
 * src/main/webapp. Each test drives it with POST requests built by call. Every test instance gets
 * a fresh session, so login must run first to place currentUser there. Results are read back as
 * request attributes: the model, plus the forwarded view under "view". Tests also reach the
 * scheduler and ticker beans through AppContext. Work that runs on scheduler threads is checked by
 * polling in await. State that changes the shared scheduler is put back: a paused job is resumed,
 * and the slow job is deleted in finally.
 */
package com.garnonia.pafa.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnonia.pafa.biz.AppContext;
import com.garnonia.pafa.example.Ticker;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.InterruptableJob;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * The scheduler console as web.xml starts it (servlet "scheduling", /WEB-INF/scheduling-servlet.xml),
 * through pafaAC on the example application's scheduler (biz-context.xml) and its timer job
 * ticker_tick.
 */
public class SchedulerConsoleTest {

	/**
	 * Static, so the servlet and the application it starts are built once and shared by all tests.
	 */
	private static DispatcherServlet console;

	/**
	 * JUnit makes a new instance per test method, so each test starts with an empty session.
	 */
	private final MockHttpSession session = new MockHttpSession();

	@BeforeClass
	public static void startConsole() throws Exception {
		console = new DispatcherServlet();
		// With servlet name "scheduling", DispatcherServlet loads /WEB-INF/scheduling-servlet.xml,
		// resolved under src/main/webapp.
		console.init(new MockServletConfig(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()),
				"scheduling"));
	}

	/** Runs /scheduling/path with name/value parameters; answers the request holding the model. */
	private MockHttpServletRequest call(String path, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/scheduling" + path);
		// The mock request does not split the URI itself, so servlet path and path info are set
		// explicitly.
		request.setServletPath("/scheduling");
		request.setPathInfo(path);
		request.setSession(session);
		// Parameters come in name/value pairs: ("jobName", "slow", "jobGroup", "test") adds two
		// parameters.
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		MockHttpServletResponse response = new MockHttpServletResponse();
		console.service(request, response);
		// Storing the forwarded URL beside the model attributes lets a test read everything from
		// one object.
		request.setAttribute("view", response.getForwardedUrl());
		return request;
	}

	private MockHttpServletRequest login() throws Exception {
		return call("/showIP", "userName", "pafa", "password", "pafa-secret", "ipAddress", "127.0.0.1");
	}

	/**
	 * Returns the first entry whose jobName matches, or null when none does.
	 */
	private static Map find(List entries, String jobName) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Map entry = (Map) it.next();
			if (jobName.equals(entry.get("jobName")))
				return entry;
		}
		return null;
	}

	private static Scheduler scheduler() {
		return (Scheduler) AppContext.getApplicationContext().getBean("scheduler");
	}

	/**
	 * Polls up to 100 times, 100 ms apart, which is about ten seconds. The final check lets a
	 * condition that turns true after the last sleep still pass.
	 */
	private static void await(String what, Condition condition) throws Exception {
		for (int i = 0; i < 100 && !condition.holds(); i++)
			Thread.sleep(100);
		assertTrue(what, condition.holds());
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	@Test
	public void loginKeepsUserAndManagedAddress() throws Exception {
		MockHttpServletRequest shown = login();
		assertEquals("/WEB-INF/scheduling/showIP.jsp", shown.getAttribute("view"));
		assertTrue((String) shown.getAttribute("message"), ((String) shown.getAttribute("message")).contains("127.0.0.1"));
		assertEquals("pafa", session.getAttribute("currentUser"));
		assertEquals("/WEB-INF/scheduling/schedulers.jsp", call("/listSchedulers").getAttribute("view"));
	}

	@Test
	public void withoutUserRequestIsRefused() throws Exception {
		// Three ways to lack a user: no parameters, an empty user name, and a wrong password. Each
		// must fail with the invalid-session key and leave no user in the session.
		for (String[] params : new String[][] { {}, { "userName", "", "ipAddress", "127.0.0.1" },
				{ "userName", "pafa", "password", "wrong", "ipAddress", "127.0.0.1" } }) {
			try {
				call("/listAllJob", params);
				fail("served without a user");
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains("appdemo.error.session.invalid"));
			}
			assertNull(session.getAttribute("currentUser"));
		}
	}

	@Test
	public void schedulerIsListedStoodByAndStarted() throws Exception {
		login();
		Map s = (Map) ((List) call("/listSchedulers").getAttribute("schedulers")).get(0);
		assertEquals(Boolean.TRUE, s.get("started"));
		assertEquals(Boolean.FALSE, s.get("inStandbyMode"));
		// Each action answers with the refreshed scheduler list, so its state can be read from the
		// same response.
		s = (Map) ((List) call("/standbyScheduler").getAttribute("schedulers")).get(0);
		assertEquals(Boolean.TRUE, s.get("inStandbyMode"));
		s = (Map) ((List) call("/startScheduler").getAttribute("schedulers")).get(0);
		assertEquals(Boolean.FALSE, s.get("inStandbyMode"));
	}

	@Test
	public void timerJobIsListedPausedResumedAndRunNow() throws Exception {
		login();
		MockHttpServletRequest listed = call("/listAllJob");
		assertEquals("/WEB-INF/scheduling/jobs.jsp", listed.getAttribute("view"));
		assertEquals("NORMAL", find((List) listed.getAttribute("jobs"), "ticker_tick").get("state"));
		MockHttpServletRequest paused = call("/pauseJob", "jobName", "ticker_tick", "jobGroup", "DEFAULT");
		assertEquals("PAUSED", find((List) paused.getAttribute("jobs"), "ticker_tick").get("state"));
		assertTrue(((String) paused.getAttribute("message")).contains("ticker_tick"));
		MockHttpServletRequest resumed = call("/startJob", "jobName", "ticker_tick", "jobGroup", "DEFAULT");
		assertEquals("NORMAL", find((List) resumed.getAttribute("jobs"), "ticker_tick").get("state"));

		final Ticker ticker = (Ticker) AppContext.getApplicationContext().getBean("ticker");
		// The job runs on a scheduler thread after runJobNow returns, so the count is taken first
		// and awaited afterwards.
		final int ticks = ticker.getTicks();
		assertEquals("/WEB-INF/scheduling/jobs.jsp",
				call("/runJobNow", "jobName", "ticker_tick", "jobGroup", "DEFAULT").getAttribute("view"));
		await("job did not run", new Condition() {
			public boolean holds() {
				return ticker.getTicks() > ticks;
			}
		});
		// An unknown job goes to the error view, whose message names the job.
		MockHttpServletRequest failed = call("/runJobNow", "jobName", "noSuchJob", "jobGroup", "DEFAULT");
		assertEquals("/WEB-INF/scheduling/error.jsp", failed.getAttribute("view"));
		assertTrue((String) failed.getAttribute("error"), ((String) failed.getAttribute("error")).contains("noSuchJob"));
	}

	@Test
	public void runningJobIsListedAndInterrupted() throws Exception {
		login();
		JobDetail slow = new JobDetail("slow", "test", SlowJob.class);
		// Durable so the scheduler accepts and keeps the job without any trigger; true replaces
		// any job of the same name.
		slow.setDurability(true);
		scheduler().addJob(slow, true);
		try {
			// The same check runs once for each stop action.
			for (String stop : new String[] { "/interruptJob", "/stopRunningJobThread" }) {
				// New latches each pass, since a latch cannot be reset once counted down.
				SlowJob.started = new CountDownLatch(1);
				SlowJob.stop = new CountDownLatch(1);
				call("/runJobNow", "jobName", "slow", "jobGroup", "test");
				// Waits until execute has begun, so the job is really running when listed.
				assertTrue(SlowJob.started.await(10, TimeUnit.SECONDS));
				MockHttpServletRequest running = call("/listRunningJob");
				assertEquals("/WEB-INF/scheduling/runningJobs.jsp", running.getAttribute("view"));
				assertNotNull(find((List) running.getAttribute("runningJobs"), "slow"));
				MockHttpServletRequest threads = call("/listRunningThreadCount");
				assertTrue(((Integer) threads.getAttribute("runningThreadCount")).intValue() >= 1);
				assertEquals(Integer.valueOf(10), threads.getAttribute("threadPoolSize"));

				MockHttpServletRequest stopped = call(stop, "jobName", "slow", "jobGroup", "test");
				assertTrue(stop, Boolean.TRUE.equals(stopped.getAttribute("interrupted"))
						|| Integer.valueOf(1).equals(stopped.getAttribute("stopped")));
				// A counted-down stop latch proves interrupt was called on the running job.
				assertEquals(0, SlowJob.stop.getCount());
			}
		} finally {
			// Deleting the job keeps it out of other tests' job lists.
			scheduler().deleteJob("slow", "test");
		}
	}

	@Test
	public void timerJobFiresOnItsOwn() throws Exception {
		final Ticker ticker = (Ticker) AppContext.getApplicationContext().getBean("ticker");
		await("ticker_tick never fired", new Condition() {
			public boolean holds() throws Exception {
				// Both must hold: the trigger has a previous fire time and the ticker counted at
				// least once.
				return scheduler().getTrigger("ticker_tick", "DEFAULT").getPreviousFireTime() != null
						&& ticker.getTicks() > 0;
			}
		});
	}

	/** Runs until interrupted (or ten seconds). */
	public static class SlowJob implements InterruptableJob {
		/**
		 * Static so the test can reach the latches, because Quartz creates the job instance
		 * itself.
		 */
		static CountDownLatch started;
		static CountDownLatch stop;

		public void execute(JobExecutionContext context) {
			started.countDown();
			try {
				// Returns when stopped or after ten seconds; an InterruptedException also just
				// ends the job.
				stop.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		}

		public void interrupt() {
			stop.countDown();
		}
	}
}
