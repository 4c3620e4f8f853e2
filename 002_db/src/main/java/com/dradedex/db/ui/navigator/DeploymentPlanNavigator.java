/*
 * Shows the workspace as a navigator tree and keeps it current from two sources: workspace
 * resource deltas and post-commit changes in an EMF transactional editing domain looked up by id.
 * The constructor registers both listeners and dispose removes them. Workspace deltas are walked
 * by a visitor. A changed file that is a known project's changelog is reloaded under an exclusive
 * transaction; other changes refresh the project node asynchronously on the UI thread. A static
 * flag set through the static setter suppresses all of this handling. A nested viewer reorders the
 * children of some folders and of changelog nodes, and double-clicks map the selected element's
 * type to a command id.
 */
package com.dradedex.db.ui.navigator;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.Structure;
import com.dradedex.db.ui.DradedexConsole;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.common.CommandException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLParserPoolImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.RunnableWithResult;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance is both the workspace listener and the resource set listener, so both callbacks act
 * on the same viewer.
 */
public class DeploymentPlanNavigator extends CommonNavigator implements IResourceChangeListener, ResourceSetListener {

    /**
     * Static so the anonymous visitor, runnables and listeners below can log through it.
     */
    static final Logger logger = LoggerFactory.getLogger(DeploymentPlanNavigator.class);
    private TransactionalEditingDomain domain;
    /**
     * Static and shared by every navigator instance; it is read at the start of resourceChanged
     * and again just before a changelog reload.
     */
    static boolean noResourceLoad = false;
    
    public DeploymentPlanNavigator() {
        super();
        
        // Both listeners are registered in the constructor and removed in dispose.
        addAsResourceListener();
        // The domain must be looked up before addAsResourceSetListener, which dereferences this
        // field.
        this.domain = TransactionalEditingDomain.Registry.INSTANCE
                .getEditingDomain("com.dradedex.db.ui.projectEditingDomain");
        addAsResourceSetListener();
    }

    /**
     * The one-argument overload subscribes to the workspace's default event types, which include
     * pre-close and pre-delete events that carry no delta.
     */
    public void addAsResourceListener() {
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
    }
    
    public void addAsResourceSetListener() {
        this.domain.addResourceSetListener(this);
    }
    
    
    public void removeAsResourceSetListener() {
        this.domain.removeResourceSetListener(this);
    }
    
    public static boolean isNoResourceLoad() {
        return noResourceLoad;
    }
    
    public static void setNoResourceLoad(boolean flag) {
        noResourceLoad = flag;
    }
    
    /**
     * Listeners are detached before super.dispose so no callback arrives for a viewer being torn
     * down.
     */
    @Override
    public void dispose() {
        // Both the resource set listener and the workspace listener are removed here.
        removeAsResourceSetListener();
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
        super.dispose();
    }

    /**
     * The workspace root is the tree's input, so projects appear as its top-level nodes.
     */
    @Override
    protected Object getInitialInput() {
        return ResourcesPlugin.getWorkspace().getRoot();
    }
    
