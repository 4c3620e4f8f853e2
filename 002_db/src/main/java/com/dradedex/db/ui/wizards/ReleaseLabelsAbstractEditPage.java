/*
 * Abstract wizard page for editing labels on a set of changesets through a
 * ConfigureOptionsTwinBox, which has source and target label lists and an optional ad-hoc text
 * box. createControl takes the title, the first description line and the source labels from the
 * subclass, then adds counts of selected deployed, un-deployed and ignored changesets. It records
 * the starting label data and builds the twin box. isPageComplete then reports whether either list
 * or the ad-hoc text differs from that start. Helpers count active statuses and map them back to
 * the project's changelog changesets for subclasses to use.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.db.ui.dialogs.ConfigureOptionsTwinBox;
import com.dradedex.hammer.core.DradedexOptions;
import com.dradedex.hammer.core.Options;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.TransformerUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

/**
 * This abstract page provides facilities to add/remove changeset labels.
 * 
 * Extending classes typically need to override:
 *     ReleaseLabelsAbstractEditPage(Project, List<DradedexChangeSetStatus>, boolean)
 *     getPageTitle()
 *     getDescriptionLineOne()
 *     getSourceOptions()
 *     getSummaryData()
 */
public abstract class ReleaseLabelsAbstractEditPage extends WizardPage implements IChangeLabels {

    /**
     * Created with the no-argument DradedexOptions constructor and handed to the twin box as its
     * target list. Its data is compared with initialTargetLabels to detect edits.
     */
    protected Options targetOptions = new DradedexOptions();
    /**
     * Assigned only in createControl, and isPageComplete dereferences it, so the control must be
     * created before completeness is queried.
     */
    protected ConfigureOptionsTwinBox twinBox;
    protected final Project project;
    /**
     * Every status the caller passed; only those whose isActive() is true count as selected in the
     * helpers below.
     */
    protected final List<DradedexChangeSetStatus> initialStatuses;

    private Options sourceOptions = new DradedexOptions();
    private String adHocLabels;
    /**
     * Set in createControl before the twin box is built; isPageComplete compares the current
     * option data against them.
     */
    private Options initialSourceLabels;
    private Options initialTargetLabels;
    private boolean showAdHoc;

    /**
     * Initializes the wizard page
     * @param project the current Project
     * @param statuses initial list of changeset statuses
     * @param shouldShowAdHoc whether to display the ad-hoc text box
     */
    public ReleaseLabelsAbstractEditPage(Project project, List<DradedexChangeSetStatus> statuses, boolean shouldShowAdHoc) {
        super("Edit Labels in selected changesets");
        this.project = project;
        this.initialStatuses = statuses;
        this.showAdHoc = shouldShowAdHoc;
    }

    /**
     * @return a list for display on the final summary page
     */
    @Override
    public abstract List<ChangeSetLabelChangeSummary> getSummaryData();

    /**
     * @return the text for the first line of the description text
     */
    protected abstract String getDescriptionLineOne();

    /**
     * @return the title of this page
     */
    protected abstract String getPageTitle();

    /**
     * @return current labels used in existing changesets
     */
    protected abstract Options getSourceOptions();

    /**
     * @return the title of the source list, or null for none
     */
    public String getSourceListTitle() {
        return null;
    }

    /**
     * @return the title of the target list, or null for none
     */
    public String getTargetListTitle() {
        return null;
    }

    /**
     * @return the title of the ad-hoc text box, or null for none
     */
    public String getAdHocTextBoxTitle() {
        return null;
    }

