/*
 * Opens an options window for choosing changelog contexts when its control is selected, offering
 * the contexts of changesets not yet deployed to the configured database. On the first selection
 * it builds a Liquibase database from the definition, asks StatusUtils for the undeployed
 * contexts, closes the database and creates an OptionsTwinBoxManager bound to the text field.
 * Later selections reuse that manager. Lookup errors go to the console, the log and an error
 * dialog.
 */
package com.dradedex.db.ui.listeners;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.options.OptionsTwinBoxManager;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigureContextsListener implements SelectionListener {

  private static final Logger logger = LoggerFactory.getLogger(ConfigureContextsListener.class);

  private Project project;
  private DatabaseDef dbDef;
  private Text field;
  private String title;
  /**
   * Created lazily on the first selection and then kept, so the changelog is read once per
   * listener; after a DatabaseException it stays null and the next selection tries again.
   */
  private OptionsTwinBoxManager contextsTwinBoxManager;

  public ConfigureContextsListener(Project project, DatabaseDef dbDef, Text field, String title) {
    this.project = project;
    this.dbDef = dbDef;
    this.field = field;
    this.title = title;
  }

  /**
   * @see SelectionListener#widgetSelected(SelectionEvent)
   */
  public void widgetSelected(SelectionEvent e) {

    final Display display = PlatformUI.getWorkbench().getDisplay();
    // showWhile runs the runnable synchronously on the calling thread under a busy cursor, so
    // configureOptions starts only after the lookup has finished.
    BusyIndicator.showWhile(display, new Runnable() {
      public void run() {
        if (contextsTwinBoxManager == null) {
          List<String> additionalContexts = Lists.newArrayList();

          // Declared outside the try so that the finally block can reach it; it is still null if
          // buildDatabase throws.
          Database database = null;

          try {
            database = DatabaseBuilder.buildDatabase(dbDef);
            additionalContexts
                .addAll(StatusUtils.getUndeployedChangelogContexts(project, database, dbDef));
          } catch (DatabaseException dbe) {
            DradedexConsole.println(dbe.getMessage());
            logger.error(dbe.getMessage(), dbe);
            Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
            MessageDialog.openError(shell, "Error retrieving contexts from Changelog",
                "An error occurred while retrieving contexts from the changelog: "
                    + dbe.getMessage());
            // Returning here skips creating the manager and calling configureOptions; the finally
            // block still runs before the method exits.
            return;
          } catch (StatusException se) {
            DradedexConsole.println(se);
            logger.info(se.getMessage(), se);
            Shell shell = display.getActiveShell();
            MessageDialog.openError(shell, "Error retrieving contexts from Changelog",
                "An error occurred while retrieving contexts from the changelog: "
                    + se.getMessage());
          } finally {
            try {
              // Reached on every path, including the early return above, so closeDatabase is
              // always called for the lookup.
              DatabaseBuilder.closeDatabase(database);
            } catch (DatabaseException dbe) {
              DradedexConsole.println(dbe.getMessage());
              logger.error(dbe.getMessage(), dbe);
            }
          }

          // Passes the field's current text together with the undeployed contexts gathered above.
          contextsTwinBoxManager = new OptionsTwinBoxManager(project, field, field.getText(), false,
              false, additionalContexts, title, "Contexts");
        }

        contextsTwinBoxManager.configureOptions();
      }
    });
  }

  /**
   * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
   */
  public void widgetDefaultSelected(SelectionEvent e) {
    // A default selection is handled exactly like a normal selection.
    widgetSelected(e);
  }

}