    public void resourceChanged(final IResourceChangeEvent event) {
        assert event != null;

        // resources are being loaded elsewhere,
        // so they needn't be loaded again here.
        if ( noResourceLoad) {
            return;
        }

        final CommonViewer viewer = getCommonViewer();

        // The viewer is null until the part control has been created, and events can arrive before
        // then.
        if (viewer == null) {
            return;
        }

        try {
            assert event.getDelta() != null;
            // Pre-close and pre-delete events have no delta, so only change events get visited.
            if (event.getDelta() != null) {
                event.getDelta().accept(new IResourceDeltaVisitor() {

                    // Returning true makes the workspace visit this delta's children; false prunes
                    // the subtree.
                    public boolean visit(IResourceDelta delta)
                            throws CoreException {
                        IResource affectedResource = delta.getResource();

                        if (affectedResource instanceof IWorkspaceRoot) {
                            return true;
                        }
                        if (affectedResource instanceof IContainer) {
                            final IProject projRc = affectedResource
                                    .getProject();
                            // Closed or deleted projects are not walked, since their model cannot
                            // be read.
                            if (projRc == null || !projRc.isAccessible()) {
                                return false;
                            }

                            // A folder delta with no affected children is a change to the folder
                            // itself, so the whole project node is refreshed and nothing below is
                            // walked.
                            if (affectedResource instanceof IFolder
                                    && delta.getAffectedChildren().length == 0) {
                                doRefreshExpand(projRc, null);
                                return false;
                            }

                            // A container is only descended into when ProjectContainer knows its
                            // project; otherwise its children are skipped.
                            Project project = ProjectContainer.INSTANCE
                                    .getProject(projRc);
                            if (project == null) {
                                // not a known project, nothing to visit
                                return false;
                            }

                            // visit the children of known projects
                            return true;
                        } else if (affectedResource instanceof IFile) {
                            final IFile file = (IFile) affectedResource;

                            IProject projRc = file.getProject();
                            Project project = ProjectContainer.INSTANCE
                                    .getProject(projRc);
                            if (project == null) {
                                // not a known project, just refresh it
                                doRefreshExpand(projRc, null);
                                return false;
                            }

                            // Failures here, such as an IOException from a canonical path or an
                            // InterruptedException from waiting for the transaction, are logged so
                            // the visitor moves on to the remaining deltas.
                            try {
                                if (fileIsThisProjectsChangelog(file, project)) {
                                    reloadChangelogResource(project, projRc);
                                } else {
                                    doRefreshExpand(projRc, null);
                                }
                            } catch (Exception e) {
                                DradedexConsole.println(e.getMessage());
                                logger.error(e.getMessage(), e);
                            }

                        }
                        // Files have no children to visit, and any resource that is neither a
                        // container nor a file is also not descended into.
                        return false;
                    }

                    private void reloadChangelogResource(final Project project,
                            final IProject projRc) throws InterruptedException {

                        // Checked again because the flag is static and may have been set after the
                        // visit began.
                        if (noResourceLoad) {
                            return;
                        }
                        final DatabaseChangeLogType changelog = project
                                .getChangelog();
                        if (changelog == null) {
                            // should not get here.
                            logger.error("The changelog is null, but we want to reload it.");
                            return;
                        }
                        // The resource is taken from the changelog's model object, so the reload
                        // replaces the contents of the resource that object belongs to.
                        Resource res = project.getChangelog().eResource();
                        // The exclusive lock is taken on ProjectContainer's editing domain, not on
                        // the navigator's own domain field.
                        TransactionalEditingDomain ed = ProjectContainer.INSTANCE
                                .getEditingDomain();

                        // runExclusive waits until no other transaction holds the domain; an
                        // interruption surfaces as the InterruptedException declared above.
                        TransactionUtil.runExclusive(ed,
                                new RunnableWithResult.Impl<Resource>() {

                                    @Override
                                    public void run() {
                                        // Unloading first lets setPlatformURI rewrite the URI
                                        // before the same resource is loaded again from the new
                                        // location.
                                        res.unload();
                                        
                                        setPlatformURI(project, res);
                                        
                                        try {
                                            // These puts change the resource's own default load
                                            // options map, so the options stay set for later loads
                                            // of this resource as well.
                                            Map<Object, Object> loadOptions = ((XMLResourceImpl) res)
                                                    .getDefaultLoadOptions();
                                            loadOptions.put(
                                                    XMLResource.OPTION_DEFER_ATTACHMENT,
                                                    Boolean.TRUE);
                                            loadOptions
                                                    .put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION,
                                                            Boolean.TRUE);
                                            loadOptions
                                                    .put(XMLResource.OPTION_USE_DEPRECATED_METHODS,
                                                            Boolean.TRUE);
                                            loadOptions
                                                    .put(XMLResource.OPTION_USE_PARSER_POOL,
                                                            new XMLParserPoolImpl());
                                            loadOptions
                                                    .put(XMLResource.OPTION_USE_XML_NAME_TO_FEATURE_MAP,
                                                            new HashMap<Object, Object>());
            
                                            // run() cannot throw a checked exception, so an
                                            // IOException from load is wrapped in a
                                            // RuntimeException.
                                            res.load(loadOptions);
                                        } catch (IOException ioe) {
                                            throw new RuntimeException(ioe);
                                        }
                                    }
                                });


                        // Refreshes the project node, then expands the changelog object captured
                        // before the unload by one level.
                        doRefreshExpand(projRc, changelog);
                    }
                    
                    // a relative file URI is replaced by the platform URI of the project's changelog
                    final void setPlatformURI(final Project project, final Resource res) {
                        // The isFile check runs first, so fileString is only passed to File when
                        // the URI is a file URI. For example, a relative file URI in project "p"
                        // becomes a platform resource URI for "p/" followed by CHANGELOG_RELPATH.
                        // Absolute file URIs and non-file URIs are left as they are.
                        String fileString = res.getURI().toFileString();
                        if (res.getURI().isFile() && !new File(fileString).isAbsolute()) {
                            String resourcePath = new StringBuilder(String.valueOf(project.getName())).append("/").append(Structure.CHANGELOG_RELPATH).toString();
                            URI platformURI = URI.createPlatformResourceURI(resourcePath, false);
                            res.setURI(platformURI);
                        }
                    }

                    private boolean fileIsThisProjectsChangelog(IFile file,
                            Project project) throws IOException {
                        // A project without a changelog path never matches, so its files only
                        // cause a refresh.
                        String changelogPath = project.getChangelogPath();
                        if (changelogPath != null) {
                            // Canonical paths resolve "." and ".." segments and links, so two
                            // spellings of the same file compare equal; computing them can throw
                            // IOException.
                            String changeLogCanonicalPath = new File(
                                    changelogPath).getCanonicalPath();
                            String fileCanonicalPath = file.getLocation()
                                    .toFile().getCanonicalPath();
                            if (changeLogCanonicalPath
                                    .equals(fileCanonicalPath)) {
                                return true;
                            }
                        }

                        return false;
                    }

                });

            }
        } catch (CoreException e) {
            // A CoreException raised while walking the delta is logged; it ends the walk for this
            // event only.
            DradedexConsole.println(e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Changes can be reported off the UI thread, so the tree work is queued with asyncExec. The
     * refresh also updates labels, and the expansion goes one level below the target.
     */
    public void doRefreshExpand(final Object refreshObj,
            final Object expandToObj) {
        final CommonViewer viewer = getCommonViewer();
        viewer.getTree().getDisplay().asyncExec(new Runnable() {
            public void run() {
                if (refreshObj != null && viewer != null) {
                    viewer.refresh(refreshObj, true);
                }
                // Callers pass null here except after a changelog reload, where the changelog is
                // expanded.
                if (expandToObj != null) {
                    viewer.expandToLevel(expandToObj, 1);
                }
            }
        });
    }

    /**
     * Only listens to add and remove notifications.
     */
    public NotificationFilter getFilter() {
        // SET, UNSET and other feature changes are filtered out, so attribute edits do not trigger
        // a tree refresh.
        return new NotificationFilter.Custom() {
            public boolean matches(Notification notification) {
                switch (notification.getEventType()) {
                case Notification.ADD:
                case Notification.REMOVE:
                case Notification.ADD_MANY:
                case Notification.REMOVE_MANY:
                    return true;
                default:
                    return false;
                }
            }
        };
    }
    
    
    /**
     * Returning null adds no command to the transaction before it commits.
     */
    @Override
    public Command transactionAboutToCommit(ResourceSetChangeEvent event)
            throws RollbackException {
        // no command to append before the commit
        return null;
    }

    
    /**
     * Called once per committed transaction that had matching add or remove notifications, because
     * this listener is post-commit only.
     */
    @Override
    public void resourceSetChanged(ResourceSetChangeEvent event) {
        refreshViewer();
    }

    /**
     * Refreshes the whole tree rather than single elements, since the event is not mapped to tree
     * nodes here.
     */
    private void refreshViewer() {
        final CommonViewer viewer = getCommonViewer();        
        if (viewer != null) {
            viewer.getTree().getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs later, so the control may have been disposed since it was
                    // queued.
                    if (!viewer.getControl().isDisposed()) {
                        viewer.refresh(true);
                    }        
                }
            });
        }
    }
    

    /**
     * Together, these three answers declare a listener that is notified only after a commit and
     * never takes part in pre-commit.
     */
    @Override
    public boolean isAggregatePrecommitListener() {
        return false;
    }

    @Override
    public boolean isPrecommitOnly() {
        return false;
    }

    @Override
    public boolean isPostcommitOnly() {
        return true;
    }
    
    
 // this sorts the children of Rules, report, deployment plan and changelog nodes in a particular order
    private static class DradedexCommonViewer extends CommonViewer {
    	
		public DradedexCommonViewer(String aViewerId, Composite aParent,
				                                             int aStyle) {
			super(aViewerId, aParent, aStyle);
			
		}

    	/**
    	 * Parents given as tree paths are dispatched on their last segment. A folder named Rules
    	 * gets the fixed order below. A report folder loses its subfolders and lists its files
    	 * html first. A deployment plan container supplies its own order and ignores the
    	 * superclass sort. A changelog gets its Resources folder moved up. Any other tree path
    	 * keeps the superclass order. A parent that is not a TreePath falls through to the
    	 * Resources reordering.
    	 */
    	@Override
    	protected Object[] getSortedChildren(Object parentElementOrTreePath) {
    		Object[] sortedChildren = super.getSortedChildren(parentElementOrTreePath);
    	    if (parentElementOrTreePath instanceof TreePath) {
    	    	TreePath treePath = (TreePath) parentElementOrTreePath;
    	    	Object lastSegment = treePath.getLastSegment();
    	    	
    	        if (lastSegment instanceof IFolder) {
    	        	IFolder folder = ((IFolder) lastSegment);
    	            String folderName = folder.getName();
    	                if ("Rules".equals(folderName)) {
    	                    return sortRulesFolders(sortedChildren);
                        } else if(folder.toString().contains("/Reports/") && (folderName.startsWith("forecast_") || folderName.startsWith("deploy_"))) {
                        	List<Object> list = Lists.newArrayList();
    	   			        for (Object o : sortedChildren) {
    	   			        	if (!(o instanceof IFolder))
    	   			        		list.add(o);
    	   			        }
    	   			        // Only files are left at this point, so sortReportFolders receives an
    	   			        // array without folders.
    	   			        sortedChildren = list.toArray();

                        	return sortReportFolders(sortedChildren);
                        }
                }
                
    	        if ( lastSegment instanceof DeploymentPlanContainer )  {
    	        	DeploymentPlanContainer container = (DeploymentPlanContainer) lastSegment;
    	        	return container.sortDeploymentPlans();
    	        }
    	                
    	        if (!isResourcesFolderUnderChangelog(treePath)) {
    	        	return sortedChildren;
    	        }
    	        
        	}
        	
    	    Object[] result = sortResourcesFolderAfterChangelog(sortedChildren);
    	                
    	    return result;
    	}
    	
    	/**
    	 * Example: [a.txt, b.html, c.txt, d.html] becomes [b.html, d.html, a.txt, c.txt]. Each
    	 * html file shifts the non-html block already placed down one slot and takes index
    	 * htmlCount.
    	 */
    	private Object[] sortReportFolders(Object[] sortedChildren) {
           // The .html files come first, followed by the other files in their incoming order.
           int count = 0, htmlCount = 0;
	      Object[] newSorted = new Object[sortedChildren.length];
	      for(int i = 0; i < sortedChildren.length; i++) {
	      	if (!(sortedChildren[i] instanceof IFolder)) {
	      		IFile file = (IFile) sortedChildren[i];
	      		String fileName = file.getName();
	      		if(fileName.endsWith(".html")) {
	      			System.arraycopy(newSorted, htmlCount, newSorted, htmlCount + 1, count - htmlCount);
	      			newSorted[htmlCount] = sortedChildren[i];
	      			htmlCount ++;
	      		} else {
	      			newSorted[count] = sortedChildren[i];
	      		}
	      		count ++;
	      	}
        }
      return newSorted;
        }

		/**
		 * Example: [Forecast, x, PreForecast] fills a six-slot array as [PreForecast, Forecast,
		 * null, x, null, null], and dropping the nulls returns [PreForecast, Forecast, x].
		 */
		private Object[] sortRulesFolders(Object[] sortedChildren) {
			// Missing fixed folders leave null entries in slots 0 to 2, which are dropped from
			// the returned array.
			Object[] newSorted = new Object[sortedChildren.length + 3];
	            // Slots 0 to 2 are held for PreForecast, Forecast and PostForecast; all other
	            // children fill from slot 3 in their incoming order.
	            int count = 3;
    	            for(int i = 0; i < sortedChildren.length; i++) {
    	            	if (sortedChildren[i] instanceof IFolder) {
    	            		IFolder folder = (IFolder) sortedChildren[i];
    	            		String folderName = folder.getName();
    	                    if ("PreForecast".equals(folderName)) {
    	                            newSorted[0] = sortedChildren[i];
    	                    } else if ("Forecast".equals(folderName)) {
    	                            newSorted[1] = sortedChildren[i];
    	                    } else if ("PostForecast".equals(folderName)) {
    	                            newSorted[2] = sortedChildren[i];
    	                    } else if (count < newSorted.length){
    	                            newSorted[count] = sortedChildren[i];
    	                            count++;
    	                    }
    	            	} else if (count < newSorted.length){
                            newSorted[count] = sortedChildren[i];
                            count++;
                    }
                }
            List<Object> list = Lists.newArrayList();
            for (Object o : newSorted) {
                if (o != null)
                    list.add(o);
            }
            return list.toArray();
        }

		// needed to move up the Resources folder under the changelog.
    	private Object[] sortResourcesFolderAfterChangelog(Object[] sortedChildren) {
    		// The result has the same length as the input.
    		Object[] result = new Object[sortedChildren.length];
    	    // pos is where a Resources folder is inserted, and current is the next free slot.
    	    // Before any changelog is seen pos stays 0, so [Resources, changelog, a] comes back
    	    // unchanged.
    	    int pos = 0, current = 0;

    	    for (int i = 0; i < sortedChildren.length; i++) {
    	    	if (isChangeLog(sortedChildren[i])) {
    	            // The changelog claims slot current, and a later Resources folder is
    	            // inserted right after it. Example: children
    	            // [changelog, a, Resources] give [changelog, Resources, a].
    	            result[current] = sortedChildren[i];
    	            pos = current + 1;
    	            current++;
    	            continue;
    	        }

    	    	if (isFolder(sortedChildren[i])) {
    	    		
        	        IFolder iFolder = (IFolder) sortedChildren[i];
        	        if (iFolder.getName().equals("Resources")) {
        	            // Resources is inserted at pos, after any changelog seen so far, and the
        	            // children already placed from pos on move down one slot.
        	            System.arraycopy(result, pos, result, pos + 1, current - pos);
        	            result[pos] = sortedChildren[i];
        	            current++;
        	            continue;
        	        }
    	    	}
    	        // With no changelog and no Resources folder, every child is copied through, so the
    	        // order is kept.
    	        result[current] = sortedChildren[i];
    	        current++;
    	    }
			return result;
		}

		/**
		 * True only when the parent node is the changelog model object itself.
		 */
		private boolean isResourcesFolderUnderChangelog(TreePath treePath) {
		        Object segment = treePath.getLastSegment();
		        if (segment instanceof DatabaseChangeLogType) {
		            return true;
		        } else {
					return false;
				}
		}
		
	        private boolean isFolder(Object object) {
		        if (object instanceof IFolder) {
		            return true;
		        }
		        return false;
		}
	        
	        private boolean isChangeLog(Object object) {
		        if (object instanceof DatabaseChangeLogType) {
		            return true;
		        } else {
					return false;
				}
		}
}

    /**
     * Overrides the factory that the superclass calls while creating the viewer, so every
     * navigator uses the reordering viewer; it allows multiple selection and both scroll bars.
     */
    protected CommonViewer createCommonViewerObject(Composite aParent) {
        return new DradedexCommonViewer(getViewSite().getId(), aParent,
                SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
    }
    
    @Override
    protected CommonViewer createCommonViewer(Composite aParent) {
    // The superclass builds the viewer through createCommonViewerObject, so the filter and the
    // listener below are attached to a DradedexCommonViewer.
    CommonViewer commonViewer = super.createCommonViewer(aParent);

	commonViewer.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// The test uses each element's string form whatever its type, so at any depth any
				// element whose string ends in /img, /js or /css is hidden.
				String ts = element.toString();
				if (ts.endsWith("/img") || ts.endsWith("/js") || ts.endsWith("/css")) {
					return false;
				} else
					return true;
		}
	});

    commonViewer.addDoubleClickListener(new IDoubleClickListener() {

        private IHandlerService handlerService;

        {
            // Looked up once, when the listener is created, from the navigator's site.
            handlerService = getSite().getService(
                IHandlerService.class);
        }

        // Only the first selected element decides the command. Elements of other types do nothing.
        public void doubleClick(DoubleClickEvent event) {
            IStructuredSelection s = (IStructuredSelection)event
                    .getSelection();
            Object selected = s.getFirstElement();
            String cmdId = null;

            if (selected instanceof Plan || selected instanceof DatabaseDef) {
                cmdId = "com.dradedex.db.ui.openDeploymentPlan";
            } else if (selected instanceof DatabaseChangeLogType || selected instanceof ChangeSetType) {
                cmdId = "com.dradedex.db.ui.openChangelog";
            } else if (selected instanceof IFile) {
                cmdId = "com.dradedex.db.ui.openFile";
            }

            if (cmdId != null) {
                try {
                    // No trigger event is passed to the command. The selection is expanded fully
                    // only when the command returns without a CommandException.
                    handlerService.executeCommand(cmdId, null);
                    
                    // expand
                    commonViewer.expandToLevel(selected, AbstractTreeViewer.ALL_LEVELS);
                } catch (CommandException e) {
                    DradedexConsole.println(e.getMessage());
                    logger.error(e.getMessage(), e);
                }
            }
        }

    });
    
    return commonViewer;
    }
}
