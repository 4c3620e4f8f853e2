/*
 * Builds a JDT user library, under a fixed name, whose classpath holds the jars or folders of a
 * fixed list of model, core and support bundles. registerDradedexUserLibrary resolves each bundle
 * to its file on disk through getBundleLocation. It then hands all the resulting library entries
 * to the user library manager in one call.
 */
package com.dradedex.db.ui;

import com.dradedex.db.ui.util.UIUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.core.UserLibraryManager;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DroolsUserLibraryManager {

    private static final Logger logger = LoggerFactory.getLogger(DroolsUserLibraryManager.class);
    public static final String DRADEDEX_USER_LIBRARY_NAME =  "DradedexUserLibrary";

    public static void registerDradedexUserLibrary() throws ParserConfigurationException, TransformerException, BackingStoreException {
    	// Bundles placed on the classpath of the Drools user library
    	List<String> bundlesNeeded = Lists.newArrayList(
    			"com.dradedex.db.liquibase.model",
    			"com.dradedex.db.forecast.model",
    			"com.dradedex.db.project.model",
    			"com.dradedex.hammer.dbmodel-api",
    			"com.dradedex.hammer.core",
    			"org.eclipse.emf.ecore", 
    			"org.eclipse.emf.common", 
    			"org.apache.commons.lang3", 
    			"org.apache.commons.collections");

    	// Makes one library entry per bundle, in list order, with no source attachment.
    	List<IClasspathEntry> entries = Lists.<IClasspathEntry>newArrayList();
    	for (String bundleName : bundlesNeeded) {
    		String location = getBundleLocation(bundleName);
    		IPath path = Path.fromOSString(location);
    		IClasspathEntry entry = JavaCore.newLibraryEntry(path, null, null);
    		entries.add(entry);
    	}
    	
    	UserLibraryManager ulm = new UserLibraryManager();
    	// All entries are set in a single call, so each run rebuilds the library from the bundle
    	// paths found at that time.
    	ulm.setUserLibrary(DRADEDEX_USER_LIBRARY_NAME, entries.toArray(new IClasspathEntry[] {}), false);
    }
    
    /**
     * Resolves a bundle to the canonical path of its jar or folder. On an IOException it prints a
     * console note pointing at the log file, logs the error and returns null.
     */
    private static String getBundleLocation(String bundleName) {
    	try {
    		Bundle bundle = Platform.getBundle(bundleName);
    		File bundleFile = FileLocator.getBundleFile(bundle);
    		return bundleFile.getCanonicalPath();
    	} catch (IOException e) {
    		DradedexConsole.println("Could not locate bundle '"+bundleName+"' . Details in "+UIUtils.getLogFilePath());
    		logger.error("Could not locate bundle '"+bundleName+"'", e);
    	}
    	return null;
    }

}
