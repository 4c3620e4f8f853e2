/*
 * Removes the listed labels from change sets in the project's changelog; it works like the
 * contexts command but edits the label attribute instead. run validates the options, and
 * applyLabels then narrows all project containers in two steps. The first step is the nested
 * ContainerLabelsPredicate, which matches the label expression. The second is the checksum
 * predicate. Only after both does removeLabels rewrite each survivor's label string. The changelog
 * is saved after editing, and the save result is returned as the exit status.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.repl.predicate.ScriptChecksumLookupPredicate;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.LabelExpression;
import liquibase.Labels;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * Holds no state between runs; the options context supplies the project and every argument on each
 * invocation.
 */
public class RemoveLabelsCommand implements Command {

	@Override
	public String getName() {
		return "removeLabels";
	}

	@Override
	public String getHelp() {
		return "Remove labels from change sets.";
	}

	/**
	 * Detailed help that maps this command to modifyChangeSet with action REMOVE and lists the
	 * accepted options.
	 */
	@Override
	public String getMoreHelp() {
		final StringBuilder moreHelp = new StringBuilder();
		moreHelp.append("\n");
		moreHelp.append( "DEPRECATED: The removeLabels command is deprecated and may be removed in future versions of Liquibase Enterprise. Please see the usage instructions for the modifyChangeSet command.");
		moreHelp.append( "\n\n" );
		moreHelp.append("The example below shows a removeLabels command and the equivalent modifyChangeSet command:");
		moreHelp.append("\n");
		moreHelp.append("  hammer removeLabels --lookupChangesets=<label expression> " +
				"--labels=<comma separated list of labels to remove>");
		moreHelp.append("\n");
		moreHelp.append("  hammer modifyChangeSet --action=REMOVE --searchLabels=<label expression> " +
				"--modifyLabels=<comma separated list of labels to remove>");
		moreHelp.append("\n\n");
		moreHelp.append("USAGE: ");
		moreHelp.append("\n");
		moreHelp.append("  removeLabels --lookupChangesets=<label expression> " +
				"--labels=<comma separated list of labels to remove> " +
				"--scriptChecksum=<SQL script checksum value>");
		moreHelp.append("\n\n");
		moreHelp.append("Options:");
		moreHelp.append("\n  lookupChangesets    - Expression used to match the change sets");
		moreHelp.append("\n  labels              - Comma-separated list of labels");
		moreHelp.append("\n  scriptChecksum      - SQL script checksum value");
		moreHelp.append("\n  matchAll            - SQL Script checksums must match for change set lookup,default true");
		moreHelp.append("\n");
		return moreHelp.toString();
	}

	@Override
	public ExitStatus run( DradedexOptionsContext optionsContext, List<String> parameters ) throws CommandException {
		// The lookup expression and the labels to remove are both mandatory; missing either one
		// prints usage and fails before the project is validated.
		if ( StringUtils.isEmpty( optionsContext.getLookupChangesets() ) || StringUtils.isEmpty( optionsContext.getLabels() ) ) {
			ReplUtil.consoleErr( "USAGE:  removeLabels --lookupChangesets=<label expression> --labels=<comma separated list of labels to remove> --scriptChecksum=<SQL script checksum value matchAll=<true/false>" );
			return failureStatus();
		}

		ReplUtil.validProject(optionsContext);
		String labelExpressionAsString = optionsContext.getLookupChangesets();
		if ( labelExpressionAsString == null || labelExpressionAsString.length() == 0 ) {
			ReplUtil.consoleErr( "No label expression specified." );
			return failureStatus();
		}
		// "help" given as the lookup value is treated as a request for the short help and returns
		// success without loading or editing anything.
		if ( "help".equals( labelExpressionAsString ) ) {
			ReplUtil.consoleErr( getHelp() );
			return ExitStatus.success();
		}

		final String labels = optionsContext.getLabels();
		// Reached with a non-empty labels value because of the first check, so the final "No
		// labels entered" failure is only a fallback.
		if ( labels != null && !labels.isEmpty() ) {
			final String scriptChecksum = optionsContext.getScriptChecksum();			
			final boolean matchAll = optionsContext.isMatchAll();

			try {
				return applyLabels( optionsContext.getProject(), labelExpressionAsString, labels, scriptChecksum,matchAll );
			}
			catch ( Exception ex ) {
				throw new RuntimeException( "Failed to assign metadata values for label " + labelExpressionAsString, ex );
			}
		}

		ReplUtil.consoleErr( "No labels entered" );
		return failureStatus();
	}

