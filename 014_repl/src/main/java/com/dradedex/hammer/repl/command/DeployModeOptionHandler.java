/*
 * Parses the deploy-mode option into QUICK or FULL, ignoring case, and stores the result on the
 * shared options context; any other non-empty value is rejected with an IllegalArgumentException.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DeployMode;
import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.StringUtils;

public class DeployModeOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);

		String optionValue = option.getValue();
			
		DeployMode deployMode = null;
		// An empty value skips parsing entirely, so the context receives null instead of an error.
		if(!StringUtils.isEmpty(optionValue))
		{
			// Lowercasing first lets inputs such as 'Quick' or 'FULL' match.
			optionValue = optionValue.toLowerCase();
			if("quick".equals(optionValue))
			{
				deployMode = DeployMode.QUICK;
			}else if("full".equals(optionValue))
			{
				deployMode = DeployMode.FULL;
			}else{
				throw new IllegalArgumentException("deployMode must be 'quick' or 'full'");
			}
		}
		context.setDeployMode(deployMode);	
		
	}

}
