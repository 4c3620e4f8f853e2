/*
 * Wizard page contract exposing the label change summaries it collected.
 */
package com.dradedex.db.ui.wizards;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;

public interface IChangeLabels extends IWizardPage {
    List<ChangeSetLabelChangeSummary> getSummaryData();
}
