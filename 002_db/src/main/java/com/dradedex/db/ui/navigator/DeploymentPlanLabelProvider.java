/*
 * Gives labels and icons to the deployment navigator's nodes. Projects, folders and the plans
 * container get fixed images, while resources, changelogs, change sets, the plans container and
 * plans get text from fixed strings, names or ids. Anything else is passed to the EMF item
 * providers of the project model.
 */
package com.dradedex.db.ui.navigator;

import com.dradedex.db.project.Plan;
import com.dradedex.db.project.provider.ProjectItemProviderAdapterFactory;
import com.dradedex.db.ui.DradedexUiPlugin;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class DeploymentPlanLabelProvider extends AdapterFactoryLabelProvider implements ILabelProvider {

    public DeploymentPlanLabelProvider() {

        // Lookups that the overrides below don't handle are delegated to item providers from the
        // project model's adapter factory.
        super(new ComposedAdapterFactory(new AdapterFactory[] { new ProjectItemProviderAdapterFactory() }));
    }

    @Override
    public Image getImage(Object element) {
    	if (element instanceof IProject) {
    		IProject p = (IProject)element;
    		// Closed projects get a separate icon from open ones.
    		return p.isOpen() ? DradedexUiPlugin.getImage("project.gif") : DradedexUiPlugin.getImage("project_closed.gif");
    	}
        if (element instanceof IFolder){
            return DradedexUiPlugin.getImage("folder.gif");
        }

        if (element instanceof DeploymentPlanContainer){
            return DradedexUiPlugin.getImage("folder.gif");
        }
       // Other elements, plans and database definitions among them, get their image through the
       // project adapter factory.
       return super.getImage(element);
    }

    @Override
    public String getText(Object element) {
        if (element instanceof IResource){
            return ((IResource)element).getName();
        }

        if (element instanceof DatabaseChangeLogType){
            return "Change Log";
        }

        if (element instanceof ChangeSetType){
            return ((ChangeSetType)element).getId();
        }

        if (element instanceof DeploymentPlanContainer) {
            return ((DeploymentPlanContainer)element).getLabel();
        }

        if (element instanceof Plan) {
            return ((Plan)element).getName();
        }
        
        return super.getText(element);

    }

}