    @Override
    public void createControl(Composite parent) {
        setTitle(getPageTitle());

        Composite body = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(3, false);
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        body.setLayout(layout);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        body.setLayoutData(gd);

        String lineOne = getDescriptionLineOne();

        // Each count covers only active statuses with that status. For example, two deployed, one
        // un-deployed and none ignored gives "You selected 2 deployed changesets, 1 un-deployed
        // changeset, and 0 ignored changesets."
        String deployed = getLineTwoMessage(initialStatuses, DradedexChangeSetStatus.STATUS.DEPLOYED, "deployed");
        String undeployed = getLineTwoMessage(initialStatuses, DradedexChangeSetStatus.STATUS.UNDEPLOYED, "un-deployed");
        String ignored = getLineTwoMessage(initialStatuses, DradedexChangeSetStatus.STATUS.IGNORED, "ignored");

        String lineTwo = String.format("\nYou selected %s, %s, and %s.", deployed, undeployed, ignored);
        setDescription(lineOne + lineTwo);

        // The subclass's options replace the field's initial object, so the twin box and
        // isPageComplete both work on the subclass's instance.
        sourceOptions = getSourceOptions();
        // These starting values are recorded before the twin box is created, so they hold the
        // labels as they were when the page opened.
        initialSourceLabels = new DradedexOptions(sourceOptions.getData());
        initialTargetLabels = new DradedexOptions(targetOptions.getData());

        twinBox = new ConfigureOptionsTwinBox(sourceOptions, targetOptions, adHocLabels, showAdHoc, "Labels", -1);
        // Both listeners recompute completeness after each text edit or button press, so the
        // wizard's buttons follow the user's changes.
        ModifyListener adHocTextModifyListener = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                setPageComplete(isPageComplete());
            }
        };
        SelectionListener buttonListener = new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                setPageComplete(isPageComplete());
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };

        twinBox.createTwinBox(body, adHocTextModifyListener, buttonListener);
        twinBox.setSourceListTitle(getSourceListTitle());
        twinBox.setTargetListTitle(getTargetListTitle());
        twinBox.setAdHocTextBoxTitle(getAdHocTextBoxTitle());
        setControl(body);
    }

    @Override
    public boolean isPageComplete() {
        // Ad-hoc text counts only when the box is shown. StringUtils.isEmpty treats null and "" as
        // no entry, but whitespace-only text counts as entered.
        boolean adHocLabelEntered = twinBox.isAdHocShown() && !StringUtils.isEmpty(twinBox.getAdHocOptions());
        boolean sourceListsDiffer = !sourceOptions.getData().equals(initialSourceLabels.getData());
        boolean targetListsDiffer = !targetOptions.getData().equals(initialTargetLabels.getData());
        // Any one of the three changes is enough to complete the page.
        boolean retVal = sourceListsDiffer || targetListsDiffer || adHocLabelEntered;
        return retVal;
    }

    private String getLineTwoMessage(List<DradedexChangeSetStatus> statuses, DradedexChangeSetStatus.STATUS whichStatus, String type) {
        int numSelected = countSelected(statuses, whichStatus);
        // The singular is used only for exactly one: 0 and 3 give "changesets", while 1 gives
        // "changeset".
        String deployed = String.format("%d %s %s", numSelected, type, (numSelected == 0 || numSelected > 1) ? "changesets" : "changeset");
        return deployed;
    }

    protected int countSelected(List<DradedexChangeSetStatus> statuses) {
        return selectedStatuses(statuses).size();
    }
    
    protected int countSelected(List<DradedexChangeSetStatus> statuses, DradedexChangeSetStatus.STATUS whichStatus) {
        return selectedStatuses( statuses, whichStatus).size();
    }

    /**
     * Selected means isActive() is true. The result keeps the input order and is a new list on
     * each call.
     */
    protected Collection< ? extends DradedexChangeSetStatus> selectedStatuses(List<DradedexChangeSetStatus> statuses) {
        Collection<DradedexChangeSetStatus> selectedStatuses = Lists.newArrayList();
        for (DradedexChangeSetStatus status : statuses) {
            if (status.isActive()) {
                selectedStatuses.add(status);
            }
        }
        return selectedStatuses;
    }

    private Collection<DradedexChangeSetStatus> selectedStatuses(List<DradedexChangeSetStatus> statuses, DradedexChangeSetStatus.STATUS whichStatus) {
        Collection<DradedexChangeSetStatus> selectedStatuses = Lists.newArrayList();
        for (DradedexChangeSetStatus status : statuses) {
            // Since getStatus() is matched with equals, each active status is counted under at
            // most one STATUS value.
            if (status.isActive() && status.getStatus().equals(whichStatus)) {
                selectedStatuses.add(status);
            }
        }
        return selectedStatuses;
    }

    protected Collection<ChangeSetType> getSelectedChangesets() {
        ArrayList<DradedexChangeSetStatus> selectedChangesetStatuses = Lists.newArrayList();
        selectedChangesetStatuses.addAll(selectedStatuses(initialStatuses));
        // The reflective transformer calls getId on each active status to build the id list for
        // ChangeSetIdsPredicate.
        List<String> selectedChangesetStatusIds = (List<String>) CollectionUtils.collect(selectedChangesetStatuses, TransformerUtils.invokerTransformer("getId"));
        Predicate predicate = new ChangeSetIdsPredicate(selectedChangesetStatusIds);
        // Filtering runs over the project's changelog, so the result holds changelog changesets in
        // changelog order rather than status objects. Ids with no matching changeset add nothing.
        EList<ChangeSetType> changeSets = project.getChangelog().getChangeSet();
        @SuppressWarnings("unchecked")
        Collection<ChangeSetType> selectedChangesets = CollectionUtils.select(changeSets, predicate );
        return selectedChangesets;
    }

}
