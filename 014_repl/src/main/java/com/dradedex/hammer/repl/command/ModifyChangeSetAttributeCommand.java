/*
 * Adds or removes labels, contexts or the ignore flag on changeSets and includes of the project's
 * changelog in one batch, then saves the file. run reads the action, search criteria and modify
 * options from the options context, and getModifications turns them into one AttrModification per
 * requested attribute. validate then checks the combination. Either every changeSet and include
 * (ADDALL/REMOVEALL) or only those matching ChangeSetUtils.searchContainers are selected, and
 * ChangeSetUtils.applyModificationToContainers edits them. The changelog is written back only when
 * something was selected, and any exception becomes a failure status that carries its message.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.utils.changesetutil.AttrModification;
import com.dradedex.hammer.core.utils.changesetutil.AttrSearchCriteria;
import com.dradedex.hammer.core.utils.changesetutil.ModifyAction;
import com.dradedex.hammer.core.utils.changesetutil.impl.modify.ContextsAttrModification;
import com.dradedex.hammer.core.utils.changesetutil.impl.modify.IgnoreAttrModification;
import com.dradedex.hammer.core.utils.changesetutil.impl.modify.LabelsAttrModification;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplIO;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.util.StringUtils;

import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quickly update ChangeSet attributes with batch operations.
 */
public class ModifyChangeSetAttributeCommand implements Command {

	private Logger logger = LoggerFactory.getLogger(ModifyChangeSetAttributeCommand.class);
	
	@Override
	public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws InvalidCommandException {
		try {
			final ModifyAction action = optionsContext.getModifyAction();
			final List<AttrSearchCriteria> allSearchCriteria = optionsContext.getSearchCriteria();
			final List<AttrModification> modifications = getModifications(action, optionsContext);
			
			// When nothing at all is specified, the full help is shown and the command succeeds
			// instead of reporting errors.
			if(action == null && allSearchCriteria.isEmpty() && modifications.isEmpty()) {
				ReplIO.out.println(getMoreHelp());
				return ExitStatus.success();
			}
			// A null action alongside other options means either no --action at all or a value
			// that did not parse into a ModifyAction; the raw argument string tells the two apart.
			// Both exceptions end in the catch below.
			if(action == null) {
				if(StringUtils.isEmpty(optionsContext.getModifyActionArgumentString())) {
					throw new IllegalArgumentException("Action is required");
				} else {
					// User entered an invalid action
					throw new IllegalArgumentException("Allowable actions are ADD, REMOVE, ADDALL, REMOVEALL");
				}
			}
			// Runs only once the action is known to be non-null; validate itself rereads the
			// action and criteria from the context.
			validate(optionsContext, modifications);

			final DatabaseChangeLogType changeLog = optionsContext.getProject().getChangelog();
			List< DradedexChangelogContainer> containersToModify = Lists.newArrayList();
			String containerSetSizeStr;
			// Handle case for ADDALL/REMOVEALL
			if (action == ModifyAction.ADDALL || action == ModifyAction.REMOVEALL) {
				// ChangeSets are gathered first and includes second, into one list whose size
				// feeds the messages; e.g. 3 changeSets and 2 includes give "all(5)
				// changeSets/includes".
				EMFUtil.convertToContainerList(containersToModify, changeLog.getChangeSet());
				EMFUtil.convertToContainerList(containersToModify, changeLog.getInclude());
				containerSetSizeStr =  "all(" + containersToModify.size() + ") changeSets/includes" ;
			} else {
				// Only containers matching the criteria are taken; one match reads "1
				// changeSet/include matching the search criteria", and other counts use the
				// plural.
				containersToModify = ChangeSetUtils.searchContainers(changeLog, allSearchCriteria);
				final String changeSetPlurality = containersToModify.size() == 1 ? " changeSet/include" : " changeSets/includes";
				containerSetSizeStr =  containersToModify.size() + changeSetPlurality + " matching the search criteria";
			}

			// An empty selection changes nothing, leaves the file unwritten and still returns
			// success.
			if(containersToModify.isEmpty()) {
				String msg = "No changeSets or includes were modified because none were found matching the specified criteria!";
				ReplUtil.consoleOut( msg);
				logger.info(msg);
			} else {
				String msg = "Applying " + action.toString() + " modifications for "+ containerSetSizeStr + " ...";
				ReplUtil.consoleOut( msg);
				logger.info(msg);
				
				// The returned count can be smaller than the selection, and the summary reports it
				// as "N out of ...".
				int modifiedCount = ChangeSetUtils.applyModificationToContainers(modifications, containersToModify);
				
				// Save changes to the changelog file
				final File changeLogFile = new File(optionsContext.getProject().getChangelogPath());
				// The edits were made in place on the changelog model through the containers, so
				// saving that model writes them to the project's changelog path, reformatted.
				DbChangelogUtil.saveAndFormatChangelog(changeLog, changeLogFile);
				
				msg = modifiedCount +  " out of " + containerSetSizeStr + " modified!";
				logger.info(msg);
				ReplUtil.consoleOut( msg);
			}
			
		} catch(Exception e) {
			// Validation, argument and I/O errors alike become a failure status holding the
			// exception message, which is also printed to the console.
			ExitStatus status = ExitStatus.failure();
			status.addMessage(e.getMessage());
			ReplUtil.consoleErr(e, e.getMessage());
			return status;
		}
		return ExitStatus.success();
	}

