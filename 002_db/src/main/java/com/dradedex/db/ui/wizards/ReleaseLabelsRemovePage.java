/*
 * Supplies the remove-labels edit page. Its source list offers every label found on the selected
 * changesets, and its summary strips the chosen and ad hoc labels from each of them, keeping only
 * the changesets whose labels actually change.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DradedexOptions;
import com.dradedex.hammer.core.Options;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import liquibase.Labels;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class ReleaseLabelsRemovePage extends ReleaseLabelsAbstractEditPage {

	public ReleaseLabelsRemovePage(Project project, List<DradedexChangeSetStatus> statuses) {
		super(project,statuses,false);
		
	}

    @Override
    public List<ChangeSetLabelChangeSummary> getSummaryData() {

        List<ChangeSetLabelChangeSummary> summaryData = Lists.newArrayList();

        Collection<ChangeSetType> selectedChangesets = getSelectedChangesets();

        for (ChangeSetType changeset : selectedChangesets) {
            Labels currentLabels = new Labels(changeset.getLabels());
            // Working on a copy keeps currentLabels unchanged for the summary's before column.
            Labels newLabels = new Labels(currentLabels.getLabels());

            for (String label : targetOptions.getData()) {
                newLabels.remove(label);
            }

            // Ad hoc labels are removed the same way as the chosen ones; if none of the labels is
            // on the changeset, the equality check below leaves it out of the summary.
            Labels adHocLabels = new Labels(twinBox.getAdHocOptions());
            
            for(String label : adHocLabels.getLabels()) {
            	newLabels.remove(label);
            }

            
            // For example, current {a, b} with a removed gives {b} and adds a row, while removing
            // only c leaves {a, b} and adds no row.
            if (!newLabels.getLabels().equals(currentLabels.getLabels())) {
                summaryData.add(new ChangeSetLabelChangeSummary(changeset.getId(), currentLabels, newLabels));
            }
        }

        return summaryData;
    }



	@Override
	public String getDescriptionLineOne() {
		return "This wizard allows you to remove labels from the selected changesets.";
	}

	@Override
	public String getPageTitle() {
		return "Remove Labels";
	}

    @Override
    public String getSourceListTitle() {
        return "Labels on existing changesets:";
    }

    @Override
    public String getTargetListTitle() {
        return "Labels to Remove:";
    }

	@Override
	protected Options getSourceOptions() {
	    
		Labels labelsVal = new Labels();
		// The source options are the union of the labels on the selected changesets, so a label
		// found on any one of them can be picked. Duplicates collapse because Labels holds a set.
		Collection<ChangeSetType> selectedChangesets = getSelectedChangesets();
		                  
		for (ChangeSetType changeset : selectedChangesets) {
			Labels labels = new Labels(changeset.getLabels());
			for(String label : labels.getLabels()) {
				labelsVal.add(label);
			}
		}		

		Options retVal = new DradedexOptions(labelsVal.getLabels());
		return retVal;
	}

}
