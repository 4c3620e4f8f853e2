/*
 * Contributes a "Status" page whose control is a DbStatusEditor embedded in the changelog file's
 * XML editor. createPage builds and initializes that editor, tags its control with this
 * contribution so ContributorUtils.findStatusPageContribution can find it, and registers a dispose
 * listener for the project. switchToPage, setupForStatusPage and pageChanged reuse the
 * statusEditor field, so they depend on createPage having run first. setupForStatusPage
 * re-initializes the same editor with a new input for a chosen DatabaseDef.
 */
package com.dradedex.db.ui.contributors;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.editors.DbStatusEditor;
import com.dradedex.db.ui.editors.DbStatusEditorInput;
import com.dradedex.db.ui.editors.EditorDisposeListener;
import com.dradedex.db.ui.editors.ProjectEditorInput;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.eclipse.wst.xml.ui.editors.XmlPageContribution;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatusPageContribution extends XmlPageContribution {
    private static final Logger logger = LoggerFactory.getLogger(StatusPageContribution.class);

	private DbStatusEditor statusEditor;

	@Override
	public boolean isEditor() {
		return false;
	}

	@Override
	public int getIndex() {
		return -1;
	}

	@Override
	protected IEditorPart createEditor(XMLEditor xmlEditor) throws PartInitException {
		// isEditor returns false and this method always throws, so the page is built by
		// createPage.
		throw new PartInitException("This Status page" + " does not implement createEditor");
	}

	@Override
	protected Control createPage(XMLEditor xmlEditor) {
		Project project = ContributorUtils.getProjectForInput(xmlEditor.getEditorInput());
		if (project == null) {
			return null;
		}

		statusEditor = new DbStatusEditor();
		try {
			ProjectEditorInput projectInput = new ProjectEditorInput(project, xmlEditor);
			// The first init has no DatabaseDef; setupForStatusPage supplies one later.
			DbStatusEditorInput input = new DbStatusEditorInput(null, projectInput, null);
			statusEditor.init(xmlEditor.getEditorSite(), input);
		} catch (PartInitException pie) {
			throw new RuntimeException(pie);
		}
		statusEditor.createPartControl((Composite) xmlEditor.getControl());
		Control control = statusEditor.getControl();
		// Storing this contribution as control data lets findStatusPageContribution recover it
		// with getData.
		control.setData(this);
		control.addDisposeListener(new EditorDisposeListener(project));

		return control;
	}

	public void switchToPage(ProjectEditorInput projectInput, DatabaseDef dbDef, boolean setActive) {
		XMLEditor xmlEditor = ProjectEditorInput.getXmlEditorFromMap(projectInput.getName());
		statusEditor.setDoInit(false);
		int pageIndex = setupForStatusPage(projectInput, dbDef);
		if (setActive)
			xmlEditor.setActivePage(pageIndex);
		// The tab text names the database, e.g. a DatabaseDef named "dev" gives "Status (dev)".
		xmlEditor.setDynamicPageText(pageIndex, "Status (" + dbDef.getName() + ")");
	}

	public int setupForStatusPage(ProjectEditorInput projectInput, DatabaseDef dbDef) {
		XMLEditor xmlEditor = ProjectEditorInput.getXmlEditorFromMap(projectInput.getName());
		int pageIndex = ContributorUtils.calcPageIndex(xmlEditor, StatusPageContribution.class,
				ContributorUtils.UNABLE_TO_FIND_STATUS_PAGE_CONTROL);
		DbStatusEditorInput input = new DbStatusEditorInput(dbDef, projectInput, null);
		List<DradedexChangeSetStatus> statusList = projectInput.getStatusList();
		// When the project input has no status list, the list the new input already holds is
		// emptied instead.
		if (statusList != null)
			input.setStatusList(statusList);
		else
			input.getStatusList().clear();

		try {
			statusEditor.init(statusEditor.getEditorSite(), input);
			statusEditor.setLabels();
		} catch (PartInitException pie) {
			// An init failure is printed to the console and logged, and -1 is returned instead of
			// a page index.
			DradedexConsole.printlnErr(DradedexExceptionUtils.getFullStackTrace(pie));
	        logger.error(DradedexExceptionUtils.getFullStackTrace(pie), pie);
			return -1;
		}
		statusEditor.updateOnSwitchPage();

		return pageIndex;
	}

	@Override
	public String getTitle() {
		return "Status";
	}

	@Override
	public boolean match(XMLEditor xmlEditor) {
		return ContributorUtils.matchContributor(xmlEditor);
	}

	@Override
	public void pageChanged(Object obj) {
		statusEditor.setDoInit(false);
		statusEditor.setFocus();
	}
}
