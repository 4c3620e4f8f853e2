/*
 * Acts as the audit-database callback that records an audit id on a project and then persists the
 * project state held by the shared options context.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.auditdb.AuditDbProjectUpdater;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditDbSimpleProjectUpdater implements AuditDbProjectUpdater {

	private DradedexOptionsContext optionsContext;
	
	private static Logger logger = LoggerFactory.getLogger(AuditDbSimpleProjectUpdater.class);
	public AuditDbSimpleProjectUpdater(DradedexOptionsContext optionsContext) {
		this.optionsContext = optionsContext;
	}
	
	@Override
	public void updateProjectWithAuditId(String uuid, Project project) {
		project.setProjectsId(uuid);
			// An IOException is logged and shown on the console but not rethrown, so the caller
			// continues even when the save fails.
			try {
				ReplUtil.saveProject(optionsContext);
			} catch (IOException ioe) {
				logger.error(ioe.getMessage(), ioe);
				ReplUtil.consoleExceptionReport(ioe);
			}
	}
}
