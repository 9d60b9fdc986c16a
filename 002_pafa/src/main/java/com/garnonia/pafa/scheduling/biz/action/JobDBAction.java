/*
 * Reads and updates the scheduler's TRIGGERS table through JdbcTemplate, so it sees and changes
 * the triggers of every node that shares that table. Pause and start each run two UPDATEs that
 * move trigger states between their running and paused forms. Every accepted action then ends by
 * querying all triggers for the "jobs" list. Each table name is built from tablePrefix, which must
 * match the schedulers' setting.
 */
package com.garnonia.pafa.scheduling.biz.action;

import com.garnonia.pafa.app.biz.action.Action;
import com.garnonia.pafa.app.biz.service.BusinessServiceException;
import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * 直接操作Quartz数据库表（JDBC JobStore）的Job服务，看得到集群中所有节点的Job.
 * Set on ListAllJobController, PauseJobController and StartJobController, which then call it in
 * place of jobAction: GETALLJOB lists the triggers of the TRIGGERS table with their job and state
 * ("jobs"), PAUSEJOBNOW and STARTJOBNOW set the state of a job's triggers, which the scheduler
 * nodes read when they acquire triggers.
 */
public class JobDBAction implements Action {

	private JdbcTemplate jdbcTemplate;

	/**
	 * org.quartz.jobStore.tablePrefix of the schedulers.
	 */
	private String tablePrefix = "QRTZ_";

	public ServiceResponse perform(ServiceRequest request) throws BusinessServiceException {
		Map param = (Map) request.getCurrentRequestObject();
		String actionType = (String) param.get("ACTION_TYPE");
		// Positional arguments for the two ? placeholders: the job name first, then the group.
		Object[] job = new Object[] { param.get("jobName"), param.get("jobGroup") };
		if (JobAction.ACTION_TYPE_PAUSEJOBNOW.equals(actionType)) {
			// Only waiting or acquired triggers become PAUSED; triggers in any other state keep
			// it.
			jdbcTemplate.update("update " + tablePrefix + "TRIGGERS set TRIGGER_STATE = 'PAUSED'"
					+ " where JOB_NAME = ? and JOB_GROUP = ? and TRIGGER_STATE in ('WAITING', 'ACQUIRED')", job);
			// Blocked triggers keep their blocked status as PAUSED_BLOCKED, so start can restore
			// it.
			jdbcTemplate.update("update " + tablePrefix + "TRIGGERS set TRIGGER_STATE = 'PAUSED_BLOCKED'"
					+ " where JOB_NAME = ? and JOB_GROUP = ? and TRIGGER_STATE = 'BLOCKED'", job);
		} else if (JobAction.ACTION_TYPE_STARTJOBNOW.equals(actionType)) {
			// The reverse of pause: PAUSED goes back to WAITING and PAUSED_BLOCKED back to
			// BLOCKED, whoever paused the trigger.
			jdbcTemplate.update("update " + tablePrefix + "TRIGGERS set TRIGGER_STATE = 'WAITING'"
					+ " where JOB_NAME = ? and JOB_GROUP = ? and TRIGGER_STATE = 'PAUSED'", job);
			jdbcTemplate.update("update " + tablePrefix + "TRIGGERS set TRIGGER_STATE = 'BLOCKED'"
					+ " where JOB_NAME = ? and JOB_GROUP = ? and TRIGGER_STATE = 'PAUSED_BLOCKED'", job);
		} else if (!JobAction.ACTION_TYPE_GETALLJOB.equals(actionType)) {
			throw new BusinessServiceException("Unknown ACTION_TYPE[" + actionType + "]");
		}
		ServiceResponse response = new ServiceResponse();
		// One row per trigger rather than per job, so a job with two triggers appears twice; rows
		// are ordered by group, then name.
		response.getModel().put("jobs", jdbcTemplate.query("select JOB_NAME, JOB_GROUP, TRIGGER_STATE, NEXT_FIRE_TIME from "
				+ tablePrefix + "TRIGGERS order by JOB_GROUP, JOB_NAME", new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				Map job = new HashMap();
				job.put("jobName", rs.getString("JOB_NAME"));
				job.put("jobGroup", rs.getString("JOB_GROUP"));
				job.put("state", rs.getString("TRIGGER_STATE"));
				// getLong returns 0 for a SQL NULL, which becomes new Date(0).
				job.put("nextFireTime", new Date(rs.getLong("NEXT_FIRE_TIME")));
				return job;
			}
		}));
		return response;
	}

	public void setDataSource(DataSource dataSource) {
		// Each call builds a new JdbcTemplate, and perform needs one to be set first.
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public void setTablePrefix(String tablePrefix) {
		// Joined into every table name of the SQL, so it must be the plain prefix that the
		// schedulers use.
		this.tablePrefix = tablePrefix;
	}
}
