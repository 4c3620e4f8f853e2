/*
 * Static helpers for the XML editor page contributions: they map a file-based editor input to its
 * Project through ProjectContainer, decide whether a changelog file's editor gets the status page,
 * and find a page by the class of its control. findStatusPageContribution relies on
 * StatusPageContribution.createPage having stored the contribution as its control's data.
 */
package com.dradedex.db.ui.contributors;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.util.ResourceUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContributorUtils {
    private static final Logger logger = LoggerFactory.getLogger(ContributorUtils.class);

	public static final String UNABLE_TO_FIND_HISTORY_PAGE_CONTROL = "Unable to find History Page control";
	public static final String UNABLE_TO_FIND_STATUS_PAGE_CONTROL = "Unable to find Status Page control";

    /**
     * Returns null for non-file inputs and for null or missing files; otherwise it returns the
     * ProjectContainer lookup, which may also be null.
     */
    public static Project getProjectForInput(IEditorInput input) {
        if (!(input instanceof FileEditorInput))
            return null;
        IFile file = ((FileEditorInput) input).getFile();
        if (file != null && file.exists()) {
            Project proj = ProjectContainer.INSTANCE.getProject(file.getProject());
            return proj;
        }
        return null;
    }

	/**
	 * True only for a file input whose parent folder passes ResourceUtil.isChangelogFolder and
	 * which maps to a Project.
	 */
	public static boolean matchContributor(
			XMLEditor xmlEditor) {
		IEditorInput input = xmlEditor.getEditorInput();
		if (!(input instanceof FileEditorInput)) {
			return false;
		}
		IResource resource = ((FileEditorInput) input).getFile();
		IContainer parent = resource.getParent();
		if (!ResourceUtil.isChangelogFolder(parent))
			return false;

		Project proj = getProjectForInput(xmlEditor.getEditorInput());
		if (proj != null) {
			return true;
		}

		return false;
	}

	public static int calcPageIndex(XMLEditor xmlEditor, Class<?> clazz, String errorMessage) {
		int pageIndex = xmlEditor.findControlIndex(clazz);
		// findControlIndex reports a missing page as -1; printing, logging and throwing here mean
		// callers never receive -1.
		if (pageIndex == -1) {
			DradedexConsole.println(errorMessage);
			logger.info(errorMessage);
			throw new RuntimeException(errorMessage);
		}
		return pageIndex;
	}

	public static StatusPageContribution findStatusPageContribution(XMLEditor xmlEditor) {
		int statusPageIndex = calcPageIndex(xmlEditor, StatusPageContribution.class,
				UNABLE_TO_FIND_STATUS_PAGE_CONTROL);
		Control statusControl = xmlEditor.getControl(statusPageIndex);
		// The cast holds because createPage set the contribution itself as the control's data.
		StatusPageContribution statusContrib = (StatusPageContribution) statusControl.getData();
		return statusContrib;
	}
}
