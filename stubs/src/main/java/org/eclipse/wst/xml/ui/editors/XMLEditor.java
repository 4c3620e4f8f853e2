/*
 * Stand-in for the multi-page XML editor of the Eclipse Web Tools Platform as this program's maker
 * extended it (org.eclipse.wst.xml.ui.editors), which can't be had. Its pages: the contributed
 * ones (XmlPageContribution, declared as pageContribution children, with a class attribute, of
 * the editor's declaration in plugin.xml) that match its input, and a text page for the XML
 * source. Only the members that the plug-in calls are here.
 */
package org.eclipse.wst.xml.ui.editors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

public class XMLEditor extends MultiPageEditorPart {

    private DaticalStructuredTextEditor sourceEditor;
    /** The contribution of each contributed page, by the page's control. */
    private final Map<Control, XmlPageContribution> contributions = new HashMap<>();

    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        super.init(site, input);
        setPartName(input.getName());
    }

    @Override
    protected void createPages() {
        List<XmlPageContribution> before = new ArrayList<>();
        List<XmlPageContribution> after = new ArrayList<>();
        for (XmlPageContribution contribution : readContributions()) {
            if (contribution.match(this)) {
                (contribution.getIndex() < 0 ? after : before).add(contribution);
            }
        }
        before.sort(Comparator.comparingInt(XmlPageContribution::getIndex));
        before.forEach(this::addContribution);
        sourceEditor = new DaticalStructuredTextEditor();
        try {
            setPageText(addPage(sourceEditor, getEditorInput()), "Source");
        } catch (PartInitException e) {
            ErrorDialog.openError(getSite().getShell(), "Error creating the source page", null, e.getStatus());
        }
        after.forEach(this::addContribution);
    }

    private List<XmlPageContribution> readContributions() {
        List<XmlPageContribution> list = new ArrayList<>();
        IConfigurationElement config = getConfigurationElement();
        if (config != null) {
            for (IConfigurationElement child : config.getChildren("pageContribution")) {
                try {
                    list.add((XmlPageContribution) child.createExecutableExtension("class"));
                } catch (CoreException e) {
                    Platform.getLog(XMLEditor.class).log(e.getStatus());
                }
            }
        }
        return list;
    }

    private void addContribution(XmlPageContribution contribution) {
        try {
            int index;
            if (contribution.isEditor()) {
                IEditorPart editor = contribution.createEditor(this);
                if (editor == null) {
                    return;
                }
                // Each page's editor is given this editor's own input (the changelog file), as
                // the editor this stands for gives it.
                index = addPage(editor, getEditorInput());
            } else {
                Control control = contribution.createPage(this);
                if (control == null) {
                    return;
                }
                index = addPage(control);
            }
            setPageText(index, contribution.getTitle());
            contributions.put(getControl(index), contribution);
        } catch (PartInitException e) {
            ErrorDialog.openError(getSite().getShell(), "Error creating the " + contribution.getTitle() + " page",
                    null, e.getStatus());
        }
    }

    @Override
    protected void pageChange(int newPageIndex) {
        super.pageChange(newPageIndex);
        XmlPageContribution contribution = contributions.get(getControl(newPageIndex));
        if (contribution != null) {
            contribution.pageChanged(getSelectedPage());
        }
    }

    /** The index of the page that a contribution of the given class added, or -1. */
    public int findControlIndex(Class<?> clazz) {
        for (int i = 0; i < getPageCount(); i++) {
            if (clazz.isInstance(contributions.get(getControl(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The composite that holds the pages (the parent for a contributed page's control). */
    public Control getControl() {
        return getContainer();
    }

    @Override
    public Control getControl(int pageIndex) {
        return super.getControl(pageIndex);
    }

    @Override
    public void setActivePage(int pageIndex) {
        super.setActivePage(pageIndex);
    }

    /** Shows the page of the given nested editor, or the source page when given this editor. */
    public void setActivePage(IEditorPart editor) {
        IEditorPart target = editor == this ? sourceEditor : editor;
        for (int i = 0; i < getPageCount(); i++) {
            if (target != null && getEditor(i) == target) {
                setActivePage(i);
                return;
            }
        }
    }

    /** Sets the tab text of a page; an index out of range changes nothing. */
    public void setDynamicPageText(int pageIndex, String text) {
        if (pageIndex >= 0 && pageIndex < getPageCount()) {
            setPageText(pageIndex, text);
        }
    }

    @Override
    public void setPartName(String partName) {
        super.setPartName(partName);
    }

    @Override
    public void doSave(IProgressMonitor monitor) {
        for (int i = 0; i < getPageCount(); i++) {
            IEditorPart editor = getEditor(i);
            if (editor != null && editor.isDirty()) {
                editor.doSave(monitor);
            }
        }
    }

    @Override
    public void doSaveAs() {
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }
}
