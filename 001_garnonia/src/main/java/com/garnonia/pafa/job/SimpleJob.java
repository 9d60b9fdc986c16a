/*
 * Base for jobs that serve as their own Spring FactoryBean of a Quartz trigger. getObject builds a
 * JobDetail whose data map holds this instance under "obj". It wraps the JobDetail in a cron
 * trigger when a cron expression is set, and in a simple trigger otherwise. When the trigger
 * fires, execute(JobExecutionContext) runs on the instance Quartz creates from the job class. It
 * fetches the stored instance and calls its invokeJob, which runs the subclass's execute() with
 * the job name set in the logging MDC.
 */
package com.garnonia.pafa.job;

import com.garnonia.pafa.utils.MDCUtil;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Trigger;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.scheduling.quartz.CronTriggerBean;
import org.springframework.scheduling.quartz.SimpleTriggerBean;

public abstract class SimpleJob implements Job,

SimpleJobAware, FactoryBean<Trigger>, BeanNameAware {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to the Spring bean name and becomes both the JobDetail name and the trigger name.
	 */
	private String jobName = null;

	private String group = "DEFAULT";

	private String cronExpression;

	private int startDelay;

	private long repeatInterval = -1;

	private boolean isSingleThread;

	private boolean _isInThread;

	protected Log log = LogFactory.getLog(getClass());

	public void execute(JobExecutionContext jobContext) throws JobExecutionException {
		// The configured properties and the in-progress flag live on the stored instance, not on
		// the one Quartz created.
		SimpleJobAware aware = (SimpleJobAware) jobContext.getJobDetail().getJobDataMap().get("obj");
		aware.invokeJob();
	}

	public final void invokeJob() throws JobExecutionException {
		// With isSingleThread set, a firing that arrives while an earlier run of the same instance
		// is still inside execute() is skipped.
		if (isSingleThread && _isInThread)
			return;
		long t1 = System.currentTimeMillis();
		try {
			_isInThread = true;
			MDCUtil.set(getJobName());
			execute();
		} catch (Throwable ex) {
			if (log.isErrorEnabled())
				log.error("Execute job[" + jobName + "] error:" + ex.getMessage(), ex);
		} finally {
			_isInThread = false;
			long t2 = System.currentTimeMillis();
			if (log.isDebugEnabled())
				log.debug("Execute job[" + jobName + "]complate[" + (t2 - t1) + "ms].");
			MDCUtil.clear();
		}
	}

	public abstract void execute() throws Throwable;

	public Trigger getObject() throws Exception {
		JobDetail jobDetail = new JobDetail(jobName, group, this.getClass());
		// Volatile job details are not kept by Quartz across scheduler restarts.
		jobDetail.setVolatility(true);
		jobDetail.getJobDataMap().put("obj", this);
		if (cronExpression != null) {

			CronTriggerBean c = new CronTriggerBean();
			c.setBeanName(jobName);
			// The cron delay becomes an absolute start time computed now. For example, startDelay
			// 5000 means no firing earlier than five seconds after getObject runs.
			if (startDelay > 0) {
				Calendar statTime = Calendar.getInstance();
				statTime.add(Calendar.MILLISECOND, startDelay);
				c.setStartTime(statTime.getTime());
			}
			c.setJobDetail(jobDetail);
			c.setCronExpression(cronExpression);
			c.afterPropertiesSet();
			return c;
		} else {
			SimpleTriggerBean c = new SimpleTriggerBean();
			c.setBeanName(jobName);
			// Simple triggers take the delay directly. A repeatInterval of -1 or 0 leaves the
			// trigger bean's own interval untouched.
			if (startDelay > 0)
				c.setStartDelay(startDelay);
			if (repeatInterval > 0) {
				c.setRepeatInterval(repeatInterval);
			}
			c.setJobDetail(jobDetail);
			c.afterPropertiesSet();
			return c;

		}
	}

	public Class<?> getObjectType() {
		return Trigger.class;
	}

	public boolean isSingleton() {
		return true;
	}

	/**
	 * Spring calls this with the bean name, overwriting any earlier jobName;
	 * PafaSchedulerFactoryBean sets jobName explicitly instead.
	 */
	public void setBeanName(String beanName) {
		jobName = beanName;

	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public int getStartDelay() {
		return startDelay;
	}

	public void setStartDelay(int startDelay) {
		this.startDelay = startDelay;
	}

	public long getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(long repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public boolean isSingleThread() {
		return isSingleThread;
	}

	public void setSingleThread(boolean isSingleThread) {
		this.isSingleThread = isSingleThread;
	}

}
