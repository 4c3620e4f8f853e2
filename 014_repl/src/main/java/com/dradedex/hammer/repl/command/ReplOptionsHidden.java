/*
 * Holds undocumented REPL options in an Options set kept apart from ReplOptions, registering each
 * as a ReplOptionHidden with lower-cased names and a ReplOptionHandler.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Options;

public class ReplOptionsHidden extends Options {

	// undocumented options
	public ReplOptionsHidden() {
		addOption("sa", "skipAudit", true, "Super-secret flag to use for deploy, changelogSync, status and rollback commands.\nWhen this is set to true, the operation will NOT be recorded in the Liquibase Enterprise Audit database.\nIntended for use ONLY in scripts like deployPackager.", new SkipAuditOptionHandler());
		addOption(null, "dropAndRecreateSequencesForChangeInStartValue", true, "Super-secret flag to use with DiffChangelog command.\nWhen this is set to true, then drop sequence and create sequence change are generated instead of alter sequence for difference in start value during diffChanglog.", new DropAndRecreateSequencesForChangeInStartValueOptionHandler());
	}
	
	private static final String SKIP_AUDIT = "sa";

	/**
	 * Lower-cases both names the same way ReplOptions does, so skipAudit is stored as skipaudit; a
	 * null short name stays null for the long-only option.
	 */
	private void addOption(String opt, String longOpt, boolean hasArg, String description, ReplOptionHandler handler) {
		String toLowerOpt = opt != null ? opt.toLowerCase() : null;
		String toLowerLongOpt = longOpt != null ? longOpt.toLowerCase(): null;
		ReplOptionHidden replOptionHidden = new ReplOptionHidden(toLowerOpt, toLowerLongOpt, hasArg, description, handler);
		addOption(replOptionHidden);
	}

}
