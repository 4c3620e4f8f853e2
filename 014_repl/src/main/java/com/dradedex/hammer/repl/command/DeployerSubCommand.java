/*
 * Base for deployer subcommands, which report themselves as licensed unless a subclass overrides
 * isLicensed.
 */
package com.dradedex.hammer.repl.command;

public abstract class DeployerSubCommand implements SubCommand {

	@Override
	public boolean isLicensed() {
		return true;
	}
}
