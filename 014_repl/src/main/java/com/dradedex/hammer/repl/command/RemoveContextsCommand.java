/*
 * Removes the listed contexts from change sets in the project's changelog, given a label
 * expression and an optional SQL script checksum. run checks the options and then hands off to
 * applyContexts. applyContexts gathers every container in the project, keeps those whose labels
 * match the expression, and then keeps those that pass the checksum predicate. removeContexts then
 * edits only the containers that survived both filters. The changelog is saved only after those
 * edits, and the save result becomes the command's exit status.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.repl.predicate.LabelsLookupPredicate;
import com.dradedex.hammer.repl.predicate.ScriptChecksumLookupPredicate;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * Stateless command, so one instance can serve repeated invocations; all input arrives through the
 * options context on each run.
 */
public class RemoveContextsCommand implements Command {

	@Override
	public String getName() {
		return "removeContexts";
	}

	@Override
	public String getHelp() {
		return "Remove contexts from change sets.";
	}

	/**
	 * Long help text that points users to the modifyChangeSet equivalent and lists the options,
	 * whereas getHelp gives only the one-line summary.
	 */
	@Override
	public String getMoreHelp() {
		final StringBuilder moreHelp = new StringBuilder();
		moreHelp.append("\n");
		moreHelp.append( "DEPRECATED: The removeContexts command is deprecated and may be removed in future versions of Liquibase Enterprise. Please see the usage instructions for the modifyChangeSet command.");
		moreHelp.append( "\n\n" );
		moreHelp.append("The example below shows a removeContexts command and the equivalent modifyChangeSet command:");
		moreHelp.append("\n");
		moreHelp.append("  hammer removeContexts --lookupChangesets=<label expression> " +
				"--context=<comma separated list of contexts to remove>");
		moreHelp.append("\n");
		moreHelp.append("  hammer modifyChangeSet --action=REMOVE --searchLabels=<label expression> " +
				"--modifyContexts=<comma separated list of contexts to remove>");
		moreHelp.append("\n\n");
		moreHelp.append("USAGE: ");
		moreHelp.append("\n");
		moreHelp.append("  removeContexts --lookupChangesets=<label expression> " +
				"--context=<comma separated list of contexts to remove> " +
				"--scriptChecksum=<SQL script checksum value> " +
				"--matchAll=<true/false>");
		moreHelp.append("\n\n");
		moreHelp.append("Options:");
		moreHelp.append("\n  lookupChangesets    - Label expression used to match the change sets (required)");
		moreHelp.append("\n  context             - Comma-separated list of contexts (required)");
		moreHelp.append("\n  scriptChecksum      - SQL script checksum value");
        moreHelp.append("\n  matchAll            - SQL Script checksums must match for change set lookup,default true");
		moreHelp.append("\n");
		return moreHelp.toString();
	}

	@Override
	public ExitStatus run( DradedexOptionsContext optionsContext, List<String> parameters ) throws CommandException {
		// Both the lookup expression and the contexts list are required; if either is null or
		// empty, the usage line is printed before the project is touched.
		if ( StringUtils.isEmpty( optionsContext.getLookupChangesets() ) || StringUtils.isEmpty( optionsContext.getContexts() ) ) {
			ReplUtil.consoleErr( "USAGE:  removeContexts --lookupChangesets=<label expression> --context=<comma separated list of contexts to remove> --scriptChecksum=<SQL script checksum value --matchAll=<true/false>" );
			return failureStatus();
		}

		ReplUtil.validProject(optionsContext);
		String labelExpressionAsString = optionsContext.getLookupChangesets();
		if ( labelExpressionAsString == null || labelExpressionAsString.length() == 0 ) {
			ReplUtil.consoleErr( "No label expression specified." );
			return failureStatus();
		}
		// The literal expression "help" prints the short help and returns success, so it is never
		// parsed as a label expression.
		if ( "help".equals( labelExpressionAsString ) ) {
			ReplUtil.consoleErr( getHelp() );
			return ExitStatus.success();
		}

		final String contexts = optionsContext.getContexts();
		// The contexts value was already checked non-empty at the top, so this branch is the
		// normal path and the trailing "No contexts entered" failure acts only as a fallback.
		if ( contexts != null && !contexts.isEmpty() ) {
			final String scriptChecksum = optionsContext.getScriptChecksum();		
			final boolean matchAll = optionsContext.isMatchAll();

			try {
				return applyContexts( optionsContext.getProject(), labelExpressionAsString, contexts, scriptChecksum, matchAll );
			}
			catch ( Exception ex ) {
				throw new RuntimeException( "Failed to assign metadata values for context " + labelExpressionAsString, ex );
			}
		}

		ReplUtil.consoleErr( "No contexts entered" );
		return failureStatus();
	}

