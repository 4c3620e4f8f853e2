/*
 * Adds a "Plan" page to the XML editor of a changelog file that belongs to a known Project. match
 * decides whether the page applies, then createEditor builds a PlanEditor on a ProjectEditorInput
 * and retitles the host editor. createPage always throws, so the page comes only from
 * createEditor.
 */
package com.dradedex.db.ui.contributors;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.editors.PlanEditor;
import com.dradedex.db.ui.editors.ProjectEditorInput;
import com.dradedex.db.ui.util.ResourceUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.eclipse.wst.xml.ui.editors.XmlPageContribution;

public class PlanPageContribution extends XmlPageContribution {

    @Override
    public boolean isEditor() {
        return true;
    }

    @Override
    protected IEditorPart createEditor(XMLEditor xmlEditor) throws PartInitException {
        // Returns no editor when the input yields no Project.
        Project project = getProjectForInput(xmlEditor.getEditorInput());
        if (project == null) {
            return null;
        }
        PlanEditor planEditor = new PlanEditor();
        planEditor.init(xmlEditor.getEditorSite(), new ProjectEditorInput(project));
        // The host editor's title names the project, e.g. a project named "shop" gives "Deployment
        // Plan - shop".
        xmlEditor.setPartName("Deployment Plan - " + project.getName());
        return planEditor;
    }

    @Override
    protected Control createPage(XMLEditor xmlEditor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTitle() {
        return "Plan";
    }

    @Override
    public boolean match(XMLEditor xmlEditor) {
        // Same checks as ContributorUtils.matchContributor: a file input, a changelog parent
        // folder and a known Project.
        IEditorInput input = xmlEditor.getEditorInput();
        if (!(input instanceof FileEditorInput))
            return false;
        // ResourceUtil.isChangelogFolder examines the file's parent folder, not the file.
        if (!ResourceUtil.isChangelogFolder(((FileEditorInput) input).getFile().getParent()))
            return false;

        Project proj = getProjectForInput(xmlEditor.getEditorInput());
        if (proj != null) {
            return true;
        }
        return false;
    }

    @Override
    public void pageChanged(Object obj) {
        // Do nothing right now.
    }

    /**
     * Private copy of ContributorUtils.getProjectForInput: null for non-file inputs and for null
     * or missing files.
     */
    private static Project getProjectForInput(IEditorInput input) {
        if (!(input instanceof FileEditorInput))
            return null;
        IFile file = ((FileEditorInput) input).getFile();
        if (file != null && file.exists()) {
            Project proj = ProjectContainer.INSTANCE.getProject(file.getProject());
            return proj;
        }
        return null;
    }
}
