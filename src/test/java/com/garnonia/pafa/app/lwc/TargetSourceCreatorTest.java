/*
 * Checks the target source each bean of the shared context gets: a pool, a new target per call,
 * one target per thread, or no proxy at all. Target.id returns the identity hash of the object
 * that actually runs the call, so equal ids mean the same target and different ids mean different
 * targets.
 */
package com.garnonia.pafa.app.lwc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.aop.framework.Advised;
import org.springframework.aop.support.AopUtils;
import org.springframework.aop.target.CommonsPoolTargetSource;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** lwc/targetsource-context.xml: the three Attributes*TargetSourceCreators over a MapAttributes. */
public class TargetSourceCreatorTest {

	public static class Target {
		public int id() {
			// Runs on the target behind the proxy, so the hash is the target's, not the proxy's.
			return System.identityHashCode(this);
		}
	}
	public static class Pooled extends Target {}
	public static class Prototyped extends Target {}
	public static class PerThread extends Target {}

	private static ClassPathXmlApplicationContext ctx;

	@BeforeClass
	public static void start() {
		ctx = new ClassPathXmlApplicationContext("lwc/targetsource-context.xml");
	}

	@AfterClass
	public static void stop() {
		ctx.close();
	}

	@Test
	public void pooledBeanBorrowsFromAPoolOfTheAttributedSize() throws Exception {
		Pooled pooled = ctx.getBean("pooled", Pooled.class);
		// One call borrows a target and returns it, leaving one idle and none active.
		pooled.id();
		// The cast works because the bean is an AOP proxy, which implements Advised.
		CommonsPoolTargetSource pool = (CommonsPoolTargetSource) ((Advised) pooled).getTargetSource();
		assertEquals(4, pool.getMaxSize());
		assertEquals(1, pool.getIdleCount());
		assertEquals(0, pool.getActiveCount());
	}

	@Test
	public void prototypeBeanGetsANewTargetEachCallAndThreadLocalOneAThread() throws Exception {
		Prototyped prototyped = ctx.getBean("prototyped", Prototyped.class);
		// Two calls are served by two targets, so their identity hashes differ.
		assertNotEquals(prototyped.id(), prototyped.id());

		final PerThread perThread = ctx.getBean("perThread", PerThread.class);
		int here = perThread.id();
		assertEquals(here, perThread.id());
		// A new thread gets its own target, unlike the two calls on this thread.
		int there = Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
			public Integer call() {
				return perThread.id();
			}
		}).get();
		assertNotEquals(here, there);
	}

	@Test
	public void beanWithoutAttributeStaysPlain() {
		// A bean without an attribute gets no target source creator and so no proxy.
		assertFalse(AopUtils.isAopProxy(ctx.getBean("plain")));
	}
}