	/**
	 * Filters in two stages and can stop with a distinct status at each: failure when no labels
	 * match, checkSumDidNotMatch when the checksum rule fails; only otherwise are contexts removed
	 * and the changelog saved.
	 */
	private ExitStatus applyContexts( final Project project, final String labelExpressionAsString, final String newContexts, final String scriptChecksum, final boolean matchAll ) {
		// The changelog is fetched before containers are edited, and this same object is what
		// saveChangelog writes out at the end.
		final DatabaseChangeLogType changeLog = project.getChangelog();
		final LabelExpression labelExpression = new LabelExpression( labelExpressionAsString );
		Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects( project );
		// select all changesets with labels that match the given label expression
		Collection<DradedexChangelogContainer> matchedContainers = CollectionUtils.select( containers, new LabelsLookupPredicate( labelExpression ) );
		if ( matchedContainers.size() == 0 ) {
		    ReplUtil.consoleOut( "No change sets matched the label expression '" + labelExpression + "'" );
			return ExitStatus.failure();
		}
		
		
		//Select all containers that match the scriptChecksum
		Collection<DradedexChangelogContainer> matchedScriptChecksumContainers = CollectionUtils.select(matchedContainers, new ScriptChecksumLookupPredicate( scriptChecksum));
		
		// With matchAll, every label-matched container must also pass the checksum filter. For
		// example, with 3 label matches and 2 checksum matches, matchAll stops here, while the
		// else branch goes on and edits just those 2.
		if ( matchAll ) {

			if ( matchedScriptChecksumContainers.size() != matchedContainers.size() ) {
				ReplUtil.consoleOut( " Liquibase Enterprise was able to locate existing Change Sets for the label expression '" + labelExpressionAsString + "' but the scriptChecksums "
						+ "that were associated \nwith those Change Sets do not match the value '" + scriptChecksum + "'" );
				return ExitStatus.checkSumDidNotMatch();

			}

		} else {

			if ( matchedScriptChecksumContainers.size() == 0 ) {
				ReplUtil.consoleOut( " Liquibase Enterprise was able to locate existing Change Sets for the label expression '" + labelExpressionAsString + "' but NONE of the scriptChecksums "
						+ "that were associated \nwith those Change Sets match the value '" + scriptChecksum + "'" );
				return ExitStatus.checkSumDidNotMatch();

			}

		}
		
		// remove contexts from each changeset that matches the given label expression and scriptChecksum
		removeContexts( matchedScriptChecksumContainers, newContexts );
		// Saving happens even when removeContexts changed nothing; in that case only the "No
		// Contexts removed" message shows that there were no edits.
		return ReplUtil.saveChangelog(project, changeLog);
	}

	/**
	 * Remove contexts for all of the containers.
	 * @param containers the containers to remove contexts from
	 * @param newContexts comma-separated contexts to remove
	 */
	private void removeContexts( final Collection<DradedexChangelogContainer> containers, final String newContexts ) {
		// Set when any container loses at least one context, so the "nothing removed" message
		// prints once for the whole batch, not once per container.
		boolean changeMade = false;
		for ( DradedexChangelogContainer container : containers ) {
			String contexts = container.getContext();
			// The container's raw context string is parsed into a Contexts set so individual
			// entries can be removed.
			Contexts existingContexts = new Contexts( contexts );
			// We'll determine if anything was changed based on the size before and after the removal
			int origSize = existingContexts.getContexts().size();
			// remove the given contexts from the set
			String[] parts = newContexts.split( "," );
			for ( String part : parts ) {
				existingContexts.remove( part );
			}
			int newSize = existingContexts.getContexts().size();
			// A change is detected by size alone. For example, a container with "dev,test" and the
			// list "test,prod" goes from 2 entries to 1, so it is rewritten from the remaining
			// set; if neither entry is present, the container is left untouched.
			if ( newSize != origSize ) {
				// the set was changed
				changeMade = true;
				// set the contexts in the container to the new string value
				container.setContext( existingContexts.toString() );
				ReplUtil.consoleOut( "Contexts removed for change set " + container.getId() );
			}
		}
		if ( !changeMade ) {
		    ReplUtil.consoleOut( "No Contexts removed" );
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

	/**
	 * Not reportable, although isLoggable is true, and it needs no database driver because it
	 * edits only the changelog model.
	 */
	@Override
	public boolean isReportable() {
		return false;
	}

	@Override
	public Collection<SubCommand> getSubCommands() {
		// not needed
		return Collections.emptySet();
	}

	@Override
	public boolean isDriverNeeded() {
		return false;
	}

}
