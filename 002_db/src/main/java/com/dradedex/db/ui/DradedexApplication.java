/*
 * Runs the desktop application from start to shutdown. start logs the product version and the log
 * file location, then creates the display. It returns early when the license check gives anything
 * but 0 or -1. Otherwise it may set up a default Drools runtime and user library, loads the global
 * AppDBA configuration and tool paths, and logs the registered extensions. It then adds the
 * default update site and runs the workbench until it closes. The display is disposed after the
 * workbench returns, and stop closes a running workbench on the UI thread.
 */
package com.dradedex.db.ui;

import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.drools.editor.runtime.IRuntime;
import com.dradedex.drools.editor.util.DroolsRuntime;
import com.dradedex.drools.editor.util.DroolsRuntimeManager;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DbExternalTools;
import com.dradedex.hammer.core.utils.DradedexVersion;
import com.dradedex.liquibase.ext.Registry;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import liquibase.configuration.LiquibaseConfiguration;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.equinox.internal.p2.ui.model.ElementUtils;
import org.eclipse.equinox.internal.p2.ui.model.MetadataRepositoryElement;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class controls all aspects of the application's execution
 */
public class DradedexApplication implements IApplication {

    public static final Logger logger = LoggerFactory.getLogger(DradedexApplication.class);

    @Override
    public Object start(IApplicationContext context) throws Exception {
        logger.info("Liquibase Enterprise GUI starting up. Product version is "+DradedexVersion.getVersion());
        // This runs before the display and workbench exist. Its first console write loads
        // DradedexConsole, whose setup therefore cannot show the console view yet.
        showLoggingConfig();

        Display display = PlatformUI.createDisplay();
                
        // The license step receives the new display. Any result other than 0 or -1 ends start with
        // EXIT_OK, and the workbench never opens.
        int exitCode = LicenseUtil.checkForAndInstallLicense(display);
        if (exitCode!= 0 && exitCode != -1) {
        	return IApplication.EXIT_OK;
        }
        // Only a result of 0 from the admin license check leads to the Drools runtime and user
        // library setup.
        if (LicenseUtil.checkForAdminLicense()==0) {
            ensureDefaultDroolsRuntimeExists();
        	// refresh the user library that provides the Drools classpath
        	DroolsUserLibraryManager.registerDradedexUserLibrary();
        }

        //This initializes the global configuration
        AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance()
        		.getConfiguration(AppDBAConfiguration.class);
        //init instance and handle the tool paths
        DbExternalTools externalTools = new DbExternalTools(appDBAConfig);
        externalTools.handleToolPaths();

        // The registry maps extension keys to lists of classes. An empty key set only produces a
        // warning, and startup continues.
        ConcurrentMap<String,List<Class<?>>> regmap = Registry.getRegistry();
        Set<String> keys = regmap.keySet();
        if (keys.size()==0) {
        	logger.warn("\n**** NO EXTENSIONS FOUND ****\n");
        } else {
        	logger.debug("Extensions found: " + keys);
        }
        
        addDefaultSoftwareUpdateSites();

        try {
            // Blocks while the workbench runs. A restart request becomes EXIT_RESTART so the
            // application is launched again; any other return becomes EXIT_OK.
            int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
            if (returnCode == PlatformUI.RETURN_RESTART) {
                return IApplication.EXIT_RESTART;
            }
            return IApplication.EXIT_OK;
        } finally {
            display.dispose();
        }
    }

    /**
     * Reports where logging goes, on both the console and the log. getLogFilePath gives either a
     * path or a message starting with Unable. That message is printed as is and logged as a
     * warning, while a path, or null, is wrapped in the FileAppender found text.
     */
    private void showLoggingConfig() {
        String logFilePath = UIUtils.getLogFilePath();
        if (logFilePath!=null && logFilePath.startsWith("Unable")) {
            DradedexConsole.println(logFilePath);
            logger.warn(logFilePath);
        } else {
            String message = String.format("FileAppender found: log file path is %s", logFilePath);
            DradedexConsole.println(message);
            logger.info(message);
        }
    }
    