	/**
	 * Builds at most three modifications, in the order labels, contexts, ignore, each carrying the
	 * same action; it is called before the action is checked, so that action may still be null.
	 */
	private List<AttrModification> getModifications(ModifyAction action, DradedexOptionsContext optionsContext) {
		List<AttrModification> modifications = new ArrayList<AttrModification>();
		if(!optionsContext.getModifyLabels().isEmpty()) {
			modifications.add(new LabelsAttrModification(action, optionsContext.getModifyLabels()));
		}
		if(!optionsContext.getModifyContexts().isEmpty()) {
			modifications.add(new ContextsAttrModification(action, optionsContext.getModifyContexts()));
		}
		if(optionsContext.getModifyIgnore()) {
			// The ignore option carries no values; the action alone decides what is written.
			modifications.add(new IgnoreAttrModification(action));
		}
		return modifications;
	}

	@Override
	public ExitStatus failureStatus() {
		return ExitStatus.failure();
	}

	@Override
	public boolean isDriverNeeded() {
		// Only the changelog file is read and written, so no database driver is requested.
		return false;
	}

	@Override
	public String getHelp() {
		return "Modify ChangeSet attributes";
	}

	@Override
  public String getMoreHelp() {
    return
    "\nModify changeset attributes, using a required action (add/remove), one or more \n" +
    "required modify options, and (when needed) search options. The ADD and REMOVE actions \n" +
    "modify changesets that are selected by the search options. The ADDALL or REMOVEALL \n" +
    "actions modify all changesets. The modify options specify what to do: add or remove \n" +
    "values in labels, contexts, or changeset IDs. The search options select the changesets \n" +
    "to modify. You can select based on values of several changeset attributes. Multiple options \n" +
    "are ANDed. Multiple values in an option are OR'ed. \n\n" +
    getUsage();
  }

  private static String getUsage() {
    return "USAGE: \n" +
      "  modifyChangeSet --action=<action> --<modify-option>[=<value>, ...]... [--<search-option>=<value>, ...]...\n" +
      "\n" +
      "Options:\n" +
      "  action              - Required - ADD | REMOVE | ADDALL | REMOVEALL\n" +
      "\n" +
      "Modify Options:\n" +
      "Modifications to perform. At least one is required.\n" +
      "\n" +
      "  modifyLabels        - One or a comma-separated list of values for the label attribute\n" +
      "  modifyContexts      - One or a comma-separated list of values for the context attribute\n" +
      "  modifyIgnore        - No parameters. Sets ignore=true for actions ADD/ADDALL and ignore=false\n" +
      "                        for actions REMOVE/REMOVEALL\n" +
      "\n" +
      "Search Options:\n" +
      "Select changesets to modify based on searching for changeset attribute values. Specify one or a \n" +
      "comma-separated list of values. Use only with ADD and REMOVE actions. \n" +
      "\n" +
      "  searchIds           - id\n"+
      "  searchLabels        - label\n"+
      "  searchContexts      - context\n"+
      "  searchIgnore        - ignore - TRUE|FALSE - value of ignore changeset attribute\n"+
      "  searchOrigFilePaths - origFilePath\n"+
      "  searchOrigFileNames - origFileName\n"+
      "  searchVersion       - version\n"+
      "\n" +
      "NOTES:\n" +
      "  Multiple option statements are ANDed together. Multiple values are ORed together.\n" +
      "  Do not use search options for ADDALL and REMOVEALL actions.\n" +
      "\n";
  }

	@Override
	public String getName() {
		return "modifyChangeSet";
	}

	@Override
	public boolean isLoggable() {
		return false;
	}

	@Override
	public boolean isReportable() {
		return false;
	}

	@Override
	public Collection<SubCommand> getSubCommands() {
		return Collections.emptySet();
	}

	
	/**
	 * Checks run in order and the first failure throws: no project, no modify option, ADD/REMOVE
	 * without search criteria, then ADDALL/REMOVEALL with search criteria. A null action passes
	 * the last two checks.
	 */
	public void validate(DradedexOptionsContext optionsContext, List<AttrModification> modifications) throws ValidationException {
		if(optionsContext.getProject() == null) {
			throw new ValidationException("Not in a Liquibase Project!");
		}
		// Ensure at least one modify option is supplied
		if(modifications.isEmpty()) {
			throw new ValidationException("Must provide --modifyLabels or --modifyContexts or --modifyIgnore");
		}
		// Ensure search criteria exists for ADD and REMOVE, otherwise throw exception
		if((optionsContext.getModifyAction() == ModifyAction.ADD || optionsContext.getModifyAction() == ModifyAction.REMOVE) && optionsContext.getSearchCriteria().isEmpty()) {
			throw new ValidationException("Must provide search criteria. To change ALL changeSets, use --action=ADDALL or --action=REMOVEALL");
		}
		// If ALL actions provided with search criteria then throw exception
		if((optionsContext.getModifyAction() == ModifyAction.ADDALL || optionsContext.getModifyAction() == ModifyAction.REMOVEALL) && !optionsContext.getSearchCriteria().isEmpty()) {
			throw new ValidationException("Search criteria detected. To modify specific changeSets, use --action=ADD or --action=REMOVE instead");
		}
	}
}
