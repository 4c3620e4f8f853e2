/*
 * Drives a two-page label editing wizard: a page supplied by the subclass works out the label
 * change for each changeset, and a summary page shows those changes before Finish. On Finish the
 * wizard asks the edit page for its summary again and picks the matching change sets out of the
 * project's changelog. It then rewrites their labels inside one recorded command on the shared
 * editing domain, saves the changelog and waits for the project tree refresh. Navigator resource
 * loading is switched off around the save and the refresh.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.changeset.wizards.ChangelogSave;
import com.dradedex.db.ui.navigator.DeploymentPlanNavigator;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.TransformerUtils;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.wizard.Wizard;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ReleaseLabelsAbstractEditWizard extends Wizard {
	
    private final static Logger logger = LoggerFactory.getLogger(ReleaseLabelsAbstractEditWizard.class);

    private Project project;
    private IChangeLabels editPage;
    private ReleaseLabelsSummaryPage summaryPage;
    private List<DradedexChangeSetStatus> statuses;

    public ReleaseLabelsAbstractEditWizard(Project project, List<DradedexChangeSetStatus> statuses) {
        this.project = project;
        this.statuses = statuses;
    }
    
    /**
     * Factory hook for subclasses, called once from addPages. The returned page is added to the
     * wizard and later supplies the summary rows used on Finish.
     */
    public abstract IChangeLabels getPage(Project project, List<DradedexChangeSetStatus> statuses);



    @Override
    public void addPages() {
        // Order matters: the edit page is added before the summary page so that the summary page
        // finds it as its previous page.
        editPage = getPage(project, statuses);
        summaryPage = new ReleaseLabelsSummaryPage("Summary");
        addPage(editPage);
        addPage(summaryPage);
        super.addPages();
    }

    @Override
    public boolean performFinish() {

        // for each summary data object, for the specified changeset,
        // update the labels for that changeset

        final List<ChangeSetLabelChangeSummary> summaryData = editPage.getSummaryData();
        // The summary is recomputed here from the edit page's current selections. With the add and
        // remove pages, it holds only the changesets whose label set actually changes.
        final DatabaseChangeLogType changelog = project.getChangelog();
        
        // Get the list of changesetids to be altered so that we can select them from the changelog

        final List<String> alteredChangesetIds = (List<String>) CollectionUtils.collect(summaryData,
                TransformerUtils.invokerTransformer("getChangesetId"));
        
        // Get the actual change sets that need to be modified, from the changelog

        final EList<ChangeSetType> changeSets = changelog.getChangeSet();
        // Filters the changelog's change sets through ChangeSetIdsPredicate using the summary ids;
        // the command below updates only the change sets this filter keeps.
        final Collection<ChangeSetType> selectedChangesets = CollectionUtils.select(changeSets,
                new ChangeSetIdsPredicate(alteredChangesetIds));

        // EMF transactional editing domains require model writes to run inside a command such as
        // this RecordingCommand, which also records them on the shared command stack.
        ProjectContainer.INSTANCE.getEditingDomain().getCommandStack()
                .execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {

                    @Override
                    protected void doExecute() {
                        for (ChangeSetType changeset : selectedChangesets) {
                            String changesetId = changeset.getId();
                            // The label string is replaced by the string form of the summary's
                            // after-labels. For example, a changeset labelled a that has b added
                            // gets the string form of the set {a, b}.
                            String newLabels = getNewLabelsForChangeset(summaryData, changesetId);
                            changeset.setLabels(newLabels);
                        }
                    }
                });

        // Navigator resource loading is suppressed while the changelog is saved and the tree is
        // refreshed, and it is turned back on afterwards.
        DeploymentPlanNavigator.setNoResourceLoad(true);
        new ChangelogSave().save(project, changelog, null, null, getContainer().getShell());

        Job job = null;
        try {
            // join blocks until the refresh job ends, so Finish returns only after the tree
            // reflects the saved changelog. Any failure, including an interruption, is rethrown
            // unchecked with the full stack trace in its message.
            job = UIUtils.refreshTree(project);
            job.join();
        } catch (Exception e) {
            throw new RuntimeException(DradedexExceptionUtils.getFullStackTrace(e));

        }
        DeploymentPlanNavigator.setNoResourceLoad(false);
        return true;
    }

    /**
     * Linear search for the summary row with the given change set id. It returns the first
     * matching row's after-labels as a string, or null when no row has that id.
     */
    private String getNewLabelsForChangeset(List<ChangeSetLabelChangeSummary> summaryData, String id) {
        for (ChangeSetLabelChangeSummary summary : summaryData) {
            if (summary.getChangesetId().equals(id)) {
                return summary.getLabelsAfter().toString();
            }
        }

        return null;
    }

}
