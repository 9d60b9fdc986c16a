/*
 * Scans each bean Spring initializes for public, no-argument @TimerJob methods, turns each into an
 * AnnotationBeanJob, and schedules its trigger on this factory's scheduler.
 * postProcessAfterInitialization scans each target class once. getInterfaceMethod supplies the
 * interface declaration the job is given. resolveDefaultValue expands placeholders in cron
 * expressions through the bean factory. _addTriggerToScheduler stores the job and trigger, and
 * AutoRegisterJob uses it too. The scanned-class set and the bean factory are state shared across
 * calls.
 */
package com.garnonia.pafa.job;

import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.support.SqlMapClientDaoSupport;
import com.garnonia.pafa.biz.sao.BaseSAO;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import org.quartz.JobDetail;
import org.quartz.ObjectAlreadyExistsException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionValidationException;
import org.springframework.scheduling.quartz.JobDetailAwareTrigger;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;

/**
 * 
 * 定时器自动注册，必须类是个Spring的BEAN. 方法如下：<br>
 * <code>@TimerJob<br>public void executeJob(){}</code><br>
 * 
 */
public class PafaSchedulerFactoryBean extends SchedulerFactoryBean implements BeanPostProcessor, BeanFactoryAware {

	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		// Beans of type Action, BaseSAO or SqlMapClientDaoSupport are returned without scanning,
		// so @TimerJob on them is ignored.
		if (bean instanceof Action) {
			return bean;
		}
		if (bean instanceof BaseSAO || bean instanceof SqlMapClientDaoSupport)
			return bean;
		// Scanning uses the class behind any AOP proxy, and each class is scanned only once. A
		// second bean of an already scanned class therefore gets no jobs of its own.
		Class<?> targetClazz = AopUtils.getTargetClass(bean);
		if (scaned.contains(targetClazz))
			return bean;
		synchronized (scaned) {
			scaned.add(targetClazz);
		}
		Method[] methods = targetClazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			// An annotation on the interface method takes precedence; the implementation method's
			// annotation is used only when the interface one is absent.
			Method intfM = getInterfaceMethod(m, targetClazz);
			TimerJob tj = null;
			if (intfM != null)
				tj = intfM.getAnnotation(TimerJob.class);
			if (tj == null)
				tj = m.getAnnotation(TimerJob.class);
			if (tj != null) {
				if (tj.disabled())
					continue;
				if (m.getParameterTypes().length != 0) {
					throw new BeanDefinitionValidationException("Bean[" + beanName + "]timer job method[" + m.getName()
							+ "] can't has any paramters.");
				}
				if ((m.getModifiers() & Modifier.PUBLIC) == 0) {
					throw new BeanDefinitionValidationException("Bean[" + beanName + "]timer job method[" + m.getName()
							+ "] must be public.");
				}
				// The interface method is required because it, not the declared method, is what
				// the job receives.
				if (intfM == null) {
					throw new BeanDefinitionValidationException("Bean[" + beanName + "]timer job method[" + m.getName()
							+ "] must define in interfaces.");
				}

				AnnotationBeanJob job = new AnnotationBeanJob();
				// The name joins bean and method, so bean orderService with method executeJob
				// gives orderService_executeJob.
				job.setJobName(beanName + "_" + m.getName());
				job.setTargetBeanName(beanName);

				job.setMethod(intfM);
				job.setGroup(tj.group());
				// A non-empty cron expression wins over repeatInterval. It passes through
				// placeholder resolution first, so a ${...} value can come from configuration.
				String cronExpression = null;
				if (cronExpression == null && tj.cronExpression().length() > 0)
					cronExpression = tj.cronExpression();
				if (StringUtils.hasText(cronExpression)) {
					cronExpression = (String) resolveDefaultValue(cronExpression);

					if (logger.isInfoEnabled())
						logger.info("Job[" + job.getJobName() + "]cronExpression=" + cronExpression);
					job.setCronExpression(cronExpression);
				} else {
					// Without a cron expression, a positive repeatInterval is required, and the
					// default of -1 fails the bean.
					if (tj.repeatInterval() <= 0)
						throw new BeanDefinitionValidationException("Bean[" + beanName + "]timer job method["
								+ m.getName() + "] not set repeatInterval or cronExpression.");
					job.setRepeatInterval(tj.repeatInterval());
					if (logger.isInfoEnabled())
						logger.info("Job[" + job.getJobName() + "]repeatInterval=" + job.getRepeatInterval());
				}
				if (tj.startDelay() > 0) {
					job.setStartDelay(tj.startDelay());
				}
				job.setBeanFactory(beanFactory);
				// Any failure building or registering the trigger stops creation of the scanned
				// bean.
				try {
					Trigger trigger = (Trigger) job.getObject();
					_addTriggerToScheduler(getScheduler(), trigger);
				} catch (Exception e) {
					throw new BeanCreationException(e.getMessage(), e);
				}
			}
		}
		return bean;
	}

	/**
	 * Returns the first matching method, by name and parameter types, among the interfaces
	 * ClassUtils lists for the class, or null if none matches.
	 */
	private static Method getInterfaceMethod(Method m, Class<?> targetClazz) {
		Class<?>[] interfaces = ClassUtils.getAllInterfacesForClass(targetClazz);
		if (interfaces == null)
			return null;
		for (Class<?> intf : interfaces) {
			Method temp = ClassUtils.getMethodIfAvailable(intf, m.getName(), m.getParameterTypes());
			if (temp != null)
				return temp;
		}
		return null;
	}

	private Set<Class<?>> scaned = new HashSet<Class<?>>();

	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}

	private BeanFactory beanFactory;

	/**
	 * Resolves embedded values only when the factory is configurable. Otherwise, including before
	 * setBeanFactory is called, the string comes back unchanged.
	 */
	protected Object resolveDefaultValue(String value) {
		if (beanFactory != null && beanFactory instanceof ConfigurableBeanFactory) {
			ConfigurableBeanFactory cbf = (ConfigurableBeanFactory) beanFactory;
			return cbf.resolveEmbeddedValue(value);
		}
		return value;
	}

	/**
	 * A job detail already stored under the same name and group fails registration, while an
	 * existing trigger is replaced through rescheduleJob. The job is added before the trigger
	 * because scheduleJob(Trigger) needs its job already stored. If scheduleJob finds the trigger
	 * already present, it falls back to rescheduling.
	 */
	public static void _addTriggerToScheduler(Scheduler scheduler, Trigger trigger) throws SchedulerException {
		boolean triggerExists = (scheduler.getTrigger(trigger.getName(), trigger.getGroup()) != null);
		if (trigger instanceof JobDetailAwareTrigger) {
			JobDetail jobDetail = ((JobDetailAwareTrigger) trigger).getJobDetail();
			if (scheduler.getJobDetail(jobDetail.getName(), jobDetail.getGroup()) != null) {
				throw new BeanCreationException("Job[" + jobDetail.getFullName() + "] existed.");
			}
			scheduler.addJob(jobDetail, true);
		}
		if (!triggerExists) {
			try {
				scheduler.scheduleJob(trigger);
			} catch (ObjectAlreadyExistsException ex) {
				scheduler.rescheduleJob(trigger.getName(), trigger.getGroup(), trigger);
			}
		} else {
			scheduler.rescheduleJob(trigger.getName(), trigger.getGroup(), trigger);
		}
	}

	/**
	 * Nothing happens here; scanning waits for the fully initialized bean.
	 */
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

}
