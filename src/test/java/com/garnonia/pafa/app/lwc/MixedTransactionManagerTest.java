/*
 * Starts a Spring context whose Probe beans run each call in a transaction and checks which kind
 * of transaction each call saw and how it ended. Probe records the kind at call time and registers
 * an afterCompletion callback that appends "kind commit" or "kind rollback" to a shared static
 * list. The list is cleared before each test. Narayana's object store directories are set before
 * the context starts.
 */
package com.garnonia.pafa.app.lwc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;
import javax.transaction.TransactionManager;

import com.arjuna.ats.arjuna.common.ObjectStoreEnvironmentBean;
import com.arjuna.common.internal.util.propertyservice.BeanPopulator;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * lwc/mixedtx-context.xml: MixedTransactionManager over a DataSourceTransactionManager (H2) and a
 * JtaTransactionManager (Narayana), chosen by the MixedTransactionAttribute of each method.
 */
public class MixedTransactionManagerTest {

	/** Records, per call, which manager ran its transaction and how that transaction ended. */
	public static class Probe {
		/**
		 * Static so callbacks from every probe land in one list, in the order their transactions
		 * completed.
		 */
		static final List<String> events = new ArrayList<String>();
		private DataSource dataSource;
		private TransactionManager jta;
		private Probe next;

		/**
		 * When next is set, the inner global call runs and completes before this call's failure
		 * check, so its event comes first.
		 */
		public void local(boolean fail) throws Exception {
			record();
			if (next != null) {
				next.global(false);
			}
			// The throw comes after record, so the callback is already registered and sees the
			// rollback.
			if (fail) {
				throw new IllegalStateException("local");
			}
		}

		public void global(boolean fail) throws Exception {
			record();
			if (fail) {
				throw new IllegalStateException("global");
			}
		}

		private void record() throws Exception {
			// A JTA transaction wins; otherwise a DataSource bound to the thread means local;
			// otherwise none.
			final String kind = jta.getTransaction() != null ? "global"
					: TransactionSynchronizationManager.hasResource(dataSource) ? "local" : "none";
			// Spring's registerSynchronization throws if synchronization is not active, so a call
			// made without a transaction fails here.
			TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
				public void afterCompletion(int status) {
					// The kind was captured before completion, since the transaction is gone by
					// now; any status other than committed is logged as rollback.
					events.add(kind + (status == TransactionSynchronization.STATUS_COMMITTED ? " commit" : " rollback"));
				}
			});
		}

		public void setDataSource(DataSource dataSource) {
			this.dataSource = dataSource;
		}

		public void setJta(TransactionManager jta) {
			this.jta = jta;
		}

		public void setNext(Probe next) {
			this.next = next;
		}
	}

	private static ClassPathXmlApplicationContext ctx;

	@BeforeClass
	public static void start() {
		// Null names the default store bean; all three must point under target before the context
		// creates the transaction manager.
		for (String store : new String[] { null, "communicationStore", "stateStore" }) {
			BeanPopulator.getNamedInstance(ObjectStoreEnvironmentBean.class, store).setObjectStoreDir("target/narayana");
		}
		ctx = new ClassPathXmlApplicationContext("lwc/mixedtx-context.xml");
	}

	@AfterClass
	public static void stop() {
		ctx.close();
	}

	@Before
	public void clear() {
		Probe.events.clear();
	}

	@Test
	public void eachCallCommitsOrRollsBackOnTheManagerItsAttributeNames() throws Exception {
		Probe probe = ctx.getBean("probe", Probe.class);
		probe.local(false);
		try {
			probe.global(true);
			fail();
		} catch (IllegalStateException expected) {
		}
		probe.global(false);
		try {
			probe.local(true);
			fail();
		} catch (IllegalStateException expected) {
		}
		// One event per call, in call order, with each failing call rolled back on its own kind of
		// manager.
		assertEquals(Arrays.asList("local commit", "global rollback", "global commit", "local rollback"), Probe.events);
	}

	@Test
	public void localCallEndsOnItsOwnManagerAfterAGlobalCallInside() throws Exception {
		ctx.getBean("outerProbe", Probe.class).local(false);
		// The inner global call finishes first, and the outer call still ends on the local
		// manager.
		assertEquals(Arrays.asList("global commit", "local commit"), Probe.events);
	}
}
