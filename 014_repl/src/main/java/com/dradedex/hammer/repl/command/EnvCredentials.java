package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.repl.util.CommandException;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Maps environment variables onto the user names and passwords held in a DradedexOptionsContext.
 * Every password read from the environment goes through CoreUtil.encrypt before it is stored; user
 * names are stored as they are.
 */
public class EnvCredentials {

	private static final String DDB_PASS_DBDEF_PATTERN = "DDB_PASS_(.*)";
	private static final String DDB_USER_DBDEF_PATTERN = "DDB_USER_(.*)";

	//  Names of the environment variables read into the cmd context
	public static final String USER = "DDB_USER";
	public static final String PASS = "DDB_PASS";
	public static final String REF_USER = "DDB_REF_USER";
	public static final String REF_PASS = "DDB_REF_PASS";
	public static final String TARGET_USER = "DDB_TARGET_USER";
	public static final String TARGET_PASS = "DDB_TARGET_PASS";
	public static final String AUDIT_USER = "DDB_AUDIT_USER";
	public static final String AUDIT_PASS = "DDB_AUDIT_PASS";
	public static final String DMC_USER = "DDB_DMCDB_USER";
	public static final String DMC_PASS = "DDB_DMCDB_PASS";
	
	/**
	 * Read once, when the instance is created, so variables set later in the process are not seen
	 * by this instance.
	 */
	private Map<String,String> envMap = System.getenv();

	/**
	 * Fills command context from environment variables for command. Logic for which variables are used in the env based on command:
	 * 
	 * fillDdbCredentials will fill with the the following patterns:
	 *   <DDB_USER>==<DDB_PASS> to the database defined by the first parameter
	 *   DDB_USER_<database name>==DDB_PASS_<database name> to databases according to the pattern
	 *   
	 * fillRefTargetCredentials will fill with the the following patterns for the first and second database parameter:
	 *   <DDB_REF_USER>==<DDB_REF_PASS> or <DDB_USER>==<DDB_PASS> to first defined database
	 *   <DDB_TARGET_USER>==<DDB_TARGET_PASS> or <DDB_USER>==<DDB_PASS> to second defined database
	 * 
	 * @param cmdContext
	 */
	public DradedexOptionsContext fillCmdCredentials(String name, DradedexOptionsContext cmdContext, List<String> params) throws CommandException {
		// Names not listed here leave the context untouched, and the same context is returned
		// either way.
		switch (name) {
		case "status":
		case "statusDetails":
		case "history":
		case "testConnect":
		case "clearCheckSums":
		case "changelogSync" :
		case "forceSync" :
		case "snapshot":
		case "releaseLocks":
		case "validateStoredLogic":
		case "deploy":
		case "forecast":
		case "rollback":
		case "dbshow":
		case "groovy":
			// Each of these commands works on one database definition, named by its first
			// parameter.
			fillDdbCredentials(cmdContext, params);
			break;
		case "diff":
		case "diffChangelog":
			// The diff commands compare two definitions, so the first and second parameters are
			// filled separately.
			fillRefTargetCredentials(cmdContext, params);
			break;
		default:
			break;
		}
		return cmdContext;
	}

	/**
	 * Fills environment variables for a single database with delayed credentials.
	 * @param cmdContext
	 * @param dbDef
	 * @throws CommandException 
	 */
	public void fillDelayedFromEnv(DradedexOptionsContext cmdContext, DatabaseDef dbDef) throws CommandException {
		// Only definitions that defer their credentials are filled; any other DatabaseDef leaves
		// the context as it was.
		if (dbDef instanceof DelayedCredentialDbDef) {
			// The per-name DDB_USER_<name> and DDB_PASS_<name> variables go in first; the generic
			// DDB_USER and DDB_PASS are applied to this definition after them.
			fillAllMatchingFromEnv(cmdContext);
			fillFromEnv(cmdContext, dbDef.getName(), USER, PASS, null, null);
		}
	}

	/**
	 * Fills with all options but for first parameter follows the pattern by default according the the javadoc for the main method.
	 * @param cmdContext
	 * @param params
	 * @throws CommandException if the matched Env values are inconsistant
	 */
	private void fillDdbCredentials(DradedexOptionsContext cmdContext, List<String> params) throws CommandException {
		// This runs even when params is null or empty, so every DDB_USER_<name> and
		// DDB_PASS_<name> variable is still applied.
		fillAllMatchingFromEnv(cmdContext);

		if (params != null && !params.isEmpty()) {
			String firstDbDefName = params.get(0);
			// A groovy command takes a script path as its first parameter, not a definition name,
			// so no credentials are keyed to it.
			if (firstDbDefName.endsWith(".groovy")) {
				// a groovy script argument is not filled from the environment
			} else {
				fillFromEnv(cmdContext, firstDbDefName, USER, PASS, null, null);
			}
		}
	}

	/**
	 * Fill command context with the first two parameters for diff commands.
	 * @param cmdContext
	 * @param params
	 * @throws CommandException if the matched Env values are inconsistant
	 */
	private void fillRefTargetCredentials(DradedexOptionsContext cmdContext, List<String> params) throws CommandException {
		// Both a reference and a target name are needed. With fewer than two parameters, nothing
		// is filled at all, not even the per-name variables.
		boolean hasRefTarget = (params != null && params.size() >= 2);
		if (!hasRefTarget) {
			return ;
		}
		String refDbDefName = params.get(0);
		String targetDbDefName = params.get(1);

		// Each side prefers its own variable pair and falls back to the shared DDB_USER and
		// DDB_PASS. If only the shared pair is set, both sides get the same credentials.
		fillFromEnv(cmdContext, refDbDefName, REF_USER, REF_PASS, USER, PASS);
		fillFromEnv(cmdContext, targetDbDefName, TARGET_USER, TARGET_PASS, USER, PASS);
	}
	
