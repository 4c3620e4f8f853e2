/*
 * Supplies the add-labels edit page. Its source list offers the project's release labels, and its
 * summary adds the chosen release labels and ad hoc labels to each selected changeset. The source
 * options leave out release labels that every selected status already carries, because adding them
 * would change nothing.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.hammer.core.DradedexOptions;
import com.dradedex.hammer.core.Options;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.Labels;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class ReleaseLabelsAddPage extends ReleaseLabelsAbstractEditPage {

	public ReleaseLabelsAddPage(Project project, List<DradedexChangeSetStatus> statuses) {
		super(project,statuses,true);
		
	}

    @Override
    public List<ChangeSetLabelChangeSummary> getSummaryData() {
        List<ChangeSetLabelChangeSummary> summaryData = Lists.newArrayList();

        Collection<ChangeSetType> selectedChangesets = getSelectedChangesets();

        // Each changeset's current labels are copied into a new Labels object, so the original
        // stays intact for the summary's before column.
        for (ChangeSetType changeset : selectedChangesets) {
            Labels currentLabels = new Labels(changeset.getLabels());
            Labels newLabels = new Labels(currentLabels.getLabels());

            for (String label : targetOptions.getData()) {
                newLabels.add(label);
            }
            
            // The ad hoc text is parsed by Labels in the same way as the changeset's own label
            // string, and each resulting label is added.
            Labels adHocLabels = new Labels(twinBox.getAdHocOptions());
            for(String label : adHocLabels.getLabels()) {
            	newLabels.add(label);
            }

            // Set comparison ignores order, so a changeset that already has every chosen label
            // produces no row. For example, current {a, b} plus a gives {a, b}, and that changeset
            // is skipped.
            if (!newLabels.getLabels().equals(currentLabels.getLabels())) {
                summaryData.add(new ChangeSetLabelChangeSummary(changeset.getId(), currentLabels, newLabels));
            }
        }

        return summaryData;
    }



	@Override
	public String getDescriptionLineOne() {
		return "This wizard allows you to add labels to the currently selected changesets.";
	}

	@Override
	public String getPageTitle() {
		return "Add Labels";
	}


	@Override
    public String getTargetListTitle() {
        return "Release Labels to Add:";
    }

    @Override
    public String getAdHocTextBoxTitle() {
        return "Ad Hoc Labels to Add:";
    }

	@Override
	protected Options getSourceOptions() {
		
		Labels labelsVal = new Labels();
		for(ReleaseLabel releaseLabel : project.getReleaseLabels()) {
			labelsVal.add(releaseLabel.getName());
		}	
		
		// need to remove the common possible labels from the source options
	    Map<String, Integer> labelCounts = new HashMap<>();
	    
	    // Counts how many selected statuses carry each label. getLabels returns a set, so each
	    // status counts a given label at most once.
	    for(DradedexChangeSetStatus item : selectedStatuses(initialStatuses))
	    {
	    	Labels labels = item.getLabels();
	    	Set<String> labelSet = labels.getLabels();
	   
	    	for(String label : labelSet) {
	    		Integer count = 0;
	    		if(labelCounts.containsKey(label)) {
	    				count = labelCounts.get(label);
	    		}
	    		count++;
	    		labelCounts.put(label, count);
	    	}
	    }

		int numSelected = countSelected(initialStatuses);
	    for(Map.Entry<String, Integer> entry : labelCounts.entrySet())
	    {
	    	// A label whose count equals the number selected is on every selected status. For
	    	// example, with 3 statuses selected, a label counted 3 times is dropped from the
	    	// options and a label counted 2 times stays.
	    	if(entry.getValue().equals(numSelected)) {
	    		// this label applies to every currently selected changeset, so remove it from the options
	    		labelsVal.remove(entry.getKey());
	    	}
	    }
	    
		Options retVal = new DradedexOptions(labelsVal.getLabels());
		return retVal;
	}

}
