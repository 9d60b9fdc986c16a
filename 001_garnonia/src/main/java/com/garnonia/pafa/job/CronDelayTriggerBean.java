/*
 * A cron trigger bean whose startDelay, in milliseconds, moves its start time forward from the
 * moment the setter runs. A zero or negative delay leaves the start time unchanged.
 */
package com.garnonia.pafa.job;

import java.util.Calendar;

import org.springframework.scheduling.quartz.CronTriggerBean;

public class CronDelayTriggerBean extends CronTriggerBean {

	private static final long serialVersionUID = 1L;

	private int startDelay;

	public int getStartDelay() {
		return startDelay;
	}

	public void setStartDelay(int startDelay) {
		this.startDelay = startDelay;
		if (startDelay > 0) {
			Calendar statTime = Calendar.getInstance();
			statTime.add(Calendar.MILLISECOND, startDelay);
			this.setStartTime(statTime.getTime());
		}
	}

}
