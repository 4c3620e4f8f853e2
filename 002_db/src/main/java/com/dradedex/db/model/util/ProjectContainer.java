/*
 * Keeps one in-memory registry of workspace projects and their Project models, all loaded into a
 * single shared transactional editing domain, plus per-project change listeners and a side table
 * of storage options. getProject and loadProjectModel read each project's dradedex.project file,
 * cache the model by IProject name, and record changelog version mismatches that convertChangelogs
 * later upgrades and reloads. Saves and model edits run as RecordingCommands on the domain's
 * command stack, which is flushed first. Saves detach credential providers from database
 * definitions around the write and restore them afterwards. The instance also listens for
 * workspace changes, refreshing after POST_CHANGE and unloading a project's model on PRE_DELETE.
 */
package com.dradedex.db.model.util;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectResourceFactoryImpl;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.builders.ConnectionBuilder;
import com.dradedex.db.ui.dialogs.GUICredentialProvider;
import com.dradedex.db.ui.editors.ProjectChangeListener;
import com.dradedex.db.ui.navigator.DeploymentPlanNavigator;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.utils.ChangeLogConverter;
import com.dradedex.hammer.core.utils.ChangeLogVersionMatch;
import com.dradedex.hammer.core.utils.OperationResult;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.model.persistence.DradedexChangelogResourceFactoryExtImpl;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton class to hold all projects and their models
 * 
 *
 */
public final class ProjectContainer implements IResourceChangeListener {
	private static final Logger logger = LoggerFactory.getLogger(ProjectContainer.class);
	
	/**
	 * Registry id used to look up the shared TransactionalEditingDomain in the constructor.
	 */
	public static final String EDITING_DOMAIN_ID = "com.dradedex.db.ui.projectEditingDomain";
	/**
	 * Eagerly created singleton, so the editing domain registry and the workspace must be
	 * reachable when this class is first initialised.
	 */
	public static final ProjectContainer INSTANCE = new ProjectContainer();
	
	/**
	 * Shared domain; every resource loaded or created by this class lives in its resource set, and
	 * every model write here goes through its command stack.
	 */
	private TransactionalEditingDomain editingDomain;
	/**
	 * Keyed by IProject name exactly as given, while projectChangeListeners is keyed by the
	 * lower-cased Project name.
	 */
	private Map<String, Project> projects = Maps.newHashMap();
	/**
	 * Mismatches collected by loadProjectModel together with their EMF resource, so
	 * convertChangelogs can reload the resource after converting it; a set, so equal matches
	 * collapse to one.
	 */
	private Set<ChangeLogVersionMatch> projectsOutOfSync = Sets.newHashSet();
	/**
	 * Keys are lower-cased project names, so "Demo" and "demo" share one listener list.
	 */
	private Map<String, List<ProjectChangeListener>> projectChangeListeners = 
			Maps.newHashMap();
	
	/**
	 * Plain side table outside the editing domain's transactions, keyed by EObject identity or
	 * equality as the model defines it.
	 */
	private Map<EObject, StorageOptionsType> storageOptionsObjectsMap = null;
	
	
	/**
	 * Order matters: the domain must be fetched before register(), which reads its resource set.
	 */
	private ProjectContainer() {
		
		editingDomain =  TransactionalEditingDomain.Registry.INSTANCE.getEditingDomain(EDITING_DOMAIN_ID);	
		
		register();
		
		// add a listener for resource changes
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
		
		storageOptionsObjectsMap = Maps.newHashMap();
	}
	
	/**
	 * Installs resource factories on the domain's resource set by file extension: files ending in
	 * "xml" use the changelog factory, "project" files and, through the "*" wildcard, any other
	 * extension are parsed as projects. Calling it again only overwrites the same three entries.
	 */
	public void register() {
		ResourceSet resSet = editingDomain.getResourceSet();
		final Map<String, Object> editingDomainResFactoryRegistry = resSet.getResourceFactoryRegistry()
				.getExtensionToFactoryMap();
		
		editingDomainResFactoryRegistry.put("*", new ProjectResourceFactoryImpl());
		editingDomainResFactoryRegistry.put("project",  new ProjectResourceFactoryImpl());
		editingDomainResFactoryRegistry.put("xml", new DradedexChangelogResourceFactoryExtImpl());
	}
	