	/**
	 * Returns failure if no container's labels match the expression, and checkSumDidNotMatch if
	 * the checksum rule rejects the matches; in both cases nothing is edited or saved.
	 */
	private ExitStatus applyLabels( final Project project, final String labelExpressionAsString, final String newLabels, final String scriptChecksum, final boolean matchAll ) {
		final DatabaseChangeLogType changeLog = project.getChangelog();
		final LabelExpression labelExpression = new LabelExpression( labelExpressionAsString );
		Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects( project );
		// select all containers with labels that match the given label expression
		Collection<DradedexChangelogContainer> matchedContainers = CollectionUtils.select( containers, new ContainerLabelsPredicate( labelExpression ) );
		if ( matchedContainers.size() == 0 ) {
			ReplUtil.consoleOut( "No change sets matched the label expression '" + labelExpression + "'" );
			return ExitStatus.failure();
		}
		
		//Select all containers that match the scriptChecksum
		Collection<DradedexChangelogContainer> matchedScriptChecksumContainers = CollectionUtils.select(matchedContainers, new ScriptChecksumLookupPredicate( scriptChecksum));
		
		// matchAll demands that all label matches pass the checksum filter. For example, with 4
		// label matches and 3 checksum matches, this returns checkSumDidNotMatch, whereas without
		// matchAll the 3 matches are edited.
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
	
		
		// remove labels from each container that matches the given label expression and scriptChecksum
		removeLabels( matchedScriptChecksumContainers, newLabels );
		// Saved even if no label was actually removed; only the console message shows whether
		// anything changed.
		return ReplUtil.saveChangelog(project, changeLog);
	}

	/**
	 * Remove the given labels for all of the containers.
	 * @param containers the containers to remove labels from
	 * @param newLabels comma-separated labels to remove
	 */
	private void removeLabels( final Collection<DradedexChangelogContainer> containers, final String newLabels ) {
		// Becomes true as soon as one container loses a label, so the summary message appears at
		// most once.
		boolean changeMade = false;
		for ( DradedexChangelogContainer container : containers ) {
			String labels = container.getLabels();
			if ( labels == null ) {
				container.setLabels( newLabels );
				continue;
			}
			// Parses the stored label string into a Labels set so entries can be removed one at a
			// time.
			Labels existingLabels = new Labels( labels );
			// We'll determine if anything was changed based on the size before and after the removal
			int origSize = existingLabels.getLabels().size();
			// remove the given labels from the set
			String[] parts = newLabels.split( "," );
			for ( String part : parts ) {
				existingLabels.remove( part );
			}
			int newSize = existingLabels.getLabels().size();
			// Compares set sizes to spot edits. For example, with labels "v1,hotfix" and the list
			// "hotfix", the size drops from 2 to 1, so the container is rewritten from the
			// remaining set and its id is printed.
			if ( newSize != origSize ) {
				// the set was changed
				changeMade = true;
				// set the labels in the container to the new string value
				container.setLabels( existingLabels.toString() );
				ReplUtil.consoleOut( "Labels removed for container " + container.getId() );
			}
		}
		if ( !changeMade ) {
			ReplUtil.consoleOut( "No labels removed" );
		}
	}

	/**
	 * Returns true if the container has labels that match the given label expression.
	 */
	private static class ContainerLabelsPredicate implements Predicate {

		/**
		 * The parsed lookup expression, fixed at construction and reused for every container
		 * tested.
		 */
		private LabelExpression labelExpression;

		public ContainerLabelsPredicate( final LabelExpression labelExpression ) {
			this.labelExpression = labelExpression;
		}

		@Override
		public boolean evaluate( final Object object ) {
			// The raw Predicate interface passes Object, so the cast assumes the collection holds
			// only changelog containers.
			DradedexChangelogContainer container = (DradedexChangelogContainer) object;
			String labelsAsString = container.getLabels();
			// Containers with no label string never match, whatever the expression; matching is
			// done only against the parsed set of existing labels.
			if ( labelsAsString == null ) {
				return false;
			}
			Labels labels = new Labels( labelsAsString );
			if ( labelExpression.matches( labels ) ) {
				return true;
			}
			return false;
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
		// not needed
		return Collections.emptySet();
	}

	/**
	 * No database connection is required, because the command only edits and saves the changelog
	 * model.
	 */
	@Override
	public boolean isDriverNeeded() {
		return false;
	}

}
