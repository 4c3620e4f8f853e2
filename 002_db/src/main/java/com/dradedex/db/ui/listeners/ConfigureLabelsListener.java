/*
 * Opens an options window for choosing changelog labels when its control is selected, offering the
 * labels of changesets not yet deployed to the configured database. On the first selection it
 * builds a Liquibase database, collects the undeployed labels through StatusUtils, closes the
 * database and creates an OptionsTwinBoxManager for the text field. Later selections reuse that
 * manager. If either lookup error occurs, it is reported and nothing is opened.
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigureLabelsListener implements SelectionListener {

  private static final Logger logger = LoggerFactory.getLogger(ConfigureLabelsListener.class);

  private Project project;
  private DatabaseDef dbDef;
  private Text field;
  private String title;
  /**
   * Built once on the first successful lookup; both error branches return before it is assigned,
   * so a failed attempt is retried on the next selection.
   */
  private OptionsTwinBoxManager labelsTwinBoxManager;

  public ConfigureLabelsListener(Project project, DatabaseDef dbDef, Text field, String title) {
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
    // The busy cursor shows while the runnable runs on the calling thread; configureOptions is
    // reached only after the labels are known.
    BusyIndicator.showWhile(display, new Runnable() {
      public void run() {
        if (labelsTwinBoxManager == null) {
          List<String> additionalLabels = Lists.newArrayList();

          Database database = null;
          try {
            database = DatabaseBuilder.buildDatabase(dbDef);
            additionalLabels
                .addAll(StatusUtils.getUndeployedChangelogLabels(project, database, dbDef));

          } catch (DatabaseException dbe) {
            DradedexConsole.println(dbe);
            logger.info(dbe.getMessage(), dbe);
            MessageDialog.openError(display.getActiveShell(),
                "Error retrieving labels from Changelog",
                "An error occurred while retrieving labels from the changelog: "
                    + dbe.getMessage());
            // Leaves labelsTwinBoxManager null, so no options window appears this time.
            return;
          } catch (StatusException se) {
            DradedexConsole.println(se);
            logger.info(se.getMessage(), se);
            MessageDialog.openError(display.getActiveShell(),
                "Error retrieving labels from Changelog",
                "An error occurred while retrieving labels from the changelog: "
                    + se.getMessage());
            return;
          } finally {
            try {
              // Reached on every path, including both early returns.
              DatabaseBuilder.closeDatabase(database);
            } catch (DatabaseException dbe) {
              DradedexConsole.println(dbe);
              logger.info(dbe.getMessage(), dbe);
            }
          }

          // Unlike the contexts listener, this passes null instead of the field's current text.
          labelsTwinBoxManager = new OptionsTwinBoxManager(project, field, null, false, false,
              additionalLabels, title, "Labels");
        }

        labelsTwinBoxManager.configureOptions();
      }
    });
  }

  /**
   * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
   */
  public void widgetDefaultSelected(SelectionEvent e) {
    // A default selection behaves like a normal selection.
    widgetSelected(e);
  }

}
