/*
 * Static helpers for option twin-box dialogs. They open a dialog and write its result to a text
 * field, merge and deduplicate comma-separated option strings, and separate assigned labels that
 * match no project release label. They also seed the assigned and available lists from text and
 * list a project's release label names.
 */
package com.dradedex.db.ui.options;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.ui.dialogs.ConfigureOptionsTwinBoxDialog;
import com.dradedex.hammer.core.DradedexOptions;
import com.dradedex.hammer.core.Options;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import liquibase.Labels;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Text;

public class OptionsUiUtils {

	public static ConfigureOptionsTwinBoxDialog showConfigureOptionsTwinBoxDialog(
			Text optionsToAssignText,
			Options availableOptions,
			Options assignedOptions, 
			boolean showAdHocOptions,
			List<String> adHocOptions,
			String title,
			String adHocLabelString,
			int maxSelections) {
		ConfigureOptionsTwinBoxDialog dlg = new ConfigureOptionsTwinBoxDialog(optionsToAssignText.getShell(), availableOptions, assignedOptions, adHocOptions, showAdHocOptions, title, adHocLabelString, maxSelections);
		// The text field changes only when the dialog closes with OK, and the dialog is returned
		// either way so callers can read its state.
		if (dlg.open() == Window.OK) {
			setOptionsTextWidget(optionsToAssignText,dlg.getAssignedOptions(), dlg.getAdHocOptions());
		}
		return dlg;
	}

	public static void setOptionsTextWidget(Text optionsToAssignText, String assignedOptions,
			String adHocOptions) {
		String assignedOptionsListText = assignedOptions;
		// if adHoc options are not null, add them to the list
		if (adHocOptions != null) {
			// Ad hoc options are appended after a comma only when both strings are non-empty; with
			// empty assigned text they replace it, and null ad hoc options leave it as it is.
			if (!StringUtils.isEmpty(assignedOptionsListText)) {
				if (!StringUtils.isEmpty(adHocOptions)) {
					assignedOptionsListText += ("," + adHocOptions);
				}
			} else {
				assignedOptionsListText = adHocOptions;
			}
		}

		// remove duplicates from the option list
		List<String> options = Lists.<String> newArrayList(assignedOptionsListText.split(","));
		// For example "a,b" plus ad hoc "b,c" becomes "a,b,b,c", and the LinkedHashSet turns it
		// into "a,b,c".
		Set<String> optionsSet = new LinkedHashSet<String>(options);

		options.clear();
		options.addAll(optionsSet);

		assignedOptionsListText = StringUtils.join(options, ",");

		// set the assigned options text
		optionsToAssignText.setText(assignedOptionsListText);
	}

	/**
	 * Returns the assigned labels whose liquibase Labels string form equals that of no release
	 * label, and removes them from assignedOptions. Example: assigned {v1, hotfix} with release
	 * label v1 returns [hotfix] and leaves {v1}.
	 */
	public static List<String> determineAdHocOptions(List<ReleaseLabel> releaseLabels, Options assignedOptions ) {
		List<String> adHocLabels = Lists.<String> newArrayList();
		
		List<String> listOfAssignedOptions = Lists.<String> newArrayList(assignedOptions.getData());
		for(String assignedLabel : listOfAssignedOptions) {
			boolean found = false;
			for(ReleaseLabel releaseLabel : releaseLabels) {
				Labels l1 = new Labels( releaseLabel.getName());
				Labels l2 = new Labels(assignedLabel );
				
				if( l1.toString().equals( l2.toString() ) ){
					found = true;
					break;
				}
			}
			
			if(!found) {
				adHocLabels.add(assignedLabel);
			}
		}
		
		assignedOptions.removeAll( new DradedexOptions( Sets.<String>newHashSet( adHocLabels ) ) );
		
		return adHocLabels;
	}

	/**
	 * Null or empty text leaves both lists untouched. Otherwise the assigned list is replaced by
	 * the lowercased, untrimmed comma-separated parts, which are then taken out of the available
	 * list; "Dev,QA" gives assigned {dev, qa}.
	 */
	public static void setupOptionsLists(String text, Options availableLabels, Options assignedLabels) {
		if (!StringUtils.isEmpty(text)) {
			String[] parts = text.split(",");

			List<String> list = Lists.<String> newArrayList();
			for (String string : parts) {
				list.add(string.toLowerCase());
			}

			assignedLabels.clear();
			assignedLabels.addAll(list);
			availableLabels.removeAll(assignedLabels);
		}
	}

	/**
	 * A null project yields an empty list, and names are lowercased to match the lowercased
	 * entries from setupOptionsLists.
	 */
	public static List<String> getReleaseLabels(Project project) {
		List<String> additionalLabels = Lists.<String> newArrayList();
		
		if(project == null) {
			return additionalLabels;
		}
		
		// populating the list with release labels from the project
		List<ReleaseLabel> releaseLabels = project.getReleaseLabels();
		for (ReleaseLabel releaseLabel : releaseLabels) {
			additionalLabels.add(releaseLabel.getName().toLowerCase());
		}
		
		return additionalLabels;
	}

}
