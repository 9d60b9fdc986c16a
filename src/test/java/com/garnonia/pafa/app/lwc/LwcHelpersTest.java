/*
 * Exercises four small helpers of the lightweight container. A context built from an XML file
 * prints its refresh event to standard output. A refresher reloads a log4j properties file after
 * the file's modification time changes. A development logger writes from its shipped level up. An
 * EJB home locator reports an object type only after its JNDI lookup. Each test that swaps a
 * global output stream restores it in a finally block, so later tests see the original stream.
 */
package com.garnonia.pafa.app.lwc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.naming.Context;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.jndi.JndiTemplate;
import org.springframework.mock.jndi.SimpleNamingContext;

import com.garnonia.pafa.app.lwc.core.util.DevLog;
import com.garnonia.pafa.app.lwc.core.util.LogConfigRefresher;
import com.garnonia.pafa.app.lwc.service.remoting.access.ejb.RemoteEntitybLocatorFactoryBean;

public class LwcHelpersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void consoleListenerPrintsEventsAndResourceFactoryBeanExposesItsLocation() {
		// Keep the real stream so it can be put back; only the context's construction is captured,
		// since that is when the refresh event is published.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes printed text reach the buffer before the check below reads it.
		System.setOut(new PrintStream(printed, true));
		ClassPathXmlApplicationContext ctx;
		try {
			ctx = new ClassPathXmlApplicationContext("lwc/helpers-context.xml");
		} finally {
			// Restored even when construction throws, so a broken context file cannot leave
			// System.out redirected for other tests.
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("ContextRefreshedEvent"));
		// The bean is fetched as a Resource; exists() is true only if its location resolves.
		assertTrue(ctx.getBean("helpersXml", Resource.class).exists());
		ctx.close();
	}

	@Test
	public void logConfigRefresherReloadsTheChangedFile() throws Exception {
		File file = tmp.newFile("log4j.properties");
		FileUtils.writeStringToFile(file, "log4j.logger.lwc.refreshed=INFO\n", "UTF-8");
		LogConfigRefresher refresher = new LogConfigRefresher();
		// The location is given as a file URI string.
		refresher.setLocation(file.toURI().toString());
		refresher.setRefreshInterval(100);
		refresher.afterPropertiesSet();
		Logger logger = Logger.getLogger("lwc.refreshed");
		// Checked right after afterPropertiesSet, so the first load must already have been applied
		// by then.
		assertEquals(Level.INFO, logger.getLevel());

		FileUtils.writeStringToFile(file, "log4j.logger.lwc.refreshed=DEBUG\n", "UTF-8");
		// Moves the timestamp 10 s ahead so the rewrite counts as a change even on file systems
		// whose timestamps are too coarse to tell the two writes apart.
		file.setLastModified(file.lastModified() + 10000);
		// Polls for at most 50 × 100 ms = 5 s and stops as soon as DEBUG shows up.
		for (int i = 0; i < 50 && logger.getLevel() != Level.DEBUG; i++) {
			Thread.sleep(100);
		}
		assertEquals(Level.DEBUG, logger.getLevel());
	}

	@Test
	public void devLogPrintsFromTheShippedLevelUp() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// DevLog keeps the System.err of its first use, which may be an earlier test's
		Field errorDest = DevLog.class.getDeclaredField("errorDest");
		errorDest.setAccessible(true);
		// The field is static, so get and set take null as the instance.
		Object err = errorDest.get(null);
		errorDest.set(null, new PrintStream(printed, true));
		try {
			DevLog.warn("devlog warn");
			DevLog.error("devlog error");
		} finally {
			// Put back the earlier stream even if a log call throws.
			errorDest.set(null, err);
		}
		// The shipped level is error, which is why the warn line must be missing.
		assertEquals(DevLog.LOG_LEVEL_ERROR, DevLog.getCurrentLogLevel());
		assertTrue(printed.toString().contains("[ERROR] devlog error"));
		assertFalse(printed.toString().contains("devlog warn"));
	}

	@Test
	public void entityHomeLocatorHasNoTypeBeforeLookupAndTheHomesAfter() throws Exception {
		// An in-memory naming context, so no JNDI provider is needed.
		final SimpleNamingContext jndi = new SimpleNamingContext();
		// A concrete, non-home class makes the type check after lookup unambiguous.
		Object home = new StringBuilder("home");
		jndi.bind("ejb/AccountHome", home);
		RemoteEntitybLocatorFactoryBean locator = new RemoteEntitybLocatorFactoryBean();
		// Null because nothing has been looked up yet.
		assertNull(locator.getObjectType());

		// Overriding createInitialContext makes every lookup of the template go to the in-memory
		// context.
		locator.setJndiTemplate(new JndiTemplate() {
			protected Context createInitialContext() {
				return jndi;
			}
		});
		locator.setJndiName("ejb/AccountHome");
		locator.afterPropertiesSet();
		assertSame(home, locator.getObject());
		// The object type is the class of the object that was looked up.
		assertEquals(StringBuilder.class, locator.getObjectType());
	}
}
