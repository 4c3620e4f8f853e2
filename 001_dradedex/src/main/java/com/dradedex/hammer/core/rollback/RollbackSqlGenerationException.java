/*
 * Checked exception that holds a DeployResult, which getRollbackResult returns; no message or
 * cause is set.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.DeployResult;

public class RollbackSqlGenerationException extends Exception {

	private final DeployResult rollbackResult;

	public RollbackSqlGenerationException(DeployResult rollbackResult) {
		this.rollbackResult = rollbackResult;
	}

	public DeployResult getRollbackResult() {
		return rollbackResult;
	}
}
