/*
 * Dispatches on ACTION_TYPE. Listing running jobs returns early, while pause, resume, run-now and
 * interrupt each act on the named job and then fall through to rebuild the full job list, which is
 * all that GETALLJOB does. Every call goes to the injected Scheduler, and its SchedulerException
 * is wrapped in BusinessServiceException. The static list helpers read only the scheduler passed
 * to them.
 */
package com.garnonia.pafa.scheduling.biz.action;

import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

/**
 * 调度控制台的Job服务（service id jobAction）：列出应用的Quartz调度器上的Job，暂停、恢复、立即执行或中断一个Job.
 * The request object is a Map with ACTION_TYPE and, for one job, jobName and jobGroup; the model
 * answers "jobs" (after each change to a job) or "runningJobs".
 */
public class JobAction implements Action {

	public static final String ACTION_TYPE_GETALLJOB = "ACTION_TYPE_GETALLJOB";

	public static final String ACTION_TYPE_LISTRUNNINGJOB = "ACTION_TYPE_LISTRUNNINGJOB";

	public static final String ACTION_TYPE_PAUSEJOBNOW = "ACTION_TYPE_PAUSEJOBNOW";

	public static final String ACTION_TYPE_STARTJOBNOW = "ACTION_TYPE_STARTJOBNOW";

	public static final String ACTION_TYPE_RUNJOBNOW = "ACTION_TYPE_RUNJOBNOW";

	public static final String ACTION_TYPE_INTERRUPTJOB = "ACTION_TYPE_INTERRUPTJOB";

	/**
	 * Trigger states by Trigger.STATE_* + 1 (STATE_NONE is -1).
	 */
	private static final String[] STATES = { "NONE", "NORMAL", "PAUSED", "COMPLETE", "ERROR", "BLOCKED" };

	private Scheduler scheduler;

	public ServiceResponse perform(ServiceRequest request) throws BusinessServiceException {
		// A request object of any other type fails here with ClassCastException.
		Map param = (Map) request.getCurrentRequestObject();
		String actionType = (String) param.get("ACTION_TYPE");
		String jobName = (String) param.get("jobName");
		String jobGroup = (String) param.get("jobGroup");
		ServiceResponse response = new ServiceResponse();
		Map model = response.getModel();
		try {
			if (ACTION_TYPE_LISTRUNNINGJOB.equals(actionType)) {
				model.put("runningJobs", listRunningJobs(scheduler));
				// Returns before the job list is built, so this answer has no "jobs" entry.
				return response;
			} else if (ACTION_TYPE_PAUSEJOBNOW.equals(actionType)) {
				// Pause and resume act on all triggers of the job, as Quartz's pauseJob and
				// resumeJob do.
				scheduler.pauseJob(jobName, jobGroup);
			} else if (ACTION_TYPE_STARTJOBNOW.equals(actionType)) {
				scheduler.resumeJob(jobName, jobGroup);
			} else if (ACTION_TYPE_RUNJOBNOW.equals(actionType)) {
				// triggerJob fires the job once now and leaves its schedule unchanged.
				scheduler.triggerJob(jobName, jobGroup);
			} else if (ACTION_TYPE_INTERRUPTJOB.equals(actionType)) {
				// Only a job implementing InterruptableJob can be interrupted; Quartz refuses others.
				model.put("interrupted", Boolean.valueOf(scheduler.interrupt(jobName, jobGroup)));
			} else if (!ACTION_TYPE_GETALLJOB.equals(actionType)) {
				// A null ACTION_TYPE also ends here, since equals on every constant is false for
				// it.
				throw new BusinessServiceException("Unknown ACTION_TYPE[" + actionType + "]");
			}
			// Reached after every change and for GETALLJOB, so callers see the job states that
			// result from their action.
			model.put("jobs", listJobs(scheduler));
		} catch (SchedulerException e) {
			throw new BusinessServiceException(e.getMessage(), e);
		}
		return response;
	}

	/**
	 * One entry a job: jobName, jobGroup, jobClass and, from its first trigger, state,
	 * nextFireTime, previousFireTime.
	 */
	static List listJobs(Scheduler scheduler) throws SchedulerException {
		List jobs = new ArrayList();
		String[] groups = scheduler.getJobGroupNames();
		for (int i = 0; i < groups.length; i++) {
			String[] names = scheduler.getJobNames(groups[i]);
			for (int j = 0; j < names.length; j++) {
				Map job = new HashMap();
				job.put("jobName", names[j]);
				job.put("jobGroup", groups[i]);
				job.put("jobClass", scheduler.getJobDetail(names[j], groups[i]).getJobClass().getName());
				Trigger[] triggers = scheduler.getTriggersOfJob(names[j], groups[i]);
				// A job without triggers gets only its name, group and class; when a job has
				// several triggers, only the first is reported.
				if (triggers.length > 0) {
					// The state code is shifted by one to index STATES, so STATE_PAUSED 1 gives
					// index 2, PAUSED, and STATE_NONE -1 gives index 0, NONE.
					job.put("state", STATES[scheduler.getTriggerState(triggers[0].getName(), triggers[0].getGroup()) + 1]);
					job.put("nextFireTime", triggers[0].getNextFireTime());
					job.put("previousFireTime", triggers[0].getPreviousFireTime());
				}
				jobs.add(job);
			}
		}
		return jobs;
	}

	/**
	 * One entry a job now executing: jobName, jobGroup, triggerName, fireTime.
	 */
	static List listRunningJobs(Scheduler scheduler) throws SchedulerException {
		List running = new ArrayList();
		// Covers only the jobs running in this scheduler instance, as getCurrentlyExecutingJobs
		// reports them.
		for (Iterator it = scheduler.getCurrentlyExecutingJobs().iterator(); it.hasNext();) {
			JobExecutionContext jec = (JobExecutionContext) it.next();
			Map job = new HashMap();
			job.put("jobName", jec.getJobDetail().getName());
			job.put("jobGroup", jec.getJobDetail().getGroup());
			job.put("triggerName", jec.getTrigger().getName());
			job.put("fireTime", jec.getFireTime());
			running.add(job);
		}
		return running;
	}

	public void setScheduler(Scheduler scheduler) {
		// Must be set before perform; it is the only scheduler this action uses.
		this.scheduler = scheduler;
	}
}
