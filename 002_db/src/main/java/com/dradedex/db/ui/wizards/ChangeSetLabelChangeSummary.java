/*
 * Value object recording one changeset's labels before and after a change, printed by toString.
 */
package com.dradedex.db.ui.wizards;

import liquibase.Labels;

public class ChangeSetLabelChangeSummary
{

	private String changesetId;
	private Labels labelsBefore;
	private Labels labelsAfter;

	public ChangeSetLabelChangeSummary(String changesetId, Labels labelsBefore, Labels labelsAfter)
	{
		this.changesetId = changesetId;
		// New Labels objects are built from the given ones, so the summary keeps those label
		// values even if the caller changes its Labels afterwards. A null argument throws
		// NullPointerException.
		this.labelsBefore = new Labels(labelsBefore.getLabels());
		this.labelsAfter = new Labels(labelsAfter.getLabels());
	}

	@Override public String toString()
	{
		return "LabelChangeSummary [changesetId=" + changesetId + ", labelsBefore=" + labelsBefore + ", labelsAfter="
		    + labelsAfter + "]";
	}
	
	public String getChangesetId()
	{
		return changesetId;
	}

	public Labels getLabelsBefore()
	{
		return labelsBefore;
	}

	public Labels getLabelsAfter()
	{
		return labelsAfter;
	}

}
