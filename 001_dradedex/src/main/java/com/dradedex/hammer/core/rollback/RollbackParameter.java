/*
 * Describes one rollback request. Each constructor fixes the RollbackType and fills only the
 * matching field (count, changeset key, date or tag), so the other value fields keep their
 * defaults. The rerunnable and precise flags are set afterwards through setters that return this,
 * so calls can be chained. toString renders the request as the type name followed by its value.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackType;

import java.util.Date;

public class RollbackParameter {
	private RollbackType type;

	// only one of these
	private int numberChangesToRollback;
	private LiquibaseChangesetKey changeSetKey;
	private Date dateToRollbackTo;
	private String tag;
	private boolean rerunnable = false;
	private boolean precise = false;

	/**
	 * Count rollback: for example, new RollbackParameter(3) has type COUNT, and toString gives
	 * "COUNT:3".
	 */
	public RollbackParameter(int numberChangesToRollback) {
		this.type = RollbackType.COUNT;
		this.numberChangesToRollback = numberChangesToRollback;
	}

	/**
	 * Creates a change id rollback. Precise rollback is enabled with {@link #setPrecise(boolean)}.
	 */
	public RollbackParameter(LiquibaseChangesetKey changesetKey) {
		this.type = RollbackType.CHANGEID;
		this.changeSetKey = changesetKey;
	}

	public RollbackParameter(Date dateRollbackTo) {
		this.type = RollbackType.DATE;
		// Stores its own copy, so later changes to the caller's Date do not move the target; null
		// stays null.
		this.dateToRollbackTo = dateRollbackTo == null ? null : new Date(dateRollbackTo.getTime());
	}

	public RollbackParameter(String tag) {
		this.type = RollbackType.TAG;
		this.tag = tag;
	}

	public RollbackType getType() {
		return this.type;
	}

	public int getNumberChangesToRollback() {
		return this.numberChangesToRollback;
	}

	public LiquibaseChangesetKey getChangeSetKey() {
		return this.changeSetKey;
	}

	public Date getDateToRollbackTo() {
		// Returns a fresh copy so callers cannot change the stored date through the returned
		// object.
		return this.dateToRollbackTo == null ? null : new Date(this.dateToRollbackTo.getTime());
	}

	public String getTag() {
		return this.tag;
	}

	public boolean isRerunnable() {
		return rerunnable;
	}

	public RollbackParameter setRerunnable(boolean rerunnable) {
		this.rerunnable = rerunnable;
		return this;
	}

	public boolean isPrecise() {
		return precise;
	}

	public RollbackParameter setPrecise(boolean precise) {
		this.precise = precise;
		// Only true changes the type, to CHANGEID_AUTHOR, whichever constructor was used; false
		// leaves the current type as it is.
		if (precise) {
			this.type = RollbackType.CHANGEID_AUTHOR;
		}
		return this;
	}

	@Override
	public String toString() {
		switch (this.type) {
		case CHANGEID:
			return String.format("%s:%s", type.name(), changeSetKey);
		case CHANGEID_AUTHOR:
			return String.format("%s:%s", type.name(), changeSetKey);
		case COUNT:
			return String.format("%s:%d", type.name(), numberChangesToRollback);
		case DATE:
			return String.format("%s:%s", type.name(), dateToRollbackTo.toString());
		case TAG:
			return String.format("%s:%s", type.name(), tag);
		// These types carry no value field, so only the type name is printed.
		case LASTLABEL:
		case LASTDEPLOY:
			return type.name();
		default:
			throw new RuntimeException("unknown rollback type " + this.type);
		}
	}
}
