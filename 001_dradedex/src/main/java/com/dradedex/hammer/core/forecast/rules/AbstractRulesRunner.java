/*
 * Wraps one rules-engine session obtained from the RulesService and gathers what is needed to run
 * rules against it. Construction fetches the service, creates the session, registers a debug
 * agenda listener that counts fired rules, and collects the project's linked .drl files. loadRules
 * walks a rules directory tree, loading every .drl file plus any matching linked file into the
 * service, counting files and accumulating compiler messages, and makes sure the "Responses" query
 * is present. Subclasses fill a session-object list with the add*ToSession helpers, call
 * executeRules, and should call cleanup when finished so the session is disposed.
 */
package com.dradedex.hammer.core.forecast.rules;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.WorkspaceProjectParser;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.container.ChangeContainer;
import com.dradedex.hammer.core.container.ChangeMetaDataContainer;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.rules.service.RulesService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import liquibase.util.StringUtils;

import org.apache.commons.collections.CollectionUtils;
import org.drools.core.event.DebugAgendaEventListener;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.kie.api.definition.rule.Rule;
import org.kie.api.event.rule.AfterMatchFiredEvent;
import org.kie.api.event.rule.AgendaEventListener;
import org.kie.api.runtime.KieSession;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRulesRunner {

	final Logger logger = LoggerFactory.getLogger(getClass());

	protected static final String QUERY_DRL = "query.drl";

	private DatabaseDef dbDef;
	private Project project;
	private String stageName;
	private KieSession session;
	private RulesService rulesService;
	private List<Response> rulesResponses;
	protected List<CompilerMessage> compilerMessages = Lists.newArrayList();
	/**
	 * Counts only files loaded through loadRules and its attached-rules step; classpath loads
	 * through loadRulesFileFromClasspath are not counted.
	 */
	private int ruleFileCount;
	/**
	 * Incremented by DroolsDebugAgendaListener on every fired match and never reset, so it is
	 * cumulative across all executeRules calls on this runner.
	 */
	private int firedCount = 0;

	/**
	 * Keys are normalized project-relative paths of linked .drl files; the empty map is replaced
	 * in init, and stays empty when there is no project.
	 */
	private Map<String, File> attachedRules = Collections.emptyMap();

	public AbstractRulesRunner() {
		// With a null project, attachedRules stays empty and getProject fails its assertion when
		// assertions are enabled.
		this(null, null);
	}

	public AbstractRulesRunner(DatabaseDef dbDef, Project project) {

		this.dbDef = dbDef;
		this.project = project;

		// Runs from the constructor, so in a subclass it executes before the subclass constructor
		// body has assigned that subclass's own fields.
		init();
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	private void init() {

		this.rulesService = ServiceFactory.INSTANCE.getRulesService();
		this.session = rulesService.createSession();

		// The listener is registered before any stage name is set; its assertion only checks
		// stageName when a rule fires, so setStageName or loadRules must run before executeRules.
		addListener();

		this.rulesResponses = Lists.newArrayList();
		ruleFileCount = 0;
		this.attachedRules = getLinkedResources();
	}

	/**
	 * Gets the mapping of paths to DRL (rule) files for all attached resources on
	 * the project. If the project is missing, then an empty map is returned.
	 * 
	 * @return map possibly empty but never null
	 */
	private Map<String, File> getLinkedResources() {
		if (project == null) {
			return Collections.emptyMap();
		}
		final FilenameFilter drlFilter = new DrlFileFilter();
		final Map<String, File> map = new LinkedHashMap<String, File>();
		final WorkspaceProjectParser wsParser = new WorkspaceProjectParser(project);
		for (Map.Entry<String, File> entry : wsParser.getLinkedResources().entrySet()) {
			final String relativePath = entry.getKey();
			final File file = entry.getValue();
			// Only the file name is inspected, so any linked resource ending in .drl in any letter
			// case is kept, whatever its directory.
			if (drlFilter.accept(file.getParentFile(), file.getName())) {
				map.put(normalize(relativePath), file);
			}
		}
		return map;
	}

	/**
	 * Normalizes paths so that declared resource paths match regardless of slash
	 * style.
	 */
	private static String normalize(String path) {
		// A null path becomes the empty string, and runs of slashes or backslashes collapse to one
		// slash, e.g. " rules\sub//a.drl " becomes "rules/sub/a.drl".
		return StringUtils.trimToEmpty(path).replaceAll("[\\\\/]+", "/");
	}

	private void addListener() {
		addListener(new DroolsDebugAgendaListener());
	}

	/**
	 * Add an agenda event listener to the session.
	 *
	 * @param agendaEventListener
	 */
	protected void addListener(AgendaEventListener agendaEventListener) {
		// A null listener is ignored, so callers may pass an optional listener straight through.
		if (agendaEventListener != null) {
			session.addEventListener(agendaEventListener);
		}
	}

	public void cleanup() {
		if (session != null) {
			rulesService.disposeSession(session);
		}
	}

	public List<Response> getRulesResponses() {
		return rulesResponses;
	}

	public DatabaseDef getDbDef() {
		return dbDef;
	}

	public int getRuleFileCount() {
		return ruleFileCount;
	}

	public int getFiredCount() {
		return firedCount;
	}

	/**
	 * Get the project. Only valid when the object was constructed with a project.
	 * 
	 * @return the project
	 */
	public Project getProject() {
		// With assertions disabled this returns null instead of failing when no project was given.
		assert project != null : "Do not call getProject() unless you construct the object with a Project.";
		return project;
	}

	public void initCompilerMessages() {
		compilerMessages.clear();
	}

	public List<CompilerMessage> getCompilerMessages() {
		return compilerMessages;
	}

	/**
	 * Appends EMF copies of the containers' change sets in reverse order, so for containers A, B,
	 * C the list receives copies of C, B, A after whatever it already holds.
	 */
	protected void addChangeSetsToSession(List<ChangeSetContainer> changeSetContainers, List<Object> sessionObjects) {
		List<ChangeSetType> changeSets = Lists.newArrayList();
		for (ChangeSetContainer changeSetContainer : changeSetContainers) {
			changeSets.add(changeSetContainer.getChangeSet());
		}
		ChangeSetType[] array = new ChangeSetType[changeSets.size()];
		int i = 0;
		for (ChangeSetType changeSet : changeSets) {
			array[i] = changeSet;
			i++;
		}
		CollectionUtils.reverseArray(array);
		List<ChangeSetType> list = Lists.newArrayList(array);
		for (ChangeSetType changeSet : list) {
			sessionObjects.add(EcoreUtil.copy(changeSet));
		}
	}

	/**
	 * Flattens the changes of all containers in order, reverses the whole sequence, and wraps each
	 * one with a copy of its change set, the change object itself and its rollbackable flag.
	 */
	protected void addChangeContainersToSession(List<ChangeSetContainer> changeSetContainers,
			List<Object> sessionObjects) {
		List<ChangeContainer> changeContainers = Lists.newArrayList();
		for (ChangeSetContainer changeSetContainer : changeSetContainers) {
			for (ChangeContainer changeContainer : changeSetContainer.getLbChanges()) {
				changeContainers.add(changeContainer);
			}
		}
		ChangeContainer[] array = new ChangeContainer[changeContainers.size()];
		int i = 0;
		for (ChangeContainer changeContainer : changeContainers) {
			array[i] = changeContainer;
			i++;
		}
		CollectionUtils.reverseArray(array);
		List<ChangeContainer> list = Lists.newArrayList(array);
		for (ChangeContainer changeContainer : list) {
			ChangeMetaDataContainer container = new ChangeMetaDataContainer(
					EcoreUtil.copy(changeContainer.getChangeSet()), changeContainer.getChange(),
					changeContainer.isRollbackable());
			sessionObjects.add(container);
		}
	}

	/**
	 * Returns without scanning when the engine is off, the directory is null, or the directory had
	 * to be created; otherwise it loads this level, the matching attached rules, then each
	 * subdirectory recursively.
	 */
	protected void loadRules(File rulesDir, String stageName) {

		// Do not load rules if rules engine is off
		if (!CoreUtil.rulesEngineOn()) {
			return;
		}

		// rulesDir is null, so there is nothing to do but post a message and return
		if (rulesDir == null) {
			compilerMessages.add(new CompilerMessage(CompileStatus.FAILED, "The rules directory was not specified."));
			return;
		}

		// rulesDir does not exist, so no problem, try to create it, and return. Return
		// messages should indicate the status of the creation.
		if (!rulesDir.exists()) {

			// mkdirs can return false because the directory appeared meanwhile, hence the second
			// exists() check before reporting a failure.
			boolean b = rulesDir.mkdirs();

			// If creation failed and the directory still does not exist
			if (!b && !rulesDir.exists()) {
				compilerMessages.add(new CompilerMessage(CompileStatus.FAILED,
						"The rules directory '%s' does not exist and cannot be created.", rulesDir.getPath()));
			} else {
				compilerMessages.add(new CompilerMessage(CompileStatus.INFO,
						"The rules directory '%s' has been created.", rulesDir.getPath()));
			}

			return;
		}

		// search for rules files within the directory (non-recursive)
		File[] rulesFiles = rulesDir.listFiles(new DrlFileFilter());

		// listFiles returns null when the path is not a readable directory, in which case no file
		// is loaded at this level.
		if (rulesFiles != null) {
			for (File rulesFile : rulesFiles) {
				List<CompilerMessage> messagesForFile = loadRulesFile(rulesFile);
				compilerMessages.addAll(messagesForFile);
				logger.info("Loaded " + stageName + " rules from file " + rulesFile);
				ruleFileCount++;
			}
		}

		// Runs once per directory visited, including each subdirectory reached by the recursion
		// below.
		includeAttachedRules(rulesDir, stageName);

		/* recursively search sub-directories */

		File[] rulesSubDirs = rulesDir.listFiles(new DirectoryFileFilter());

		if (rulesSubDirs != null) {
			for (File rulesSubDir : rulesSubDirs) {
				loadRules(rulesSubDir, stageName);
			}
		}

		// Set after the subdirectories have been processed; every recursion level stores the same
		// name.
		this.stageName = stageName;

		attachResponseObject();
	}

	private void includeAttachedRules(File rulesDir, String stageName) {
		final String normalizedRulesDirPath = normalize(rulesDir.getAbsolutePath());
		for (Map.Entry<String, File> entry : attachedRules.entrySet()) {
			final String relativeRulePath = entry.getKey();
			// Strips the trailing "/name.drl", e.g. "rules/forecast/custom.drl" becomes
			// "rules/forecast"; a key with no slash is left unchanged and is compared whole.
			final String relativeRuleDirPath = relativeRulePath.replaceAll("(?i)/[^/]*\\.drl$", "");
			// Plain suffix test on the normalized absolute path, so "C:\ws\proj\rules\forecast"
			// (normalized to "C:/ws/proj/rules/forecast") matches the key above.
			if (normalizedRulesDirPath.endsWith(relativeRuleDirPath)) {
				File rulesFile = entry.getValue();
				List<CompilerMessage> messagesForFile = loadRulesFile(rulesFile);
				compilerMessages.addAll(messagesForFile);
				logger.info("Loaded " + stageName + " rules from file " + rulesFile);
				ruleFileCount++;
			}
		}
	}

	protected void attachResponseObject() {

		// query.drl is loaded only while the service reports no "Responses" query, so the repeated
		// calls from each recursion level and from subclasses do not add messages once it exists.
		if (!rulesService.queryExists("Responses")) {
			final List<CompilerMessage> messagesForRules = rulesService.loadRulesFromClasspath(QUERY_DRL);
			compilerMessages.addAll(messagesForRules);
		}
	}

	public List<Response> executeRules(RulesService.RulesStage stage, List<Object> sessionObjects) {

		List<Response> responses = rulesService.execute(stage, session, sessionObjects);

		// Keep all responses so they can be retrieved later through getRulesResponses()
		rulesResponses.addAll(responses);

		// This local shadows the field and holds the total since construction, so the logged
		// number also includes rules fired in earlier executions.
		int firedCount = getFiredCount();
		logger.info("There were " + firedCount + " rules fired in " + stage.getDisplayName());

		return responses;
	}

	private static final class DirectoryFileFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			return new File(dir, name).isDirectory();
		}
	}

	public List<CompilerMessage> loadRulesFile(File rulesFile) {

		// Unlike loadRules, this neither counts the file nor stores the returned messages; the
		// caller has to do both.
		return rulesService.loadRulesFromFile(rulesFile);
	}

	public List<CompilerMessage> loadRulesFileFromClasspath(String path) {

		logger.info("Loaded rules from classpath " + path);
		return rulesService.loadRulesFromClasspath(path);
	}

	private static final class DrlFileFilter implements FilenameFilter {

		@Override
		public boolean accept(File dir, String name) {
			// Lower-casing first makes ".DRL" and ".Drl" match as well; the directory argument is
			// ignored.
			String lowerFileName = name.toLowerCase();
			if (lowerFileName.endsWith(".drl"))
				return true;
			return false;
		}
	}

	private class DroolsDebugAgendaListener extends DebugAgendaEventListener {

		public void afterMatchFired(AfterMatchFiredEvent event) {

			assert stageName != null : "Listener was added without setting the stage name";

			Rule rule = event.getMatch().getRule();
			// Builds "package : name", e.g. package "com.x" and rule "R1" give "com.x : R1", or
			// just "R1" when the package is null.
			String packageName = (rule.getPackageName() != null ? rule.getPackageName() + " : " : "");
			String ruleName = packageName + rule.getName();

			logger.info("The " + stageName + " rule " + ruleName + " was fired");

			firedCount++;

			Map<String, Object> metadata = rule.getMetaData();

			for (Map.Entry<String, Object> stringObjectEntry : metadata.entrySet()) {
				String key = stringObjectEntry.getKey();
				logger.info("Metadata: Key = " + key + " Value = " + metadata.get(key));
			}
		}
	}
}
