/*
 * Implements 'set deployThreshold', which records how strictly pre-deployment validation gates a
 * deployment: stopOnError, stopOnWarn or alwaysDeploy. It first checks that there is an argument
 * and a valid project. It then handles an empty or 'help' argument, resolves the text through
 * DeployThreshold.get, and passes the result to the project service. The project is saved only
 * when the service returns code 0, and the service messages are printed afterwards.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ServiceReturnStatus;
import com.dradedex.hammer.core.projectservice.ProjectService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

/**
 *
 * Sets the deployment threshold (stopOnError, stopOnWarn, alwaysDeploy).
 *
 */
public class SetDeployThresholdCommand extends AdminSubCommand implements
		SubCommand {
	private Command parent;

	public SetDeployThresholdCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public String getName() {
		return "deployThreshold";
	}

	@Override
	public Command getParent() {
		return parent;
	}

	@Override
    public String getHelp() {
		return ("\nUSAGE: \n"
				+ "  set deployThreshold <stopOnError|stopOnWarn|alwaysDeploy>\n"
				+ "Options:\n"
				+ "  stopOnError  - Deployment will not be performed when errors are present in Pre-Deployment validation\n"
				+ "  stopOnWarn   - Deployment will not be performed when errors and/or Warnings are present in Pre-Deployment validation\n"
				+ "  alwaysDeploy - Deploy will occur regardless of validation results. NOT RECOMMENDED\n");
	}

	/**
	 * This method declares CommandException, so the project check can throw it straight to the
	 * caller. That check sits outside the try block rather than being wrapped.
	 */
	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
			List<String> subParams) throws CommandException {

		if (subParams.size() < 1) {
			ReplUtil.consoleErr("USAGE:  set deployThreshold <stopOnError|stopOnWarn|alwaysDeploy>");
			return;
		}

        Project project = optionsContext.getProject();
        // The project is validated before the argument is examined. So even 'set deployThreshold
        // help' fails with a CommandException when no valid project is loaded.
        ReplUtil.validProject(optionsContext);

        String thresholdParam = subParams.get(0);

        // A null or empty string in the first position is rejected here, before any lookup.
        if (thresholdParam == null || thresholdParam.length() == 0) {
            ReplUtil.consoleErr("No deploy threshold specified.");
            return;
        }

        // 'help' is matched exactly and case-sensitively, so 'HELP' falls through to the threshold
        // lookup.
        if ("help".equals(thresholdParam)) {
            ReplUtil.consoleErr(getHelp());
            return;
        }

        DeployThreshold threshold = DeployThreshold.get(thresholdParam);
        // A null result means the text names no threshold. The error then shows the raw input
        // followed by the usage line.
        if (threshold == null) {
            ReplUtil.consoleErr("Invalid setting for Deploy Threshold "
                    + thresholdParam);
            ReplUtil.consoleErr("USAGE:  set deployThreshold <stopOnError|stopOnWarn|alwaysDeploy>");
            return;
        }

        try {
            ProjectService projectService = ServiceFactory.INSTANCE
                    .getProjectService();

            ServiceReturnStatus serviceStatus = projectService
                    .updateDeployThreshold(project, threshold);
            // Saving happens only when the service reports return code 0.
            if (serviceStatus.getReturnCode() == 0){
                ReplUtil.saveProject(optionsContext);
            }
            List<String> messages = serviceStatus
                    .getMessages();
            for (String message : messages) {
                ReplUtil.consoleOut(message);
            }
        } catch (Exception ex) {
            // Any exception from the service call or the save is wrapped. The chosen threshold
            // goes in the message and the original exception is kept as the cause.
            throw new RuntimeException(
                    "Failed to set deploy threshold value " + threshold, ex);
        }
	}
}