	public void addToStorageOptionsObjects(EObject parent, StorageOptionsType storageOptions) {
		storageOptionsObjectsMap.put(parent, storageOptions);
	}
	
	public StorageOptionsType getStorageOptionsObject(EObject parent) {
		return storageOptionsObjectsMap.get(parent);
	}
	
	/**
	 * Backed by a HashMap, so the key returned is arbitrary when more than one entry exists; null
	 * when the map is empty.
	 */
	public EObject getFirstStorageOptionsObjectOrNull() {
		if (storageOptionsObjectsMap.size() > 0) {
			return storageOptionsObjectsMap.keySet().iterator().next();
		}
		return null;
	}
	
	public void clearStorageOptionsObjects() {
		storageOptionsObjectsMap.clear();
	}
	
	/**
	 * Get a Project model for a given IProject resource
	 * @param projectResource
	 * @return
	 */
	public Project getProject(IProject projectResource) {
		// Cache hit returns the stored model; on a miss, or when a null was cached,
		// loadProjectModel reads the file and caches it, or returns null when no dradedex.project
		// exists.
		String name = projectResource.getName();
		final Project projectModel = projects.get(name);
		if (projectModel == null) {
			return loadProjectModel(projectResource);
		}
		else {
			return projectModel;
		}
	}
	
	/**
	 * Replace a listener for a particular kind of changes that may occur in the project.
	 * @param project
	 * @param clazz
	 * @param newListener
	 */
	public void replaceProjectChangeListener(Project project, Class<?> clazz, ProjectChangeListener newListener) {
		// Drops every listener whose runtime class is exactly clazz (subclasses are kept), then
		// appends newListener at the end. Example: [A1, B1, A2] with clazz A and newListener A3
		// becomes [B1, A3]. A fresh list is stored, so a loop over the old one is not disturbed.
		List<ProjectChangeListener> listeners = projectChangeListeners.get(project.getName().toLowerCase());
		if (listeners == null) {
			listeners = Lists.newArrayList();
		}
		List<ProjectChangeListener> newList = Lists.newArrayList();
		for (ProjectChangeListener listener : listeners) {
			if (listener.getClass() == clazz) {
				continue;
			}
			else {
				newList.add(listener);
			}
		}
		newList.add(newListener);
		projectChangeListeners.put(project.getName().toLowerCase(), newList);
	}
	
	public void addProjectChangeListener(Project project, ProjectChangeListener listener) {
		addProjectChangeListener(project.getName(), listener);
	}
	
	/**
	 * Adds the listener only when no equal listener is already present; unlike the replace and
	 * remove methods, this mutates the existing list in place.
	 */
	public void addProjectChangeListener(String projectName, ProjectChangeListener listener) {
		List<ProjectChangeListener> listeners = projectChangeListeners.get(projectName.toLowerCase());
		if (listeners == null) {
			listeners = Lists.newArrayList();
			projectChangeListeners.put(projectName.toLowerCase(), listeners);
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Removes one listener. The project's list is replaced by a copy without it, so a
	 * fireProjectChanged loop over the old list goes on undisturbed.
	 */
	public void removeProjectChangeListener(String projectName, ProjectChangeListener listener) {
		List<ProjectChangeListener> listeners = projectChangeListeners.get(projectName.toLowerCase());
		if (listeners != null) {
			List<ProjectChangeListener> newList = Lists.newArrayList(listeners);
			newList.remove(listener);
			projectChangeListeners.put(projectName.toLowerCase(), newList);
		}
	}

	/**
	 * Detaches and returns the project's listener list; returns null when none was registered and
	 * an empty list for a null project or name, so callers must check for null.
	 */
	public List<ProjectChangeListener> removeProjectChangeListeners(Project project) {
		if(project == null || project.getName() == null) {
			return new ArrayList<>();
		}
		List<ProjectChangeListener> listeners = projectChangeListeners.get(project.getName().toLowerCase());
		
		if (projectChangeListeners.containsKey(project.getName().toLowerCase())) {
			projectChangeListeners.remove(project.getName().toLowerCase());
		}
		return listeners;
	}
	
	/**
	 * Notifies listeners in registration order, on the list as it stands when the call begins.
	 */
	public void fireProjectChanged(Project project) {
		if(project == null || project.getName() == null) {
			return;
		}
		List<ProjectChangeListener> listeners = projectChangeListeners.get(project.getName().toLowerCase());
		if (listeners != null) {
			for (ProjectChangeListener listener : listeners) {
				listener.projectChanged(project);
			}
		}
	}
	
	/**
	 * Only listeners whose exact runtime class is in classes are notified; a listed superclass
	 * does not match its subclasses.
	 */
	public void fireProjectChanged(Project project, List<Class> classes) {
		if(project == null || project.getName() == null) {
			return;
		}
		List<ProjectChangeListener> listeners = projectChangeListeners.get(project.getName().toLowerCase());
		if (listeners != null) {
			for (ProjectChangeListener listener : listeners) {
				if (classes.contains(listener.getClass())) {
					listener.projectChanged(project);
				}
			}
		}
	}
	
	@SuppressWarnings("javadoc")
	public void loadProject(final IProject iProject, final Project project) {
		// Flushing clears the command stack's undo and redo history, so each command here starts
		// from an empty stack and earlier ones cannot be undone.
		editingDomain.getCommandStack().flush();
		// The domain only allows model writes inside a transaction; RecordingCommand provides one
		// around doExecute.
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				setLastModifiedInProject(project);
			}
		} );
		
