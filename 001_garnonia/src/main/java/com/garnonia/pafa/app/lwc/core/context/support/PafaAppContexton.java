/*
 * Builds and caches one Spring context per config string, each a child of the shared common
 * context, and lets only one thread build a given config at a time. A per-config flag in
 * ContextCAS serves as the lock. The caller that flips it from 0 to 1 reuses or builds the
 * context, then flips it back and wakes a waiter. Other callers wait on a shared monitor and retry
 * until the flag frees or the retry limit passes.
 */
package com.garnonia.pafa.app.lwc.core.context.support;

import org.springframework.beans.BeansException;
import org.springframework.beans.FatalBeanException;
import org.springframework.util.StringUtils;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PafaAppContexton {
	protected static final transient Log logger = LogFactory.getLog(PafaAppContexton.class);
	/**
	 * Keyed by the exact config string, so "a.xml,b.xml" and "a.xml, b.xml" get separate contexts.
	 */
	private static Map instances = Collections.synchronizedMap(new HashMap());
	private static final String CONFIG_LOCATION_DELIMITERS = ",; ";
	private static final ContextCAS cas = new ContextCAS(0);
	private static final Object lock = new Object();
	private static PafaApplicationContext parent = null;
	private static final int WAIT_TIME = 100;
	private static int MAX_RETRY_COUNT = 1800;

	static {
		try {
			// If the common context cannot be built at class load, parent stays null and the
			// contexts built here get no parent.
			parent = PafaAppCommonContexton.getInstance();
		} catch (BeansException beanEx) {
		}
	}

	public static void setTimeout(int timeout) {
		// Integer division: the default of 1800 rounds of 100 ms is 180 s, setTimeout(5000) gives
		// 50 rounds, and any timeout below 100 gives 0, so a caller gives up after one failed try.
		MAX_RETRY_COUNT = timeout / WAIT_TIME;
	}

	public static PafaApplicationContext getInstance(String config) throws FatalBeanException {
		PafaApplicationContext context = null;
		System.out.println(new Timestamp(System.currentTimeMillis()) + "  <INFO> \u51c6\u5907\u521d\u59cb\u5316\u914d\u7f6e\u6587\u4ef6 " + config + " ....");
		int count = 0;
		while (true) {
			// per-config lock: 0 = free, 1 = being initialized
			if (cas.compareAndSet(0, 1, config)) {
				// Contexts are held weakly, so a context no caller still references can be
				// collected and is then rebuilt here; so is one that was closed (as the last
				// PafaSlsSessionBean removed closes its context).
				WeakReference ref = (WeakReference) instances.get(config);
				boolean initFlag = false;
				if (ref != null) {
					context = (PafaApplicationContext) ref.get();
				}
				if (ref == null || context == null || !context.isActive()) {
					try {
						// Splits on commas, semicolons and spaces, trimming and dropping empty
						// tokens, so "a.xml, b.xml;c.xml" becomes three locations.
						String[] configs = StringUtils.tokenizeToStringArray(config, CONFIG_LOCATION_DELIMITERS, true, true);
						System.out.println(new Timestamp(System.currentTimeMillis()) + "  <INFO> \u5f00\u59cb\u521d\u59cb\u5316\u914d\u7f6e\u6587\u4ef6 " + config + " ....");
						context = new PafaApplicationContext(configs, parent);
						initFlag = true;
						// Stored only on success, so after a failure the next caller tries the
						// build again.
						instances.put(config, new WeakReference(context));
					} catch (Exception bex) {
						System.out.println(new Timestamp(System.currentTimeMillis()) + "  <ERROR> PAFA\u65e0\u6cd5\u6b63\u786e\u521d\u59cb\u5316\u6216\u8005\u65e0\u6cd5\u5728ClassPath\u4e0a\u627e\u5230\u914d\u7f6e\u6587\u4ef6: " + config + " !");
						bex.printStackTrace();
						logger.error("Failed to load " + config + " from CLASSPATH", bex);
						// Falls back to the common parent only when no context was found; with no
						// parent, null is returned.
						if (context == null && parent != null)
							context = parent;
					}
				}
				// The release happens while holding lock's monitor, which notify requires; notify
				// wakes one waiter, perhaps one for another config, and the others retry when
				// their wait times out.
				synchronized (lock) {
					if (cas.compareAndSet(1, 0, config)) {
						lock.notify();
						if (initFlag) {
							System.out.println(new Timestamp(System.currentTimeMillis()) + "  <INFO> \u5b8c\u6210\u521d\u59cb\u5316\u914d\u7f6e\u6587\u4ef6 " + config + " ....");
						}
					} else {
						System.out.println(new Timestamp(System.currentTimeMillis()) + "  <ERROR> PAFA\u65e0\u6cd5\u6b63\u786e\u521d\u59cb\u5316,\u65e0\u6cd5\u6b63\u5e38\u83b7\u53d6\u9501: " + config + " !");
						logger.error("Failed to load " + config + " from CLASSPATH");
					}
				}
				return context;
			}
			count++;
			if (count > MAX_RETRY_COUNT)
				break;
			synchronized (lock) {
				try {
					lock.wait(WAIT_TIME);
				} catch (InterruptedException e) {
					System.out.println(new Timestamp(System.currentTimeMillis()) + "  <ERROR> PAFA\u65e0\u6cd5\u6b63\u786e\u521d\u59cb\u5316,\u7ebf\u7a0b\u88ab\u4e2d\u65ad: " + config + " !");
					e.printStackTrace();
					logger.error("Failed to load " + config + " from CLASSPATH", e);
					// No context has been assigned on this path, so an interrupted caller gets
					// null.
					return context;
				}
			}
		}
		System.out.println(new Timestamp(System.currentTimeMillis()) + "  <ERROR> PAFA\u65e0\u6cd5\u6b63\u786e\u521d\u59cb\u5316,\u7b49\u5f85\u8d85\u8fc7" + MAX_RETRY_COUNT * WAIT_TIME + "ms: " + config + " !");
		logger.error("Failed to load " + config + " from CLASSPATH : timeout!");
		return context;
	}

	/**
	 * Compare-and-swap on a per-config int kept in the static contexts map, with methods
	 * synchronized on the single cas instance.
	 */
	private static class ContextCAS {
		private int value;
		private static Map contexts = Collections.synchronizedMap(new HashMap());

		public ContextCAS(int initialValue) {
			this.value = initialValue;
		}

		public synchronized int compareAndSwap(int expectedValue, int newValue) {
			int oldValue = value;
			if (oldValue == expectedValue)
				this.value = newValue;
			return oldValue;
		}

		/**
		 * A config with no entry reads as the value field, 0 here. So compareAndSwap(0, 1,
		 * "a.xml") on a new config stores 1 and returns 0, a repeat call returns 1 and changes
		 * nothing, and compareAndSwap(1, 0, "a.xml") stores 0 again.
		 */
		public synchronized int compareAndSwap(int expectedValue, int newValue, String config) {
			int oldValue = value;
			Integer stored = (Integer) contexts.get(config);
			if (stored != null)
				oldValue = stored.intValue();
			if (oldValue == expectedValue)
				contexts.put(config, newValue);
			return oldValue;
		}

		public synchronized boolean compareAndSet(int expectedValue, int newValue) {
			return expectedValue == compareAndSwap(expectedValue, newValue);
		}

		public synchronized boolean compareAndSet(int expectedValue, int newValue, String config) {
			return expectedValue == compareAndSwap(expectedValue, newValue, config);
		}

		public int getValue() {
			return value;
		}
	}

}