	/**
	 * Fill Audit user/ password credentials.
	 * @param context
	 * @return
	 * @throws CommandException 
	 */
	public DradedexOptionsContext fillAuditCredentials(DradedexOptionsContext context) throws CommandException {
		Project project = context.getProject();
		if (project == null) return context;
		DatabaseDef auditDb = project.getAuditDB();
		if (auditDb != null) {
			String auditDbDefName = auditDb.getName();
			// DDB_DMCDB_USER and DDB_DMCDB_PASS take priority, with DDB_AUDIT_USER and
			// DDB_AUDIT_PASS as the fallback.
			fillFromEnv(context, auditDbDefName, DMC_USER, DMC_PASS, AUDIT_USER, AUDIT_PASS);
		}

		return context;
	}

	/**
	 * Fill command context with environment settings for every matching <code>*_&lt;dbDefName&gt;</code>
	 * <dl>
	 *   <dt>DDB_USER_&lt;dbDefName&gt;</dt><dd>to fill the user name of dbDefName</dd>
	 *   <dt>DDB_PASS_&lt;dbDefName&gt;</dt><dd>to fill the encrypted password of dbDefName</dd>
	 * </dl>
	 * @param cmdContext
	 */
	private void fillAllMatchingFromEnv(DradedexOptionsContext cmdContext) {
		// The patterns must match the whole key. DDB_USER_PROD yields PROD, while a bare DDB_USER
		// has no suffix and never matches.
		Pattern pUser = Pattern.compile(DDB_USER_DBDEF_PATTERN);
		Pattern pPass = Pattern.compile(DDB_PASS_DBDEF_PATTERN);

		// Values found here are added only when the context has no credential set for the same
		// name, so values from the command line are kept.
		for (String envKey : envMap.keySet()) {
			String dbDefName = matchedKey(pUser, envKey);
			// A key that matches with an empty suffix, such as DDB_USER_, is skipped because the
			// name is blank.
			if ( StringUtils.isNotBlank(dbDefName) ) {
				if (!cmdContext.hasUsername(dbDefName)) {
					cmdContext.addUsername(dbDefName, envMap.get(envKey));
				}
			}
			else {
				dbDefName = matchedKey(pPass, envKey);
				if ( StringUtils.isNotBlank(dbDefName) && !cmdContext.hasPassword(dbDefName) ) {
					cmdContext.addPassword(dbDefName, CoreUtil.encrypt(envMap.get(envKey)));
				}
			}
		}
	}

	private String matchedKey(Pattern pattern, String string) {
		Matcher m = pattern.matcher(string);
		if (m.matches()) return m.group(1);
		return null; //no match
	}

    /*
     * 1. cmdContext(from cmdLine) takes first precedence
     * 2. environment variable based on dbDef takes second precedence
     * 3. environment variable generically targets primary(USER,PASS) or  specially targets diff ref and target (REF_USER,REF_PASS) (TARGET_USER,TARGET_PASS)
     * 4. unless generic env match used, in which case diff ref and target use same values when given
     */
    /**
     * fill matched values with environment settings.
     * @param cmdContext the context to modify
     * @param dbDef name of the database definition that matches user/password keys in the command context  
     * @param userVar	environment variable for specific database user
     * @param passVar	environment variable for specific database password
     * @param backupUserVar generic environment variable for database user, may be null
     * @param backupPassVar	generic environment variable for database password, may be null
	 * @throws CommandException if the matched Env values are inconsistant
     */
    private void fillFromEnv(DradedexOptionsContext cmdContext, String dbDef, 
    		String userVar, String passVar, String backupUserVar, String backupPassVar) throws CommandException {
        // Precedence: the command line, whether set for this definition or as GLOBAL, wins over
        // userVar; userVar wins over backupUserVar.
        if (envMap.containsKey(userVar)) {
			// This test runs before the password check below, so a user name supplied on the
			// command line also suppresses the missing-password error.
			if (cmdContext.hasUsername(dbDef) || cmdContext.hasUsername("GLOBAL")) {
				// don't overwrite database specific values from commandline
			} else if (envMap.containsKey(userVar) && !envMap.containsKey(passVar)) {
				String err = "Password is not set in environment variable "+passVar+" even though user name is set in "+userVar;
				throw new CommandException (err);
			} else {
				cmdContext.addUsername(dbDef, envMap.get(userVar));
			}
		} else if (backupUserVar!=null && envMap.containsKey(backupUserVar) && !cmdContext.hasUsername(dbDef) && !cmdContext.hasUsername("GLOBAL")) {
			cmdContext.addUsername(dbDef, envMap.get(backupUserVar));
		}
        
		// The password is handled separately from the user name above, so a password variable set
		// on its own is still applied.
		if (envMap.containsKey(passVar)) {
			if (!cmdContext.hasPassword(dbDef) && !cmdContext.hasPassword("GLOBAL")) {
				// don't overwrite database specific values from commandline
				cmdContext.addPassword(dbDef, CoreUtil.encrypt(envMap.get(passVar)));
			}
		} else if (backupPassVar!=null && envMap.containsKey(backupPassVar)) {
			// Like the specific-variable branch, this fallback keeps a password already in the
			// context.
			if (!cmdContext.hasPassword(dbDef) && !cmdContext.hasPassword("GLOBAL")) {
				cmdContext.addPassword(dbDef, CoreUtil.encrypt(envMap.get(backupPassVar)));
			}
		}
    }
}