		// Cached under the IProject name, which the save methods replace by project.getName(); the
		// two keys agree only when the names match.
		projects.put(iProject.getName(), project);
		fireProjectChanged(project);
	}
	
	/**
	 * Save project to file
	 * @param project
	 */
	public void saveProjectAndDoNotFire(final Project project) {
		// While the listeners are detached, any fireProjectChanged for this project during the
		// save reaches no one; they are re-added after the write and no event is fired.
		final List<ProjectChangeListener> listeners = removeProjectChangeListeners(project);
		
		editingDomain.getCommandStack().flush();
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				try {
					// save the project
					{
						final String message = "Saving project " + project.getName();
						DradedexConsole.println(message);
						logger.info(message);
						
						// Providers are gathered before nullifyCredentialProvider runs, so
						// resetCredentialProvidersForDbdefs can reattach them after the write.
						List<DatabaseDef> originalDbDefs = DatabaseDefUtil.rememberForCredentialProviders(project);
						List<CredentialProvider> credentialProviderList = gatherCredentialProviders(originalDbDefs);
						DatabaseDefUtil.nullifyCredentialProvider(project);
						ProjectUtil.setLastEditedOn(project);
						// The changelog path is adjusted before the write and restored afterwards,
						// bracketing resource.save.
						ProjectUtil.setChangeLogPathBeforeSaving(project);
						project.eResource().save(null);
						// Copies the file's new timestamp into the model right after writing, so
						// the stored lastModified matches the disk.
						setLastModifiedInProject(project);
						ProjectUtil.setChangeLogPathAfterSaving(project);
						// The definition list is refilled from the remembered list, restoring
						// whatever the preparation steps changed before the write.
						project.getDbDefs().clear();
						project.getDbDefs().addAll(originalDbDefs);
						resetCredentialProvidersForDbdefs(originalDbDefs, credentialProviderList);
					}
				}
				catch (IOException ioe) {
					DradedexConsole.println("Could not save project. Details in " + UIUtils.getLogFilePath());
					logger.error("Could not save project", ioe);
					// doExecute cannot throw a checked exception, so the IOException is wrapped
					// and escapes the command execution.
					throw new RuntimeException(ioe);
				}
			}
		
		} );
		
		projects.put(project.getName(), project);
		if(listeners != null){
			for (ProjectChangeListener listener : listeners) {
				if(listener != null){
					addProjectChangeListener(project, listener);
				}
			}
		}	
	}

	/**
	 * Each DelayedCredentialDbDef is checked against every provider; if several match, the last
	 * match in the list wins. Entries must be GUICredentialProvider or null, as the cast requires.
	 */
	private void resetCredentialProvidersForDbdefs(List<DatabaseDef> dbDefs, List<CredentialProvider> credentialProviderList) {
		for (DatabaseDef dbDef : dbDefs) {
			if (dbDef instanceof DelayedCredentialDbDef) {
				
				for (int i = 0; i < credentialProviderList.size(); i++) {
					GUICredentialProvider provider = (GUICredentialProvider) credentialProviderList.get(i);
					if ((provider != null) && provider.isForSameDbDef(dbDef)) {
						((DelayedCredentialDbDef) dbDef).setCredentialProvider(provider);
					}
				}
			}
		}
	}

	/**
	 * Adds one entry per DelayedCredentialDbDef in list order, including null providers; other
	 * definition types contribute nothing.
	 */
	private List<CredentialProvider> gatherCredentialProviders(List<DatabaseDef> dbDefs) {
		List<CredentialProvider> list = Lists.newArrayList();
		for (DatabaseDef dbDef : dbDefs) {
			if (dbDef instanceof DelayedCredentialDbDef) {
				list.add(((DelayedCredentialDbDef) dbDef).getCredentialProvider());
			}
		}
		return list;
	}

	/**
	 * Save project to file
	 * @param project
	 */
	public void saveProject(final Project project) {
		// Listeners are detached during the save and re-added afterwards. When the project is not
		// ready to save, nothing is written or cached, but detached listeners are still restored
		// and fired.
		final List<ProjectChangeListener> listeners = removeProjectChangeListeners(project);
		
		if(projectIsReadyToSave(project)) {
			editingDomain.getCommandStack().flush();
			editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
				@Override
				protected void doExecute() {
					saveProjectInTransaction(project);
				}
			} );
			projects.put(project.getName(), project);
		}
		if(listeners != null){
			for (ProjectChangeListener listener : listeners) {
				if(listener != null){
					addProjectChangeListener(project, listener);
				}
			}
			// Fires whenever a listener list existed, even when saveProjectInTransaction skipped
			// the write because nothing changed.
			fireProjectChanged(project);
		}	
	}

	/**
	 * Reloads the saved file and compares it structurally with EcoreUtil.equals; when they are
	 * equal it returns without writing, so the file, lastEditedOn and lastModified stay as they
	 * were.
	 */
	private void saveProjectInTransaction(Project projectToSave) {
		try {
			File existingProjectFile = ProjectStructure.getProjectFile(projectToSave);
			Project existingProject = ProjectBuilder.loadProject(existingProjectFile);
			boolean equalsExistingProjectAndProjectToSave = EcoreUtil.equals(projectToSave, existingProject);
			if (equalsExistingProjectAndProjectToSave) {
				return;
			}
			
			final String message = "Saving project " + projectToSave.getName();
			DradedexConsole.println(message);
			logger.info(message);
			
			List<DatabaseDef> originalDbDefs = DatabaseDefUtil.rememberForCredentialProviders(projectToSave);
			List<CredentialProvider> credentialProviderList = gatherCredentialProviders(originalDbDefs);
			DatabaseDefUtil.nullifyCredentialProvider(projectToSave);
			ProjectUtil.setLastEditedOn(projectToSave);
			ProjectUtil.setChangeLogPathBeforeSaving(projectToSave);
			projectToSave.eResource().save(null);
			setLastModifiedInProject(projectToSave);
			ProjectUtil.setChangeLogPathAfterSaving(projectToSave);
			projectToSave.getDbDefs().clear();
			projectToSave.getDbDefs().addAll(originalDbDefs);
			resetCredentialProvidersForDbdefs(originalDbDefs, credentialProviderList);
		}
		catch(IOException ioe){
			DradedexConsole.println("Could not save project. Details in " + UIUtils.getLogFilePath());
			logger.error("Could not save project", ioe);
			throw new RuntimeException(ioe);
		}
	}

	/**
	 * All three conditions must hold; once any is false, &= keeps the result false.
	 */
	private boolean projectIsReadyToSave(Project project) {
		boolean readyToSave = true;
		readyToSave &= (project.getName() != null);
		readyToSave &= (project.eResource() != null);
		readyToSave &= (project.getDbDefs() != null);
		return readyToSave;
	}

	/**
	 * Save project to file along with CompoundCommand objects if needed
	 * @param project
	 */
	public void saveProject(final Project project, CompoundCommand commands) {
		// Fires unconditionally and, unlike saveProject(Project), does not detach the listeners
		// during the save.
		saveTheProject(project, commands);
		fireProjectChanged(project);
	}
	
	/**
	 * Save project to file along with CompoundCommand objects from ConnectionBuilder
	 * @param project
	 * @param builder
	 */
	public void saveProject(final Project project, ConnectionBuilder builder) {
		// The builder's commands are applied with the save; listeners are told only when the
		// builder reports a modification.
		CompoundCommand commands = builder.getSetCommands();
		saveTheProject(project, commands);
		if (builder.isModified()) {
			fireProjectChanged(project);
		}
	}
	
	/**
	 * Save project to file along with CompoundCommand objects if needed
	 * @param project
	 */
	private void saveTheProject(final Project project, CompoundCommand commands) {		
		editingDomain.getCommandStack().flush();

		// The caller's commands come before the save in one compound command, so their changes are
		// in place when saveProjectInTransaction compares and writes the model.
		final CompoundCommand toExec = new CompoundCommand();
		toExec.append(commands);
		toExec.append(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				saveProjectInTransaction(project);
			}
		} );

		editingDomain.getCommandStack().execute(toExec);
		// Cached under project.getName() even when the comparison skipped the write.
		projects.put(project.getName(), project);
	}
	
	/**
	 * Save project to a NEW project file, (SaveAs option).
	 * @param projectModel
	 * @param projectFile
	 */
	public void saveProjectAs(final Project projectModel, final IFile projectFile) {
		// Creates a new resource for the target file in the domain's resource set; adding
		// projectModel to its contents moves the model out of its previous resource. The projects
		// cache and the listeners are left untouched.
		final Resource resource = editingDomain.createResource(URI.createPlatformResourceURI(projectFile.getFullPath().toString(), true).toString());
		editingDomain.getCommandStack().flush();
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				ProjectUtil.setLastEditedOn(projectModel);
				resource.getContents().add(projectModel);
		
				try {
					final String message = "Saving project " + projectModel.getName();
					DradedexConsole.println(message);
					logger.info(message);
					
					resource.save(null);
				}
				catch(IOException ioe){
					DradedexConsole.println("Could not save project. Details in " + UIUtils.getLogFilePath());
					logger.error("Could not save project", ioe);
					throw new RuntimeException(ioe);
				}
			}
		});
	}
	
	/**
	 * Delete/remove the file from the file system that represents this project.
	 * @param projectFile
	 */
	public void deleteProject(final IFile projectFile) {
		// A resource for the file is created in the resource set only so that Resource.delete can
		// remove its storage.
		final Resource resource = editingDomain.createResource(URI.createPlatformResourceURI(projectFile.getFullPath().toString(), true).toString());
		
		editingDomain.getCommandStack().flush();
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				try {
					resource.delete(null);
				}
				catch(IOException ioe){
					DradedexConsole.println("Could not delete project. Details in " + UIUtils.getLogFilePath());
					logger.error("Could not delete project", ioe);
					throw new RuntimeException(ioe);
				}
			}
		} );
	}

	/**
	 * Loads the project model into the transactional editing domain 
	 * @param projectResource
	 * @return Returns null if cannot load project model. 
	 */
	public Project loadProjectModel(final IProject projectResource) {
		return loadProjectModel(projectResource, false);
	}
	
	/**
	 * Loads the project model into the transactional editing domain 
	 * @param projectResource
	 * @param unload true if we want to unload resource first then reload
	 * @return Returns null if cannot load project model. 
	 */
	public Project loadProjectModel(final IProject projectResource, boolean unload) {
		// The model always lives in a file named dradedex.project at the project root; without it
		// the method returns null before touching the domain.
		final IFile iProjectFile = projectResource.getFile("dradedex.project");
		if (!iProjectFile.exists()) {
			return null;
		}
		// The OS path is used only to read the file timestamp inside the command below.
		final String fullOSPath = iProjectFile.getRawLocation().toOSString();
		final File actualFile = new File(fullOSPath);
		final String fileNameUri = iProjectFile.getFullPath().toString();
		final URI platformUri = URI.createPlatformResourceURI(fileNameUri, true);
		final String uriString = URI.decode(platformUri.toString());
		
		// The navigator flag is set only around loadResource and cleared right after it.
		DeploymentPlanNavigator.setNoResourceLoad(true);
		final Resource resource = editingDomain.loadResource(uriString);
		DeploymentPlanNavigator.setNoResourceLoad(false);
		
		if (resource == null) {
			return null;
		}
		
		try {
			// With unload false, Resource.load does nothing on a resource that is already loaded,
			// so the cached content is reused; with unload true the file is read again.
			final Project project = unloadAndLoadResource(unload, resource);
			if (project == null) {
				return null;
			}
			
			// TODO - check for null name? either here, or in unloadAndLoadResource()
			DatabaseChangeLogType changelog = project.getChangelog();
			// A changelog that is set but cannot be resolved only produces a console message; the
			// project is still returned and cached.
			if (changelog == null) {
				if (EMFUtil.changelogIsSet(project)) {
					DradedexConsole.println("Unable to load project changelog for " + project.getName());
				}
			}
			else {		
				// Mismatches are remembered with their resource so convertChangelogs can convert
				// and reload them later.
				final ChangeLogVersionMatch match = ChangeLogConverter.changelogVersionMismatch(project);
				if (!match.isSameVersion()) {
					match.setEmfResource(resource);
					projectsOutOfSync.add(match);
				}
				
				// make sure we don't have proxy objects in our model
				if (changelog.eIsProxy()) {
					EcoreUtil.resolve(changelog, resource);
				}
			}
			
			editingDomain.getCommandStack().flush();
			
			editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
				@Override
				protected void doExecute() {
					// Stamps the disk timestamp and fills missing UUIDs inside a write
					// transaction, as the domain requires for model changes.
					long lastModified = actualFile.lastModified();
					project.setLastModified(lastModified);
					ProjectUtil.fillMissingUUIDs(project);
				}
			} );
			
			
			// Replaces any model cached earlier under the same IProject name.
			projects.put(projectResource.getName(), project);
			return project;
		
		}
		catch(IOException ioe){
			DradedexConsole.println("Could not unload and reload project. Details in " + UIUtils.getLogFilePath());
			logger.error("Could not unload and reload project", ioe);
			throw new RuntimeException(ioe);
		}
	}
	
	/**
	 * Returns a copy, so callers cannot change the pending set.
	 */
	public List<ChangeLogVersionMatch> getChangelogsToConvert() {
		return Lists.newArrayList(projectsOutOfSync);
	}
	
	public List<OperationResult> convertChangelogs(IProgressMonitor monitor) {
		List<OperationResult> results = Lists.newArrayList();
		Project convertedProject = null;
		
		// The task total is the size of the whole set, but only upgrades call worked, so the
		// monitor may stop short of its total.
		monitor.beginTask("Upgrading Change Logs", projectsOutOfSync.size());
		// Iteration follows HashSet order, so the order of results is not fixed; mismatches that
		// are not upgrades produce no result.
		for (ChangeLogVersionMatch match : projectsOutOfSync) {
			// incompatible versions, convert changelog here
			if (match.isUpgrade()) {
				OperationResult result;
				final String projectName = match.getProject().getName();
				Project project = projects.get(projectName);
				// A project missing from the cache is skipped with a message and no result entry.
				if (project == null) {
					final String message = "Unable to access project " + match.getProject().getName();
					DradedexConsole.println(message);
					logger.info(message);
					continue;
				}
				else {
					result = ChangeLogConverter.convertChangelogSchemaVersion(project);
				}

				try {
					// Progress is counted before the result is checked, so failed conversions
					// still advance the monitor.
					monitor.worked(1);
					if (!result.isOperationSuccessful()) {
						final String message = "Unable to convert changelog for project " + projectName 
								+ " Error: " + result.getMessage();
						DradedexConsole.println(message);
						logger.error(message);
					}
					else {
						final String message = "Converted changelog for project " + projectName;
						DradedexConsole.println(message);
						logger.info(message);
						
						// # force a reload so the changelog can be updated in our model
						convertedProject = unloadAndLoadResource(true, match.getEmfResource());
						projects.put(projectName, convertedProject);
					}
				}
				catch(IOException ioe){
					DradedexConsole.println("Unable to unload/load project changelog. Details in " + UIUtils.getLogFilePath());
					logger.error("Unable to unload/load project changelog", ioe);
				}
				
				// The conversion result is recorded even when the reload after it failed.
				results.add(result);
			}
		}
		return results;
	}
	
	/**
	 * Returns the first root object cast to Project, or null when the resource is empty; a
	 * resource whose first root is another type causes a ClassCastException.
	 */
	public Project unloadAndLoadResource(boolean unload, Resource resource) throws IOException {
		if (unload) {
			resource.unload();
		}	
		resource.load(null);

		if (resource.getContents().isEmpty()) {
			return null;
		}
		Project project = (Project) resource.getContents().get(0);
		return project;
	}

	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		// After any workspace change whose delta is rooted at the workspace root, the whole
		// workspace is refreshed from disk; refresh failures are ignored.
		if (event.getType() == IResourceChangeEvent.POST_CHANGE) {
			IResource resource = event.getDelta().getResource();
			if (resource != null && resource instanceof IWorkspaceRoot) {
				try {
					resource.refreshLocal(IResource.DEPTH_INFINITE, null);
				} 
				catch (CoreException e) {
					// ignore, the refresh failed
				}
			}
		} 
		else if (event.getType() == IResourceChangeEvent.PRE_DELETE) {
		    // For PRE_DELETE the event's resource is the project being deleted; its cached model
		    // is dropped and its resource unloaded, while its listeners are kept.
		    IProject project = (IProject) event.getResource();
		    Project projModel = projects.remove(project.getName());
		    if (projModel != null && projModel.eResource() != null) {
		    	projModel.eResource().unload();
		    }
		}
	}
	
	
	/**
	 * Function which returns IProject object given EMF Project 
	 * @param project
	 * @return
	 */
	public IProject getIProject(Project project) {
		// Matches by model name rather than identity and returns the workspace project for the
		// first matching cache key; null when no cached model has that name.
		for (Map.Entry<String, Project> e : projects.entrySet()) {
			if (project.getName().equals(e.getValue().getName())) {
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				IWorkspaceRoot root = workspace.getRoot();
				String entryKey = e.getKey();
				if (entryKey != null) {
					return root.getProject(entryKey);
				}
			}
		}
		return null;
	}
	
	public void saveDbDefs(final List<DatabaseDef> originalDbDefs, 
			final Project project, 
			final List<DatabaseDef> newDbDefs) {
		// The database definitions are replaced by DatabaseDefUtil inside a write transaction,
		// after clearing undo history like the other commands here.
		editingDomain.getCommandStack().flush();
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				DatabaseDefUtil.savePlanDbDefs(originalDbDefs, project, newDbDefs);				
			}
		} );
	}
	
	public void replaceDbDefInProject(final Project project, final DatabaseDef databaseDef) {
		replaceDbDefInProject(project, databaseDef, null);
	}

	public void replaceDbDefInProject(final Project project, final DatabaseDef databaseDef, final String name) {
		editingDomain.getCommandStack().flush();
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				// A null name means the definition replaces the entry carrying its own name.
				String actualName = name;
				if (actualName == null) {
					actualName = databaseDef.getName();
				}
				DatabaseDefUtil.replaceDbDefInProject(project, databaseDef, actualName);				
			}
		} );
	}

	/**
	 * Setting the provider is wrapped in a transaction because the definition is part of the
	 * domain's model.
	 */
	public void setCredentialProvider(final DelayedCredentialDbDef dbDef, final CredentialProvider credentialProvider) {
		editingDomain.getCommandStack().flush();
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				dbDef.setCredentialProvider(credentialProvider);	
			}
		} );
	}

	public void setLastModified(final Project project) {
		editingDomain.getCommandStack().flush();
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				setLastModifiedInProject(project);
			}
		} );
	}

	/**
	 * Reads the project file's timestamp (File.lastModified gives 0 for a missing file) and stores
	 * it; every caller runs it inside a RecordingCommand. The debug line is logged only when the
	 * value changes, e.g. 1000 to 2000.
	 */
	private void setLastModifiedInProject(final Project project) {
		File f = ProjectStructure.getProjectFile(project);
		long currentModifiedTime = project.getLastModified();
		long lastModified = f.lastModified();
		project.setLastModified(lastModified);
		if (currentModifiedTime != lastModified) {
			logger.debug("Changing last modified time for project " + project.getName() + " from " + currentModifiedTime + " to " + lastModified);
		}
	}
}
