/*
 * Builds a job's Quartz trigger once Spring has set its properties, then registers it with the one
 * Scheduler bean in the application context, so a subclass needs no explicit scheduler wiring.
 * Spring calls setApplicationContext before afterPropertiesSet. afterPropertiesSet takes the
 * trigger from SimpleJob.getObject and hands it to
 * PafaSchedulerFactoryBean._addTriggerToScheduler. getObject returns the cached trigger, or runs
 * that step itself if it has not run yet.
 */
package com.garnonia.pafa.job;

import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

public abstract class AutoRegisterJob extends SimpleJob

implements ApplicationContextAware, InitializingBean {

	protected ApplicationContext context;

	private Trigger jobTrigger;

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		this.context = context;
	}

	public Trigger getObject() throws Exception {
		// A null trigger means afterPropertiesSet has not run, so the trigger is built and
		// registered here on first request.
		if (jobTrigger == null)
			afterPropertiesSet();
		return jobTrigger;

	}

	public void afterPropertiesSet() throws Exception {
		jobTrigger = super.getObject();
		if (jobTrigger != null)
			doAutoRegister(jobTrigger);
	}

	private void doAutoRegister(Trigger trigger) {
		try {
			String[] names = context.getBeanNamesForType(Scheduler.class);
			// Exactly one Scheduler bean must exist. Having none or several fails the bean,
			// because the target scheduler would be ambiguous.
			if (names == null || names.length == 0)
				throw new BeanCreationException("Not defined Scheduler[" + SchedulerFactoryBean.class.getName()
						+ "],can't auto register.");
			if (names.length > 1)
				throw new BeanCreationException("Defined " + names.length + " Schedulers["
						+ SchedulerFactoryBean.class.getName() + "],can't auto register.");
			Scheduler s = (Scheduler) context.getBean(names[0]);
			PafaSchedulerFactoryBean._addTriggerToScheduler(s, trigger);

		} catch (Exception e) {
			// Every failure, including the two checks above, is rethrown with the job name, so the
			// startup error identifies the job.
			throw new BeanCreationException("Create Job[" + getJobName() + "] error," + e.getMessage(), e);
		}
	}
}
