package com.dradedex.db.ui;

import com.dradedex.db.ui.changelog.ChangelogUiUtils;
import com.dradedex.db.ui.util.PrefUtil;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wst.xml.ui.editors.DaticalStructuredTextEditor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class DradedexUiPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.dradedex.db.ui"; //$NON-NLS-1$

	// The shared instance
	private static DradedexUiPlugin plugin;
	
	/**
	 * The constructor
	 */
	public DradedexUiPlugin() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.plugin.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// Runs at every plug-in start, before any preference listener is registered.
		deleteZeroSnapFile();
		registerPreferenceListener();
	}
	
	/**
	 * Deletes the 0.snap file from the state location of the
	 * org.eclipse.core.resources bundle, if it exists.
	 */
	private void deleteZeroSnapFile() {
		try {
			Bundle coreBundle = Platform.getBundle("org.eclipse.core.resources");
			if (coreBundle != null) {
				File coreResourcesDir = Platform.getStateLocation(coreBundle).toFile();
				if (coreResourcesDir != null && coreResourcesDir.exists()) {
					File zeroSnapFile = new File(coreResourcesDir, "0.snap");
					if (zeroSnapFile.exists()) {
						// Failures are ignored, because a snapshot file that remains must not
						// block startup.
						zeroSnapFile.delete();
					}
				}
			}
		} catch (Exception suppressed) {
			//ignored
		}
	}

	/**
	 * Registers the JDBC driver preference listener and the plan reload checker
	 * of DaticalStructuredTextEditor
	 */
	private void registerPreferenceListener() {
		getPreferenceStore().addPropertyChangeListener(new PreferenceListenerJdbcDriverSettings());
		// The listener only reacts to later changes, so the current driver settings are applied
		// once right away.
		PrefUtil.updateDriverPropsFromPrefsStore();
		DaticalStructuredTextEditor.setPlanReloadEnabledChecker(new DaticalStructuredTextEditor.PlanReloadEnabledChecker() {
			
			@Override
			public boolean isPlanReloadEnabled() {
				return ChangelogUiUtils.isPlanReloadEnabled();
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.plugin.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null once shutdown has begun.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static DradedexUiPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	/**
	 * Images are cached by path in the plug-in registry; the registry owns them and disposes them,
	 * so callers must not.
	 */
	public static Image getImage(String name){
		String path = "/icons/"+name;
		Image result = getDefault().getImageRegistry().get(path);
		if(result == null){
			// Fails if no plug-in instance is active or if the icon file is missing.
			getDefault().getImageRegistry().put(path, getImageDescriptor(path).createImage());
			result = getDefault().getImageRegistry().get(path);
		}
		
		return result;
	}

	
	/**
	 * Sets standard margins for a GridLayout object.
	 * 
	 * @param glo - GridLayout to set margins
	 * @return glo with margins
	 */
	public static GridLayout setDefaultLayoutMargins(GridLayout glo) {
		glo.marginHeight = 5;
		glo.marginWidth = 12;
		return glo;
	}
	
	/**
	 * Creates a GridData with default horizontal span only
	 * 
	 * @param numCols
	 * @return
	 */
	public static GridData stretchyGridData(Integer numCols) {
		// Zero alignment, no grabbing; only the column span is set.
		GridData gdr = new GridData(0, 0, false, false);
		gdr.horizontalSpan = numCols;
		return gdr;
	}
	
	/**
	 * Creates a GridData which is described by the given parameters.

	 * @param numCols
	 * @param fillH
	 * @param fillV
	 * @param grabH
	 * @param grabV
	 * @return
	 */
	public static GridData stretchyGridData(Integer numCols, 
											   Integer fillH, 
											   Integer fillV, 
											   Boolean grabH, 
											   Boolean grabV) {
		GridData gdr = new GridData(fillH, fillV, grabH, grabV);
		gdr.horizontalSpan = numCols;
		return gdr;
	}

	/**
	 * Creates a GridData which is described by the given parameters.  
	 * 
	 * @param numCols
	 * @param fillH
	 * @param fillV
	 * @param grabH
	 * @param grabV
	 * @param hIndent
	 * @return
	 */
	public static GridData stretchyGridData(Integer numCols, 
											   Integer fillH, 
											   Integer fillV, 
											   Boolean grabH, 
											   Boolean grabV,
											   Integer hIndent) {
		GridData gdr = new GridData(fillH, fillV, grabH, grabV);
		gdr.horizontalSpan = numCols;
		gdr.horizontalIndent = hIndent;
		return gdr;
	}	
	
	
	
}
