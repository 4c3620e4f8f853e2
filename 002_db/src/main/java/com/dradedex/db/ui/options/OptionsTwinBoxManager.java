/*
 * Drives a twin-box dialog that moves options between an available list and an assigned list, and
 * writes the result into a text field. Each configureOptions call reparses the stored text into
 * the assigned list and, when enabled, splits off ad hoc labels that match no project release
 * label. It then opens one dialog instance, created on first use and refreshed afterwards. On OK
 * the text field and stored text are updated, and on cancel the option lists are rolled back to
 * copies.
 */
package com.dradedex.db.ui.options;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.ui.dialogs.ConfigureOptionsTwinBoxDialog;
import com.dradedex.hammer.core.DradedexOptions;
import com.dradedex.hammer.core.Options;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Text;

public class OptionsTwinBoxManager {
	
	private Text optionsTextField;
	private String optionsText;
	
	private Project project;
	
	private boolean showAdHoc;
	private boolean addReleaseLabels;
	
    private Options availableOptions;
    private Options assignedOptions;

	// created once and reused on later calls to configureOptions
	private ConfigureOptionsTwinBoxDialog configureOptionsDialog;
	
	private String title;
	
	private String adHocLabelString;
	
	public OptionsTwinBoxManager(Project project, Text optionsTextField, String optionsText, boolean showAdHoc, boolean addReleaseLabels, List<String> availableOptions, String title, String adHocLabelString) {
		this.project = project;
		this.optionsTextField = optionsTextField;
		this.optionsText = optionsText;
		this.showAdHoc = showAdHoc;
		this.addReleaseLabels = addReleaseLabels;
		this.title = title;
		this.adHocLabelString = adHocLabelString;

		// Duplicates in the given list are dropped, keeping first-seen order.
		this.availableOptions = new DradedexOptions(Sets.<String>newLinkedHashSet(availableOptions));
		this.assignedOptions = new DradedexOptions();
	}
	
	/**
	 * Replaces the contents in place, so the Options object already handed to the dialog keeps its
	 * identity.
	 */
	public void resetAvailableOptions(List<String> newAvailableOptions){
	    availableOptions.clear();
	    availableOptions.addAll(newAvailableOptions);
	}
	
	public void configureOptions() {
		// constructing the Configure Options Dialog
		createOrConfigureOptionsDialog();
		
		// making a copy just in case the person cancels the dialog
		Options availableCopy = new DradedexOptions(availableOptions.getData());
		Options assignedCopy = new DradedexOptions(assignedOptions.getData());

		// The copies were taken after the lists were reparsed and the ad hoc labels split off, so
		// a cancel restores that state, not the state from before the call.
		if(configureOptionsDialog.open() == Window.OK) {
			String assignedOptions = configureOptionsDialog.getAssignedOptions();
	
			// if the user clicks the OK button
			OptionsUiUtils.setOptionsTextWidget(optionsTextField, assignedOptions, configureOptionsDialog.getAdHocOptions());
			// The stored text is read back from the widget, which now holds the merged,
			// deduplicated string that the next call reparses.
			this.optionsText = optionsTextField.getText();
			
		} else {
			// set the available and assigned options to the copies
			this.availableOptions = availableCopy;
			this.assignedOptions = assignedCopy;
		}
	}
	
	// prepares the configure options dialog
	private void createOrConfigureOptionsDialog() {
		// making sure the twinlist options are okay
		OptionsUiUtils.setupOptionsLists(optionsText, availableOptions, assignedOptions);

		List<String> emptyList = Lists.<String> newArrayList();
		
		// Ad hoc options are gathered only when release labels are enabled, and gathering them
		// also removes them from assignedOptions before the dialog gets the lists.
		List<String> adHocOptions = addReleaseLabels ? getAdHocOptions() : emptyList;
	
		// create the dialog the first time, otherwise update its options
		if(configureOptionsDialog == null) {
			configureOptionsDialog = new ConfigureOptionsTwinBoxDialog(
					optionsTextField.getShell(),
					availableOptions,
					assignedOptions,
					adHocOptions,
					showAdHoc,
					title,
					adHocLabelString,
					-1
					);
		} else {
			configureOptionsDialog.setOptions(
					availableOptions,
					assignedOptions,
					adHocOptions,
					showAdHoc
					);
		}
	}
	
	private List<String> getAdHocOptions() {
		List<String> emptyList = Lists.<String> newArrayList();

		if(!showAdHoc) {
			return emptyList;
		}

		List<ReleaseLabel> releaseLabels = this.project.getReleaseLabels();
		List<String> adHocOptions = OptionsUiUtils.determineAdHocOptions(releaseLabels, assignedOptions);
		return adHocOptions;
	}
}
