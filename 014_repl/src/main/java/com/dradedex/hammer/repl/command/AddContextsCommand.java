/*
 * Adds context attributes to changesets in the project's changelog and saves it. run checks the
 * options and picks one of two selections. The first is by origFileName and origFilePath,
 * optionally narrowed by labels and a script checksum and optionally widened to older versions
 * through filterByVersion. The second is by a label expression, narrowed by script checksum under
 * the matchAll rule. Both end in addContexts, which merges the new contexts into each selected
 * container, followed by ReplUtil.saveChangelog, whose status becomes the result.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.repl.predicate.LabelsLookupPredicate;
import com.dradedex.hammer.repl.predicate.OrigFileAndLabelsLookupPredicate;
import com.dradedex.hammer.repl.predicate.OrigFileLookupPredicate;
import com.dradedex.hammer.repl.predicate.ScriptChecksumLookupPredicate;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.LabelExpression;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class AddContextsCommand implements Command {
    @Override
    public String getName() {
        return "addContexts";
    }

    @Override
    public String getHelp() {
        return "Add contexts to change sets.";
    }

    @Override
    public String getMoreHelp() {
        // Help text printed on argument errors; it documents the options run reads and marks the
        // command as deprecated in favour of modifyChangeSet.
        final StringBuilder sb = new StringBuilder();
        sb.append("\n");
		sb.append("DEPRECATED: The addContexts command is deprecated and may be removed in future versions of Liquibase Enterprise. ");
		sb.append("Please see the usage instructions for the modifyChangeSet command.");
		sb.append("\n")
                .append("\n")
                .append("The example below shows an addContexts command and the equivalent modifyChangeSet command:")
                .append("\n")
                .append("  hammer addContexts" +
                		" --lookupChangesets=<label expression> --context=<comma separated list of contexts to add>")
                .append("\n")
                .append("  hammer modifyChangeSet" +
                		" --action=ADD --searchLabels=<label expression> --modifyContexts=<comma separated list of contexts to add>")
                .append("\n")
                .append("\n")
                .append("Adds context attributes to a set of changesets in the changelog that are selected using a label expression.")
                .append("\n")
                .append("This command is used by the deploy packager to indicate that a group of changesets is ready to be deployed")
                .append("\n")
                .append("to a new environment.")
                .append("\n")
                .append("\n")
                .append("USAGE: ")
                .append("\n")
                .append("  addContexts --lookupChangesets=<label expression>")
                .append("\n")
                .append("              --context=<comma separated list of contexts to add>")
                .append("\n")
                .append("              --scriptChecksum=<SQL script checksum value>")
                .append("\n")
                .append("              --matchAll=<true/false>")
                .append("\n")
                .append("              --origFileName=<name of file>")
                .append("\n")
                .append("              --origFilePath=<path to directory> ")
                .append("\n")
                .append("              --updateOldChangesets=<true/false> ")
                .append("\n")
                .append("\n")
                .append("Options:")
                .append("\n")
                .append("  lookupChangesets    - Label expression used to match the change sets (required)")
                .append("\n")
                .append("  context             - Comma-separated list of contexts (required)")
                .append("\n")
                .append("  scriptChecksum      - SQL script checksum value")
                .append("\n")
                .append("  matchAll            - If scriptChecksum is provided, it must match all change ")
                .append("sets matching the label expression in --lookupChangeSets in order for context(s) to be applied. Default value is true")
                .append("\n")
                .append("  origFileName        - Value used to match the change sets. It goes together with origFilePath")
                .append("(optional)")
                .append("\n")
                .append("  origFilePath        - Value used to match the change sets. It goes together with origFileName")
                .append("(optional)")
                .append("\n")
                .append("  updateOldChangesets - Previous versions of change set (matched by origFileName and origFilePath but not matched by scriptChecksum)")
                .append("\n")
                .append("             will be also updated with new context attribute. Default value is false")
                .append("\n");
        return sb.toString();
    }

	@Override
	public ExitStatus run(final DradedexOptionsContext optionsContext, final List<String> parameters)
			throws CommandException {
		// All inputs come from the options context; the parameters list is not read.
		String labelsToFind = optionsContext.getLookupChangesets();
		String contextsToApply = optionsContext.getContexts();
		String scriptChecksum = optionsContext.getScriptChecksum();
		String origFileName = optionsContext.getOrigFileName();
		String origFilePath = optionsContext.getOrigFilePath();
		boolean matchAll = optionsContext.isMatchAll();
		boolean updateOldChangesets = optionsContext.isUpdateOldChangesets();

		boolean hasArgumentErrors = false;
		// isEmpty lets a whitespace-only list of contexts through, whereas the file options below
		// are tested with isBlank.
		if (StringUtils.isEmpty(contextsToApply)) {
			ReplUtil.consoleErr("You must supply a list of contexts to add.");
			hasArgumentErrors = true;
		}
		if (hasArgumentErrors) {
			ReplUtil.consoleErr(getMoreHelp());
			return failureStatus();
		}
		ReplUtil.validProject(optionsContext);
		// Add contexts to changesets matching origFileName and origFilePath
		if (StringUtils.isNotBlank(origFileName) && StringUtils.isNotBlank(origFilePath)) {
			// File-based selection wins whenever both origFileName and origFilePath are set, and
			// the label expression is then optional and unchecked. Any exception from the
			// selection or the save is rethrown as a RuntimeException naming the contexts and
			// label expression.
			try {
				return applyContexts(optionsContext.getProject(), labelsToFind, contextsToApply, scriptChecksum,
						origFileName, origFilePath, updateOldChangesets);
			} catch (Exception ex) {
				throw new RuntimeException("Failed to assign contexts '" + contextsToApply
						+ "' for changesets matching label expression '" + labelsToFind + "'", ex);
			}
		} else if (StringUtils.isNotBlank(origFileName) && StringUtils.isBlank(origFilePath)) {
			// Giving only one of the two file options is an argument error: help is printed and
			// failure returned, with no specific message.
			ReplUtil.consoleErr(getMoreHelp());
			return failureStatus();
		} else if (StringUtils.isBlank(origFileName) && StringUtils.isNotBlank(origFilePath)) {
			ReplUtil.consoleErr(getMoreHelp());
			return failureStatus();
		}

		// Reached only when neither file option is set, so the label expression is required here.
		if (StringUtils.isEmpty(labelsToFind)) {
			ReplUtil.consoleErr("You must supply a lookupChangesets label expression.");
			ReplUtil.consoleErr(getMoreHelp());
			return failureStatus();
		}

		try {
			return this.applyContexts(optionsContext.getProject(), labelsToFind, contextsToApply, scriptChecksum,
					matchAll);
		} catch (Exception ex) {
			throw new RuntimeException("Failed to assign contexts '" + contextsToApply
					+ "' for changesets matching label expression '" + labelsToFind + "'", ex);
		}
	}

	private ExitStatus applyContexts(final Project project, final String labelsToFind,
									 final String contextsToApply, final String scriptChecksum, boolean matchAll) {
		final DatabaseChangeLogType changeLog = project.getChangelog();

		// Containers are first narrowed to those matching the label expression. An empty result
		// returns plain failure, unlike the file-based path, which returns noChangeSetsFound.
		LabelExpression labelExpression = new LabelExpression(labelsToFind);
		Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(project);
		containers = CollectionUtils.select(containers, new LabelsLookupPredicate(labelExpression));

		if (containers.isEmpty()) {
			ReplUtil.consoleOut("No change sets matched the label expression '" + labelExpression + "'");
			return ExitStatus.failure();
		}

		// Example: five label matches of which three carry the checksum. With matchAll this
		// returns checkSumDidNotMatch. Without it, the three get the contexts and the other two
		// stay unchanged, since only checksum matches are ever updated.
		Collection<DradedexChangelogContainer> matchedByChecksum = CollectionUtils.select(containers,
				new ScriptChecksumLookupPredicate(scriptChecksum));
		// With matchAll every changeset matching the label expression must match the checksum,
		// otherwise at least one of them must
		if (matchAll) {
			if (matchedByChecksum.size() != containers.size()) {
				ReplUtil.consoleOut(" Liquibase Enterprise was able to locate existing Change Sets for the" +
						" label expression '" + labelExpression + "' but the scriptChecksums that were associated \n" +
						"with those Change Sets do not match the value '" + scriptChecksum + "'");

				return ExitStatus.checkSumDidNotMatch();
			}
		} else {
			if (matchedByChecksum.isEmpty()) {
				ReplUtil.consoleOut(" Liquibase Enterprise was able to locate existing Change Sets for the" +
						" label expression '" + labelExpression + "' but NONE of the scriptChecksums that were " +
						"associated \n" +
						"with those Change Sets match the value '" + scriptChecksum + "'");

				return ExitStatus.checkSumDidNotMatch();
			}
		}

		addContexts(matchedByChecksum, contextsToApply);

		// The status of saving the changelog fetched at the start becomes the command's status.
		return ReplUtil.saveChangelog(project, changeLog);
	}

	private ExitStatus applyContexts(final Project project, final String labelsToFind, final String contextsToApply,
									 final String scriptChecksum, String origFileName, String origFilePath,
									 boolean updateOldChangesets) {
		final DatabaseChangeLogType changeLog = project.getChangelog();

		Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(project);

		// If labelsToFind is blank, call OrigFileLookupPredicate instead of OrigFileAndLabelsLookupPredicate
		if (StringUtils.isEmpty(labelsToFind)) {
			containers = CollectionUtils.select(containers, new OrigFileLookupPredicate(origFileName, origFilePath));
		} else {
			containers = CollectionUtils.select(containers,
					new OrigFileAndLabelsLookupPredicate(origFileName, origFilePath, labelsToFind));
		}

		if (containers.isEmpty()) {
            ReplUtil.consoleOut(String.format("No Change Sets/Includes found for origFileName:%s and origFilePath:%s",
            		origFileName ,origFilePath));
            return ExitStatus.noChangeSetsFound();
		}
		// Without a checksum, every file match gets the contexts and updateOldChangesets has no
		// effect.
		if (scriptChecksum == null) {
			addContexts(containers, contextsToApply);
			return ReplUtil.saveChangelog(project, changeLog);
		} else {
			Collection<DradedexChangelogContainer> matchedByChecksum = CollectionUtils.select(containers,
					new ScriptChecksumLookupPredicate(scriptChecksum));
			// A checksum that matches none of the file matches is reported as noChangeSetsFound
			// rather than checkSumDidNotMatch.
			if (matchedByChecksum.isEmpty()) {
				ReplUtil.consoleOut(String.format("Liquibase Enterprise was unable to locate existing Change Sets "
								+ "for the origFileName: %s and origFilePath: %s script checksum value: %s",
						origFileName,
						origFilePath, scriptChecksum));
				return ExitStatus.noChangeSetsFound();
			} else {
				Collection<DradedexChangelogContainer> matchedContainers = matchedByChecksum;
				// Changesets to process are those matched by checksum + all old identical changesets
				// Identical means old changeset which is matched by origFileName & origFilePath
				if (updateOldChangesets && !matchedByChecksum.isEmpty()) {
					// The last checksum match, in the order the containers were gathered, sets the
					// upper-bound version. The result replaces the checksum matches, so a checksum
					// match with a higher version than that one is not updated.
					matchedContainers = filterByVersion(containers, last(matchedByChecksum), contextsToApply);
				}
				addContexts(matchedContainers, contextsToApply);
			}
			return ReplUtil.saveChangelog(project, changeLog);
		}
	}

	/**
	 * Selects the changesets to update when older versions are updated as well:
	 * (0) All changesets matching origFileName & origFilePath are in versioned order
	 * (1) Let's say v3 is a latest version that matches checksum provided in CLI
	 * (2) Besides v3, older versions get the context as well.
	 * (3) So update any version before v3 (i.e. v1, v2) BUT if an older version already has the context, don't go any further back. Do not update changesets before the changeset that already has the context
	 * (4) The rule is don't go any further back than a changeset that already has the context, even if there's an earlier version without it. E.g. v2 has the context and v1 has not: then v1 is not updated.
	 */
	private Collection<DradedexChangelogContainer> filterByVersion(Collection<DradedexChangelogContainer> changesets,
																  final DradedexChangelogContainer upperBoundVersionChangeset,
																  final String contexts) {
		// Sorting a copy leaves the caller's collection untouched. The reversed comparator puts
		// the highest version first, so the walk goes from newest to oldest, and equal versions
		// keep their relative order because the sort is stable.
		List<DradedexChangelogContainer> sorted = new ArrayList<>(changesets);
		Collections.sort(sorted, new Comparator<DradedexChangelogContainer>() {

			@Override
			public int compare(DradedexChangelogContainer o1, DradedexChangelogContainer o2) {
				return Integer.compare(o2.getVersion(), o1.getVersion()); //reversed order
			}

		});
		int upperBoundVersion = upperBoundVersionChangeset.getVersion();
		ContextExpression contextExpression = new ContextExpression(contexts);

		List<DradedexChangelogContainer> result = new ArrayList<>();

		// Example: versions 4, 3, 2, 1 with upper bound 3, where v2 already has the context. v4 is
		// skipped, v3 is added, and the walk stops at v2, so v1 is never reached and the result is
		// [v3]. If the upper-bound changeset itself already has the context, the walk stops there
		// and the result is empty.
		for (DradedexChangelogContainer changeset : sorted) {
			if (changeset.getVersion() > upperBoundVersion) {
				continue;
			}
			// A changeset with a blank context never stops the walk.
			if (StringUtils.isNotBlank(changeset.getContext())
					&& contextExpression.matches(new Contexts(changeset.getContext()))) {
				break;//stop looking for matches
			}
			if (changeset.getVersion() <= upperBoundVersion) {
				result.add(changeset);
			}
		}
		return result;
	}

	/**
	 * Returns null for a null or empty collection; otherwise returns the final element in
	 * iteration order.
	 */
	private static DradedexChangelogContainer last(final Collection<DradedexChangelogContainer> changesets) {
		if (changesets == null || changesets.isEmpty())
			return null;
		return Iterables.getLast(changesets);
	}

	/**
	 * An existing context is parsed into a Liquibase Contexts, each comma-separated piece of
	 * contextsToApply is added, and the string Contexts.toString produces is stored. A container
	 * with no context gets contextsToApply verbatim. For example, an existing "dev" plus "qa,prod"
	 * stores the Contexts rendering of dev, qa and prod.
	 */
	private void addContexts(Collection<DradedexChangelogContainer> containers, final String contextsToApply) {
		for (DradedexChangelogContainer container : containers) {
			final String contexts = container.getContext();
			if (contexts != null) {
				Contexts existingContexts = new Contexts(contexts);
				for (String part : contextsToApply.split(",")) {
					existingContexts.add(part);
				}
				container.setContext(existingContexts.toString());
			} else {
				container.setContext(contextsToApply);
			}
			// One console line is printed per updated container, before the changelog is saved.
			ReplUtil.consoleOut("Updating contexts for change set " + container.getId());
		}
	}

	@Override
	public ExitStatus failureStatus() {
		return ExitStatus.failure();
	}

	@Override
	public boolean isLoggable() {
		return true;
	}

	@Override
	public boolean isReportable() {
		return false;
	}

	@Override
	public Collection<SubCommand> getSubCommands() {
		return Collections.emptySet();
	}

	@Override
	public boolean isDriverNeeded() {
		return false;
	}

}
