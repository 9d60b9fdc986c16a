/*
 * Drives JobDBAction against Quartz trigger tables in an embedded H2 database and checks how
 * listing, pausing and starting a job change the trigger states it reports. Each call builds a
 * request map with an action type, a job name and the DEFAULT group, runs perform, and folds the
 * two listed jobs' states into one first/second string. All calls share one database, so each
 * assertion depends on the state the previous call left.
 */
package com.garnonia.pafa.scheduling;

import static org.junit.Assert.assertEquals;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.scheduling.biz.action.JobDBAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

/**
 * The console's jobs on the tables of a Quartz JDBC job store, as ListAllJob-, PauseJob- and
 * StartJobController call them when their jobDBAction is set.
 */
public class JobDBActionTest {

	/**
	 * The list must hold two jobs with cleanup first, so the second state is the report job's; for
	 * example WAITING/PAUSED means only report was paused.
	 */
	private static String state(JobDBAction action, String actionType, String jobName) throws Exception {
		Map param = new HashMap();
		param.put("ACTION_TYPE", actionType);
		param.put("jobName", jobName);
		param.put("jobGroup", "DEFAULT");
		ServiceRequest request = new ServiceRequest();
		request.setCurrentRequestObject(param);
		List jobs = (List) action.perform(request).getModel().get("jobs");
		assertEquals(2, jobs.size());
		Map first = (Map) jobs.get(0);
		assertEquals("cleanup", first.get("jobName"));
		return first.get("state") + "/" + ((Map) jobs.get(1)).get("state");
	}

	@Test
	public void jobsAreListedPausedAndStartedInTheTables() throws Exception {
		JobDBAction action = new JobDBAction();
		DataSource tables = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).setName("qrtz")
				.addScript("scheduling/qrtz-triggers.sql").build();
		action.setDataSource(tables);
		assertEquals("WAITING/WAITING", state(action, "ACTION_TYPE_GETALLJOB", null));
		// Pausing turns report's WAITING into PAUSED, and starting turns it back to WAITING while
		// cleanup stays untouched.
		assertEquals("WAITING/PAUSED", state(action, "ACTION_TYPE_PAUSEJOBNOW", "report"));
		assertEquals("WAITING/WAITING", state(action, "ACTION_TYPE_STARTJOBNOW", "report"));
		// a stateful job's run in progress blocks its trigger; the pause still holds it
		new JdbcTemplate(tables).update("update QRTZ_TRIGGERS set TRIGGER_STATE = 'BLOCKED' where JOB_NAME = ?", "report");
		// From BLOCKED, a pause gives PAUSED_BLOCKED and a start gives back BLOCKED rather than
		// WAITING, so the blocked state survives both steps.
		assertEquals("WAITING/PAUSED_BLOCKED", state(action, "ACTION_TYPE_PAUSEJOBNOW", "report"));
		assertEquals("WAITING/BLOCKED", state(action, "ACTION_TYPE_STARTJOBNOW", "report"));
	}
}
