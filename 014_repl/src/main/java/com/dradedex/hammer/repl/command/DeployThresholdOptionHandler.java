/*
 * Turns the deploy-threshold option value into a DeployThreshold through DeployThreshold.get and
 * stores it on the options context, rejecting values the lookup cannot resolve.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DeployThreshold;

import org.apache.commons.cli.Option;

public class DeployThresholdOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		context.setDeployThreshold(handleDeployThreshold(option.getValue()));
	}
	
	private DeployThreshold handleDeployThreshold(String deployThresholdValue) throws IllegalArgumentException {
		DeployThreshold deployThreshold = DeployThreshold.get(deployThresholdValue);
		// A null result from the lookup becomes an IllegalArgumentException that lists the
		// accepted flag spellings.
		if (deployThreshold == null)
			throw new IllegalArgumentException("Deploy threshold flag must be one of 'stopOnError', 'stopOnWarn', or 'alwaysDeploy'");
			
		return deployThreshold;
	}

}
