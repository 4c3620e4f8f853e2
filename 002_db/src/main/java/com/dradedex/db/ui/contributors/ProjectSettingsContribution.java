/*
 * Adds a "Settings" page, backed by a ProjectSettingsEditor, to the XML editor of a changelog file
 * in a known Project. match first consults LicenseUtil and then applies the same file, folder and
 * project checks as the plan page. createEditor wraps the Project in a ProjectEditorInput and
 * initializes the editor with the host's site, while createPage always throws.
 */
package com.dradedex.db.ui.contributors;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.editors.ProjectEditorInput;
import com.dradedex.db.ui.editors.ProjectSettingsEditor;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.util.ResourceUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.eclipse.wst.xml.ui.editors.XmlPageContribution;

public class ProjectSettingsContribution extends XmlPageContribution {

    @Override
    public boolean isEditor() {
        return true;
    }

    @Override
    protected IEditorPart createEditor(XMLEditor xmlEditor) throws PartInitException {
        Project project = getProjectForInput(xmlEditor.getEditorInput());
        // No editor is built when the input yields no Project.
        if (project == null) {
            return null;
        }
        ProjectSettingsEditor projectSettingsEditor = new ProjectSettingsEditor();
        // The settings editor is initialized with the host XMLEditor's site rather than a site of
        // its own.
        projectSettingsEditor.init(xmlEditor.getEditorSite(), new ProjectEditorInput(project));
        return projectSettingsEditor;
    }

    @Override
    protected Control createPage(XMLEditor xmlEditor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTitle() {
        return "Settings";
    }

    @Override
    public boolean match(XMLEditor xmlEditor) {
    	// Any nonzero result from checkForAdminLicense hides the page before the input is even
    	// inspected.
    	if(LicenseUtil.checkForAdminLicense() != 0){
    		return false;
    	}
        IEditorInput input = xmlEditor.getEditorInput();
        if (!(input instanceof FileEditorInput))
            return false;
        // The check runs on the file's parent folder, so the folder, not the file name, decides.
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
     * Same lookup as ContributorUtils.getProjectForInput; a null result makes match return false.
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
