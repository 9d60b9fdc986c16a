/*
 * Callback that SimpleJob.execute calls on the instance stored under "obj" in the job data map.
 */
package com.garnonia.pafa.job;

import org.quartz.JobExecutionException;

public interface SimpleJobAware {

	public void invokeJob() throws JobExecutionException;

}
