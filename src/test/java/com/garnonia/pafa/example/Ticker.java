package com.garnonia.pafa.example;

import com.garnonia.pafa.job.TimerJob;

/**
 * The example's timer job: the scheduler (PafaSchedulerFactoryBean) runs tick once a minute as
 * job ticker_tick, which the scheduler console lists and steers.
 */
public interface Ticker {

	/**
	 * 60000 ms between runs gives the scheduler's ticker_tick job its once-a-minute pace.
	 */
	@TimerJob(repeatInterval = 60000)
	void tick();

	int getTicks();
}
