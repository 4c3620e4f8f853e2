/*
 * Creates a new workspace project from a single creation page. The constructor prepares an EMF
 * Project model with a random UUID id, and addPages supplies the page. performFinish creates and
 * opens the project, copies the page's choices into the model, saves it as dradedex.project and
 * copies whichever packager and SCM ignore templates the Groovy script lookup finds. performCancel
 * removes a project whose model file is already on disk. Both actions run their workspace work
 * through the wizard container and wrap any failure in InvocationTargetException. They report
 * failures to the console, the log and an error dialog, and return false so the wizard stays open.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.hammer.repl.groovy.GroovyScriptEngineWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wizard that creates a workspace project holding a dradedex.project model plus default packager
 * and SCM ignore files; cancel undoes a project already written to disk.
 */
public class NewProjectWizard extends Wizard implements INewWizard {

    private static final int WIZARD_WIDTH = 780;

    private static final int WIZARD_HEIGHT = 650;

    private static final Logger logger = LoggerFactory.getLogger(NewProjectWizard.class);

    protected DradedexWizardNewProjectCreationPage summaryPage;

    /**
     * Created once per wizard instance, so the id set in the constructor is the one saved by
     * performFinish. The name and options are only filled in at finish time.
     */
    protected Project projectModel;

    public NewProjectWizard() {
        super();
        setWindowTitle("New Deployment Plan");

        projectModel = ProjectFactory.eINSTANCE.createProject();
        // Each wizard run gets a fresh random UUID, so projects created through separate runs get
        // distinct ids.
        projectModel.setProjectsId(UUID.randomUUID().toString());
    }

    @Override
    public void addPages() {
        summaryPage = new DradedexWizardNewProjectCreationPage("newProject");
        summaryPage.setTitle("New Deployment Plan");

        addPage(summaryPage);
        super.addPages();
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }

    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        // Relayout and pack after the pages' controls exist so the container takes their preferred
        // size.
        pageContainer.layout(true, true);
        pageContainer.pack();
    }

    @Override
    public boolean performCancel() {
        String projectName = summaryPage.getProjectName();
        // With no project name entered there is nothing to undo, so cancel succeeds straight away.
        if (projectName == null || projectName.length() == 0) {
            return true;
        }

        final IProject projectResource = summaryPage.getProjectHandle();

        try {
            // fork=false runs the work in the UI thread and cancelable=false offers no cancel
            // button. Checked exceptions from the resource calls are wrapped so the runnable can
            // rethrow them.
            getContainer().run(false, false, new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    try {
                        // Resources are removed only when the model file exists and the page is
                        // complete; otherwise nothing is touched and cancel still returns true.
                        if (projectResource.getFile("dradedex.project").exists() && summaryPage.isPageComplete()) {
                            ProjectContainer.INSTANCE.deleteProject(projectResource.getFile("dradedex.project"));
                            // The model file sits directly in the project, so its parent is the
                            // project itself. Deleting it with force=true removes the project even
                            // where the workspace is out of sync with the file system.
                            IContainer parent = projectResource.getFile("dradedex.project").getParent();
                            parent.delete(true, monitor);
                            IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
                            // Refreshing the whole workspace tree makes views drop the removed
                            // project.
                            root.refreshLocal(IResource.DEPTH_INFINITE, monitor);
                        }
                    } catch (Exception e) {
                        throw new InvocationTargetException(e);
                    }
                }
            });
            return true;
        } catch (InvocationTargetException e) {
            DradedexConsole.printlnErr(e.getCause().getMessage());
            logger.error(e.getMessage(), e.getCause());
            MessageDialog.openError(getShell(), "Error creating project", e.getCause().getMessage());
        } catch (InterruptedException e) {
            DradedexConsole.printlnErr(e.getMessage());
            logger.error(e.getMessage(), e);
            MessageDialog.openError(getShell(), "Error creating project", e.getMessage());
        }
        // Reached only after a reported failure; returning false keeps the wizard open.
        return false;
    }

    @Override
    public boolean performFinish() {
        final IProject projectResource = summaryPage.getProjectHandle();
        try {
            getContainer().run(false, false, new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    try {
                        // The project must exist and be open before files can be created in it, so
                        // create and open come before any getFile(...).create call.
                        projectResource.create(monitor);
                        projectResource.open(monitor);

                        // The model's name follows the workspace project name; the other settings
                        // come straight from the page.
                        projectModel.setName(projectResource.getName());
                        projectModel.setRuntimeCredentials(summaryPage.isRuntimePasswordSelected());
                        projectModel.setMultiSchema(summaryPage.isMultiSchemaSelected());
                        DbSchemaDefinitionType schemaDefinitionType = summaryPage.getSchemaDefinitionType();
                        projectModel.setDbSchemaDefinition(schemaDefinitionType);
                        // The model is saved before the extra files, so a missing template still
                        // leaves a valid dradedex.project; a template that no script root holds is
                        // left out.
                        ProjectContainer.INSTANCE.saveProjectAs(projectModel, projectResource.getFile("dradedex.project"));

                        File deployPackager = GroovyScriptEngineWrapper.findScriptFile("deployPackager.properties");
                        // A template is copied only when findScriptFile returns a file. If a
                        // create throws, for example because a file already exists at that path,
                        // the remaining templates are skipped and the error is reported.
                        if (deployPackager != null) projectResource.getFile("deployPackager.properties").create(new FileInputStream(deployPackager), false, monitor);

                        // SCM samples live under scm/ with a sample_ prefix and are written to the
                        // matching dot-file in the project root.
                        File gitignore = GroovyScriptEngineWrapper.findScriptFile("scm/sample_gitignore.txt");
                        if (gitignore != null) projectResource.getFile(".gitignore").create(new FileInputStream(gitignore), false, monitor);

                        File tfignore = GroovyScriptEngineWrapper.findScriptFile("scm/sample_tfignore.txt");
                        if (tfignore != null) projectResource.getFile(".tfignore").create(new FileInputStream(tfignore), false, monitor);

                        File svnignore = GroovyScriptEngineWrapper.findScriptFile("scm/sample_svnignore.txt");
                        if (svnignore != null) projectResource.getFile(".svnignore").create(new FileInputStream(svnignore), false, monitor);
                    } catch (Exception e) {
                        throw new InvocationTargetException(e);
                    }
                }
            });
            return true;
        } catch (InvocationTargetException e) {
            DradedexConsole.printlnErr(e.getCause().getMessage());
            logger.error(e.getCause().getMessage(), e);
            MessageDialog.openError(getShell(), "Error creating project", e.getCause().getMessage());
        } catch (InterruptedException e) {
            DradedexConsole.println(e.getMessage());
            logger.error(e.getMessage(), e);
            MessageDialog.openError(getShell(), "Error creating project", e.getMessage());
        }

        // Returning false after a failure leaves the wizard open for another attempt.
        return false;
    }

}
