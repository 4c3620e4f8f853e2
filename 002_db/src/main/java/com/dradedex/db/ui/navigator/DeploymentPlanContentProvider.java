/*
 * Supplies the children of the deployment navigator tree. A workspace project expands into its
 * changelog, an optional Resources folder, a plans container and fixed folders, and each other
 * node type expands through its own model collection. getChildren does all the expansion, and
 * hasChildren is built on it. Whether the Resources and Rules folders appear depends on a license
 * result held in a static field, so every instance shares it.
 */
package com.dradedex.db.ui.navigator;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeploymentPlanContentProvider implements ITreeContentProvider {

	private static final Logger logger = LoggerFactory.getLogger(DeploymentPlanContentProvider.class);

	// keeps track of the license check result so we don't have to re-check
	// it every time this class is called
	private static int licenseCheckResult = -1;


    @Override
    public void dispose() {}

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
    
    @Override
    public Object[] getElements(Object inputElement) {
    	try {
			// The viewer input must be a workspace container, and its direct members become the
			// root nodes; a CoreException is rethrown unchecked.
			IResource[] members = ((IContainer)inputElement).members();
			return members;
		} catch (CoreException e) {
			throw new RuntimeException(e);
		}
    }
    
    @Override
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof IProject){

            IProject projRc = (IProject) parentElement;
            if (! projRc.isAccessible()) {
        	    // project is not accessible, return empty array
        	    return new Object[0];
            }
            Project projModel = ProjectContainer.INSTANCE.getProject(projRc);
            // A project whose model is missing or not attached to an EMF resource falls through to
            // the empty array at the end.
            if (projModel != null && projModel.eResource() != null) {
            	return getProjectChildren(projRc, projModel);
            }
        } else {
            if (parentElement instanceof DeploymentPlanContainer){
                return ((DeploymentPlanContainer)parentElement).getChildren();
            } 

            if (parentElement instanceof Plan) {
            	return ((Plan) parentElement).getDatabaseDefs().toArray();
            }

            if (parentElement instanceof DatabaseChangeLogType) {
            	return ((DatabaseChangeLogType) parentElement).getChangeSet().toArray();
            }
            
            // Folder nodes are plain handles from getFolder, so a folder that does not exist shows
            // as empty, and a listing failure is reported to the console and log instead of being
            // thrown.
            if (parentElement instanceof IFolder){
                try {
					if (((IFolder)parentElement).exists()){
					   return ((IFolder)parentElement).members();
					}
				} catch (CoreException e) {
					DradedexConsole.println(e.getMessage());
					logger.error(e.getMessage(), e);
				}
            }

        }

        return new Object[0];
    }

    /**
     * Builds the project's top-level nodes in display order: the changelog and, with the license,
     * Resources; then the plans container, Logs, Reports and Snapshots; and Rules when the rules
     * engine is on and the license allows.
     */
    private Object[] getProjectChildren(IProject projRc, Project project) {
    	List<Object> result = Lists.newArrayList();
    	if (project.getChangelog() != null){
            result.add(project.getChangelog());
            if (isValidAndNotDeployerLicense()) {
                result.add(projRc.getFolder("Resources"));
            }
    	}
        result.add(new DeploymentPlanContainer(project));
        result.add(projRc.getFolder("Logs"));
        result.add(projRc.getFolder("Reports"));
        IFolder snapshotsFolder = projRc.getFolder("Snapshots");
        result.add(snapshotsFolder);
        if (CoreUtil.rulesEngineOn() && isValidAndNotDeployerLicense()) {
            result.add(projRc.getFolder("Rules"));
       }
        return result.toArray();
    }

    /**
     * -1 means not yet checked. The first call asks for any license and caches -2 if there is
     * none, otherwise it overwrites the cache with the deployer check result, and later calls
     * reuse that value, giving true for any nonzero result.
     */
    private boolean isValidAndNotDeployerLicense() {
        // a cached -2 from the first check stays "no license"
        if (licenseCheckResult == -2) {
            return false;
        }
        if (licenseCheckResult == -1) {
            licenseCheckResult = LicenseUtil.checkLicense("any");
            if (licenseCheckResult == -2) {
                return false;
            }
            // a license was found, now check for the deployer license
            licenseCheckResult = LicenseUtil.checkLicense("Dradedex DB Deployer");
        }
        if(licenseCheckResult != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object getParent(Object element) {
        if (element instanceof IResource){
            return ((IResource)element).getParent();
        }
        if (element instanceof DeploymentPlanContainer){
            // plans
            Project proj = ((DeploymentPlanContainer)element).getProject();
            // Returns the model Project, not the workspace IProject that getChildren started from.
            return proj != null ? proj : null;
        }
        if (element instanceof DatabaseDef){
            // The parent is the enclosing Project wrapped in a fresh container, so each call
            // returns a new object and not the node the tree holds.
            Project proj = (Project) ((DatabaseDef)element).eContainer();
            return proj != null ? new DeploymentPlanContainer(proj) : null;
        }

        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        // Builds the full child list just to test it for emptiness, so for a project this can
        // trigger the license check.
        if ( getChildren(element).length > 0 ){
            return true;
        }
        return false;
    }


}