    /**
     * Creates and stores a default Drools runtime only when none is marked as default; an existing
     * default is left as it is. A BackingStoreException from the flush propagates out of start.
     */
    private void ensureDefaultDroolsRuntimeExists() throws BackingStoreException {
        IRuntime defaultDroolsRuntime = DroolsRuntimeManager.getDefault().getDefaultRuntime();
        if (defaultDroolsRuntime == null) {
            //if a default drools runtime does not exist, create one in a droolsRuntime directory under the install location.
            String installLocation = Platform.getInstallLocation().getURL().getPath();
            // The install path is joined directly to droolsRuntime. For example, /opt/app/ with a
            // / separator gives /opt/app/droolsRuntime/, which mkdirs creates along with any
            // missing parents.
            String path = installLocation +"droolsRuntime"+File.separator;
            new File(path).mkdirs();
            DroolsRuntime runtime = new com.dradedex.drools.editor.util.DroolsRuntime();
            runtime.setName("Default Liquibase Enterprise Drools Runtime");
            runtime.setPath(path);
            runtime.setDefault(true);
            String droolsVersion = detectDroolsEngineVersion();
            if (droolsVersion != null) {
                runtime.setVersion(droolsVersion);
            }
            // Replaces the runtime list with this single runtime. The Drools editor's instance
            // preferences node is then flushed so pending changes are stored.
            DroolsRuntimeManager.getDefault().setRuntimes(new DroolsRuntime[] {runtime});
            Preferences preferences = InstanceScope.INSTANCE.getNode("com.dradedex.drools.editor");
            preferences.flush();
        }
    }

    /**
     * Reads the com.dradedex.hammer.core bundle's drools.version from drools.versions.properties,
     * so the Drools runtime can be marked with the actual engine version.
     */
    private String detectDroolsEngineVersion() {
        // Every failure returns null: no core bundle, no properties resource, a missing or blank
        // drools.version, or any exception, which is logged only at debug level.
        try {
            org.osgi.framework.Bundle coreBundle =
                    org.eclipse.core.runtime.Platform.getBundle("com.dradedex.hammer.core");
            if (coreBundle == null) {
                return null;
            }
            java.net.URL url = coreBundle.getResource("drools.versions.properties");
            if (url == null) {
                return null;
            }
            try (java.io.InputStream is = url.openStream()) {
                java.util.Properties props = new java.util.Properties();
                props.load(is);
                String ver = props.getProperty("drools.version");
                return (ver == null || ver.isBlank()) ? null : ver;
            }
        } catch (Exception e) {
            logger.debug("Could not detect Drools engine version: " + e.getMessage());
            return null;
        }
    }

	/**
	 * Registers one update site whose address puts the PRODUCT_VERSION property into the %s slot,
	 * so a missing property puts the text null there. Any failure, including a malformed URI, only
	 * logs a warning, and startup goes on.
	 */
	private void addDefaultSoftwareUpdateSites() {
		try {
			ProvisioningUI ui = ProvisioningUI.getDefaultUI();
			List<MetadataRepositoryElement> metadataRepositoryElements = new ArrayList<MetadataRepositoryElement>();
			Properties properties = CoreUtil.getProductVersionEnvProps();
	        String productVersion = properties.getProperty("PRODUCT_VERSION");
			String productionUpdateSiteUrl = 
					String.format("https://updates.vendor.example/%s/thirdparty", productVersion);
            MetadataRepositoryElement productionUpdateSiteRepository = 
                new MetadataRepositoryElement(null,  new URI(productionUpdateSiteUrl), true);
            productionUpdateSiteRepository.setNickname("Liquibase Enterpise Composite Update Site");
            metadataRepositoryElements.add(productionUpdateSiteRepository);
			
			ElementUtils.updateRepositoryUsingElements(ui,
					metadataRepositoryElements.toArray(new MetadataRepositoryElement[0]));
		} catch (Exception ex) {
			logger.warn("Unable to add default Liquibase Enteprise update site");
		}
	}

    @Override
    public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// syncExec runs the close on the UI thread and waits for it. The disposed check skips the
		// close when the display is already gone.
		display.syncExec(new Runnable() {
			@Override
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}

}
