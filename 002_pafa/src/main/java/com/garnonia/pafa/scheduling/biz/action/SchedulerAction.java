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

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerMetaData;
import org.quartz.UnableToInterruptJobException;

/**
 * 调度控制台的调度器服务（service id schedulerAction）：列出调度器，待机、启动调度器，列出、停止运行中的Job线程.
 * The request object is a Map with ACTION_TYPE; the model answers "schedulers", or
 * "runningJobs" with "runningThreadCount" and "threadPoolSize", or "stopped".
 */
public class SchedulerAction implements Action {

	/**
	 * Spelt as the console's ListSchedulersController sends it.
	 */
	public static final String ACTION_TYPE_GETCLUSTERDSCHEDULERS = "ACTION_TYPE_GETCLUSTERDSCHEDULERS";

	public static final String ACTION_TYPE_STANDBYSCHEDULER = "ACTION_TYPE_STANDBYSCHEDULER";

	public static final String ACTION_TYPE_STARTSCHEDULER = "ACTION_TYPE_STARTSCHEDULER";

	public static final String ACTION_TYPE_LISTRUNNINGJOBTHREAD = "ACTION_TYPE_LISTRUNNINGJOBTHREAD";

	public static final String ACTION_TYPE_STOPRUNNINGJOBTHREAD = "ACTION_TYPE_STOPRUNNINGJOBTHREAD";

	private Scheduler scheduler;

	/**
	 * The current request object must be a Map carrying ACTION_TYPE, or the casts fail. The two
	 * job-thread actions return early with their own model. Standby, start and the listing action
	 * all end by listing the schedulers. A null or unrecognised type is refused.
	 */
	public ServiceResponse perform(ServiceRequest request) throws BusinessServiceException {
		String actionType = (String) ((Map) request.getCurrentRequestObject()).get("ACTION_TYPE");
		ServiceResponse response = new ServiceResponse();
		Map model = response.getModel();
		try {
			if (ACTION_TYPE_LISTRUNNINGJOBTHREAD.equals(actionType)) {
				// The running list is read once, so runningThreadCount always equals the size of
				// the list sent in the same model.
				List running = JobAction.listRunningJobs(scheduler);
				model.put("runningJobs", running);
				model.put("runningThreadCount", Integer.valueOf(running.size()));
				// The pool size is sent beside the running count so the console can compare how
				// many of the pool's threads are busy.
				model.put("threadPoolSize", Integer.valueOf(scheduler.getMetaData().getThreadPoolSize()));
				return response;
			} else if (ACTION_TYPE_STOPRUNNINGJOBTHREAD.equals(actionType)) {
				// No thread is named by the console: every job now executing that can be interrupted is interrupted.
				int stopped = 0;
				// The list is taken once. A job that ends before its turn is interrupted is simply
				// not counted.
				for (Iterator it = JobAction.listRunningJobs(scheduler).iterator(); it.hasNext();) {
					Map job = (Map) it.next();
					try {
						// Only jobs for which interrupt answers true are counted in "stopped".
						if (scheduler.interrupt((String) job.get("jobName"), (String) job.get("jobGroup")))
							stopped++;
					} catch (UnableToInterruptJobException e) {
						// not interruptible: leave it running and go on with the others
					}
				}
				model.put("stopped", Integer.valueOf(stopped));
				return response;
			} else if (ACTION_TYPE_STANDBYSCHEDULER.equals(actionType)) {
				// The state is changed before the listing below, so the answer already shows the
				// new mode.
				scheduler.standby();
			} else if (ACTION_TYPE_STARTSCHEDULER.equals(actionType)) {
				scheduler.start();
			} else if (!ACTION_TYPE_GETCLUSTERDSCHEDULERS.equals(actionType)) {
				throw new BusinessServiceException("Unknown ACTION_TYPE[" + actionType + "]");
			}
			model.put("schedulers", listSchedulers());
		} catch (SchedulerException e) {
			// Scheduler failures reach the caller as business exceptions, with the Quartz
			// exception kept as the cause.
			throw new BusinessServiceException(e.getMessage(), e);
		}
		return response;
	}

	/**
	 * The application's scheduler as the console shows it; with a clustered JDBC job store the
	 * other nodes share its name and jobs.
	 */
	private List listSchedulers() throws SchedulerException {
		// The answer is always a one-element list describing this scheduler instance.
		SchedulerMetaData meta = scheduler.getMetaData();
		Map s = new HashMap();
		s.put("schedulerName", meta.getSchedulerName());
		s.put("instanceId", meta.getSchedulerInstanceId());
		s.put("started", Boolean.valueOf(meta.isStarted()));
		s.put("inStandbyMode", Boolean.valueOf(meta.isInStandbyMode()));
		s.put("shutdown", Boolean.valueOf(meta.isShutdown()));
		s.put("clustered", Boolean.valueOf(meta.isJobStoreClustered()));
		// Only the job store's class name is sent, not the class itself.
		s.put("jobStore", meta.getJobStoreClass().getName());
		s.put("threadPoolSize", Integer.valueOf(meta.getThreadPoolSize()));
		s.put("runningSince", meta.getRunningSince());
		s.put("jobsExecuted", Integer.valueOf(meta.getNumberOfJobsExecuted()));
		List schedulers = new ArrayList();
		schedulers.add(s);
		return schedulers;
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}
}
