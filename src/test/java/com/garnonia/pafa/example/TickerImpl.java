/*
 * Counts each run of the timer job and logs the new count.
 */
package com.garnonia.pafa.example;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.LogFactory;

public class TickerImpl implements Ticker {

	/**
	 * Atomic because the scheduler's thread increments the count while other callers may read it
	 * through getTicks.
	 */
	private final AtomicInteger ticks = new AtomicInteger();

	public void tick() {
		LogFactory.getLog(getClass()).info("tick " + ticks.incrementAndGet());
	}

	public int getTicks() {
		return ticks.get();
	}
}
