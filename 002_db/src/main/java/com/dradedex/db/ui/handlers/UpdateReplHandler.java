/*
 * Updates the REPL installation beside the running product's launcher through the p2 director.
 * execute reads the configured update sites and copies the repl folder to a sibling "-backup"
 * folder. It then runs an uninstall followed by an install of the REPL product unit into that
 * folder. If either director step fails, the backup is moved back into place and the available
 * units are listed; on success the backup is deleted. Each director run gets a fresh
 * SimpleLogImpl, whose collected messages are either echoed to the console or scanned for a known
 * failure text, and every step reports an int code where 0 means success.
 */
package com.dradedex.db.ui.handlers;

import com.dradedex.db.ui.DradedexConsole;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.internal.p2.director.app.DirectorApplication;
import org.eclipse.equinox.internal.p2.director.app.ILog;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateReplHandler extends AbstractHandler implements IHandler {
    
    /**
     * Shared by all instances and used only on the two error paths in execute.
     */
    private static Logger logger = LoggerFactory.getLogger(UpdateReplHandler.class);

    /** Updates the repl using the list of update sites configured in the instance of the Eclipse product. */
    public Object execute(ExecutionEvent event) {
        // Sites whose URI cannot become a URL are dropped, so an empty list can also mean that
        // every configured entry was malformed.
        List<String> repositories = initializeRepositories();
        int errorCode = -1;
        if (repositories.isEmpty()) {
            /* print out error message */
            String message = "There are no update sites configured. "
                + "Please configure an update site by selecting File > Preferences from the menu. "
                + "Select 'Install/Update' and then 'Available Software Sites' from the dialog.";
            DradedexConsole.printlnErr(message);
            logger.error(message);
            // The code is boxed as the handler's result, so the caller receives -1 here rather
            // than null.
            return errorCode;
        }
        // For a launcher at /opt/app/app this gives /opt/app/repl, and the backup path becomes
        // /opt/app/repl-backup.
        String replInstallPath = getReplInstallPath();
        File replFolder = new File(replInstallPath);
        String replInstallPathBackup = replInstallPath.concat("-backup");
        File replFolderBackup = new File(replInstallPathBackup);
        // The backup must exist before anything touches the repl folder, because
        // performReplRestore rebuilds the installation only by renaming the backup back into
        // place.
        errorCode = performReplBackup(replFolder, replFolderBackup);
        if (errorCode != 0) {
          logger.error("Couldn't create repl backup. Please try again.");
          return errorCode;
        }
        DradedexConsole.println("Updating the REPL installed at '" + replInstallPath + "' using the list of configured update sites:");
        DradedexConsole.println(repositories);
        /*
         * If either the uninstall or the install fails, the backup is restored.
         */
        errorCode = uninstallRepl(repositories, replFolder);
        if (errorCode == 0) {
          errorCode = installUpdate(repositories, replFolder);
          if (errorCode == 0) {
            DradedexConsole.println("Deleting an old REPL installation.");
            try {
              // Reached only when both director steps returned 0; if the backup cannot be removed,
              // the whole update is reported as failed even though the new REPL is already
              // installed.
              FileUtils.deleteDirectory(replFolderBackup);
            } catch (IOException ex) {
              DradedexConsole.printlnErr(ex.getMessage());
              errorCode = -1;
            }
          } else {
            // performReplRestore returns -1 on every path, so even a successful restore ends with
            // the failure message below.
            errorCode = performReplRestore(repositories, replFolder,
                replFolderBackup);
          }
        } else {
          errorCode = performReplRestore(repositories, replFolder,
              replFolderBackup);
        }
        if (errorCode == 0) {
            DradedexConsole.println("REPL has been updated.");
        } else {
            DradedexConsole.println("REPL update has failed.");
        }
        return errorCode;
    }
    /**
     * Prepares a fresh copy of replFolder at replBackupFolder: an existing backup folder is
     * removed with File.delete, a new one is created, and FileUtils copies the whole tree into it.
     * Returns 0 only when all three steps succeed; otherwise it prints the reason and returns -1.
     */
    private int performReplBackup(File replFolder, File replBackupFolder) {
      if (replBackupFolder.exists()) {
        boolean replCloneFolderDeleted = replBackupFolder.delete();
        if (!replCloneFolderDeleted) {
          DradedexConsole.printlnErr(
              String
                  .format("Couldn't deleted directory: %s in order to perform repl updating.\n  Possibly directory(from previous backup) already exist, please remove it or try again",
                      replBackupFolder));
          return -1;
        }
      }
      boolean backupCreated = replBackupFolder.mkdir();
      if (!backupCreated) {
        DradedexConsole.printlnErr(
            String
                .format("Couldn't create directory: %s in order to perform repl updating.\n  Possibly directory already exist, please remove it or please try again",
                    replBackupFolder));
        return -1;
      }
      try {
        FileUtils.copyDirectory(replFolder, replBackupFolder);
      } catch (IOException ex) {
        DradedexConsole.printlnErr(ex.getMessage());
        return -1;
      }
      return 0;
    }
    /**
     * Deletes the possibly half-updated repl folder first so that the backup can take over its
     * original path by rename; if either step fails, the console shows the manual steps needed to
     * finish the recovery.
     */
    private int performReplRestore(List<String> repositories, File replFolder,
        File replFolderBackup) {
      try {
        FileUtils.deleteDirectory(replFolder);
      } catch (IOException ex) {
        DradedexConsole.printlnErr(String.format(
            "Couldn't restore repl during repl delete.\n"
                + " Please go to %s and delete it also please rename %s to %s manually and try again",
            replFolder, replFolderBackup, replFolder));
        DradedexConsole.printlnErr(ex.getMessage());
        return -1;
      }
      
      boolean renamedPerfomed = replFolderBackup.renameTo(replFolder);
      if (!renamedPerfomed) {
        DradedexConsole.printlnErr(String.format(
            "Couldn't restore repl during repl backup rename.\n"
                + " Please go to %s and rename it to %s manually and try again",
            replFolderBackup, replFolder));
        return -1;
      }
      // After a successful restore, the units offered by the repositories are listed, and -1 is
      // still returned so the caller counts the update as failed.
      printHelp(repositories);
      return -1;
    }

    /**
     * Runs the director with -repository set to all sites, -installIU set to the REPL product unit
     * and -destination set to the repl folder; the director's return value is cast to Integer and
     * passed back unchanged as the status.
     */
    private Integer installUpdate(List<String> repositories, File installationFolder) {
       DirectorApplication director = new DirectorApplication();
       SimpleLogImpl log = new SimpleLogImpl();
       director.setLog(log);
        List<String> argsList = Lists.newArrayList();
        argsList.add("-repository");
        // All sites go in a single argument separated by commas, for example two sites a and b
        // give "a,b".
        argsList.add(StringUtils.join(repositories,","));
        argsList.add("-installIU");
        argsList.add("com.dradedex.hammer.repl.product");
        argsList.add("-destination");
        argsList.add(installationFolder.getPath());
        DradedexConsole.println("----- Installing latest available REPL to '" + installationFolder + "' -----");
        Integer result = (Integer) director.run(argsList.toArray(new String[0]));
        List<String> messages = log.getMessages();
        for(String message : messages) {
            DradedexConsole.println("  " + message);
        }
        DradedexConsole.println("----- REPL install complete. result = " + result + " -----");
        if (result.intValue() == 0) {
            /* Make file executable */
            File hammerExec = new File(installationFolder, "hammer");
            hammerExec.setExecutable(true);
        }
       return result;
    }

    /**
     * Issues the same director call as installUpdate but with -uninstallIU; the log messages are
     * printed only when the result is non-zero and none of them is the unit-not-found text.
     */
    private Integer uninstallRepl(List<String> repositories, File installationFolder) {
        DirectorApplication director = new DirectorApplication();
        SimpleLogImpl log = new SimpleLogImpl();
        director.setLog(log);
         List<String> argsList = Lists.newArrayList();
         argsList.add("-repository");
         argsList.add(StringUtils.join(repositories,","));
         argsList.add("-uninstallIU");
         argsList.add("com.dradedex.hammer.repl.product");
         argsList.add("-destination");
         argsList.add(installationFolder.getPath());
         DradedexConsole.println("----- Uninstalling existing REPL at '" + installationFolder.getPath() + "' -----");
         Integer result = (Integer) director.run(argsList.toArray(new String[0]));
         List<String> messages = log.getMessages();
         DradedexConsole.println("----- REPL uninstall complete. result = " + result + " -----");
         // A not-found message only suppresses the error output; the non-zero result is still
         // returned, so execute still takes the restore path.
         if (result.intValue() != 0) {
             /*
              * If the REPL is already uninstalled, the director reports that the installable unit has not been found.
              * This is not reported as an error in the console.
              */
             boolean uninstallFailedBecasueNotFound = false;
             for (String message : messages) {
                 if (message.contains("The installable unit com.dradedex.hammer.repl.product has not been found.")) {
                     uninstallFailedBecasueNotFound = true;
                     break;
                 }
             }
             if (!uninstallFailedBecasueNotFound) {
                 DradedexConsole.printlnErr("Unable to uninstall existing REPL. Please contact Liquibase support.");
                 for (String message : messages) {
                     DradedexConsole.printlnErr("  " + message);
                 }
             }
         }
        return result;
    }
    /**
     * Lists the installable units available in the given repositories.
     */
    private void printHelp(List<String> repositories) {
        DirectorApplication director = new DirectorApplication();
        SimpleLogImpl log = new SimpleLogImpl();
        director.setLog(log);
        List<String> argsList = Lists.newArrayList();
        argsList.add("-repository");
        argsList.add(StringUtils.join(repositories,","));
        argsList.add("-list");
        DradedexConsole.println("----- Listing available Installable Units -----");
        // The -list output arrives through the log rather than the return value, so the run result
        // is ignored and the collected messages are printed instead.
        director.run(argsList.toArray(new String[0]));
        List<String> messages = log.getMessages();
        for(String message : messages) {
            DradedexConsole.println("  " + message);
        }
        DradedexConsole.println("----- end of available Installable Units -----");
    }
    /**
     * Retrieve the repositories configured in File > Preferences for the running instance of Liquibase Enterprise.
     */
    private List<String> initializeRepositories() {
        // Relies on the default provisioning UI and its session, so the p2 UI must be available in
        // the running product.
        ProvisioningUI defaultUI = ProvisioningUI.getDefaultUI();
        ProvisioningSession session = defaultUI.getSession();
        URI[] knownRepositories = defaultUI.getRepositoryTracker().getKnownRepositories(session);
        List<String> repositoryList = Lists.newArrayList();
        for (URI uri : knownRepositories) {
            /* transform the URI into a suitable string */
            try {
                // A URI that cannot be turned into a URL is reported on the console and skipped
                // rather than aborting the whole update.
                String urlString = uri.toURL().toExternalForm();
                repositoryList.add(urlString);
            } catch (MalformedURLException e) {
                DradedexConsole.println("Liquibase Enterprise has a malformed URL in the list of configured update sites. " + e.getLocalizedMessage());
            }
        }
        return repositoryList;
    }


    private String getReplInstallPath() {
        // eclipse.launcher holds the path of the launcher executable; the repl folder is taken as
        // its sibling and resolved to an absolute path.
        String installPath = System.getProperty("eclipse.launcher");
        File installParentFile = new File(installPath).getParentFile();
        File replInstallPath = new File(installParentFile,"repl");
        String absoluteReplInstallPath = replInstallPath.getAbsolutePath();
        return absoluteReplInstallPath;
    }


    /**
     * Simple implementation that will allow us to accumulate messages received by the listener
     * when DirectorApplication is run
     */
    public static class SimpleLogImpl implements ILog {

        /**
         * Keeps growing for the lifetime of the log, and getMessages hands out this same list, so
         * later log calls appear in a list that was already returned.
         */
        List<String> messages = Lists.newArrayList();
        
        public void log(IStatus status) {
            // Only the top-level status message is kept; the children of a multi-status are not
            // expanded.
            messages.add(status.getMessage());
        }

        public void log(String message) {
            messages.add(message);
        }

        public void close() {
            /* no op */
        }

        public List<String> getMessages() {
            return messages;
        }

        public void clearLog() {
            messages.clear();
        }
        
    }
}
