/*
 * Adapts one release label into a Commons Collections predicate that matches any label its
 * isEquals method accepts.
 */
package com.dradedex.db.project.util;

import com.dradedex.db.project.ReleaseLabel;

import org.apache.commons.collections4.Predicate;

public class ReleaseLabelPredicate implements Predicate {
	private ReleaseLabel releaseLabel;

	public ReleaseLabelPredicate(ReleaseLabel releaseLabel) {
		super();
		this.releaseLabel = releaseLabel;
	}

	@Override
	public boolean evaluate(Object object) {
		// Any argument that is not a ReleaseLabel fails this cast with ClassCastException.
		ReleaseLabel other = (ReleaseLabel) object;
		boolean match = releaseLabel.isEquals(other);
		return match;
	}
}
