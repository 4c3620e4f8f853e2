/*
 * Runs a forecast for one database definition from the workbench. It shows a wait cursor and
 * installs a schema property expander on the project, built from the definition's contexts and
 * labels. It then opens a connection and hands it, with the forecast options, to
 * CreateForecastHelper, which does the work and reports. A finally block restores the cursor and
 * passes the connection to DatabaseBuilder.closeDatabase whether the helper finished, a
 * DatabaseUnavailableException was reported, or no connection was returned.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CreateForecastDefaultAction extends Action
{

	/**
	 * Operation name used both when opening the connection and when reporting connection failures.
	 */
	private static final String ACTION = "forecast";

	/**
	 * Set only during run and cleared in the finally block, so the action does not hold a
	 * connection between runs.
	 */
	private Database database;
	private Project project;

	private DatabaseDef dbDef;
	private List<DradedexChangeSetStatus> statusList;

	private Contexts contexts;
	private LabelExpression labels;

	private final boolean generateDeploySql;
	private final boolean generateRollbackSql;
	private final EnableRowCount enableRowCount;
	private final boolean isLimitedForecast;

	public CreateForecastDefaultAction ( final Project project, final DatabaseDef databaseDef, final boolean generateDeploySql,
										 final boolean generateRollbackSql, final boolean isLimitedForecast,
										 final EnableRowCount enableRowCount ) {
		this.project = project;

		dbDef = databaseDef;
		// Contexts and labels are built once, here, so later edits to the definition's contexts or
		// labels are not seen by this action instance.
		contexts = new Contexts(databaseDef.getContexts());
		labels = new LabelExpression(databaseDef.getLabels());

		this.generateDeploySql = generateDeploySql;
		this.generateRollbackSql  = generateRollbackSql;
		this.isLimitedForecast = isLimitedForecast;
		this.enableRowCount = enableRowCount;
	}

	@Override
	public void run() {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		try
		{
			if ( window != null ) {
				window.getShell().setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_WAIT));
			}
			// The expander is installed before the connection is opened and uses the same contexts
			// and labels that the helper receives.
			project.setPropertyExpander(new SchemaPropertyExpander(project, contexts, labels));
			database = CredentialUiUtils.createDatabaseConnection(dbDef, ACTION);
			// A null connection ends the run here, but the finally block still restores the cursor
			// and calls closeDatabase with null.
			if (database == null)
				return;
			CreateForecastHelper forecastHelper = new CreateForecastHelper( database, project, dbDef, statusList,
					contexts, labels, generateDeploySql, generateRollbackSql, enableRowCount, isLimitedForecast);
			forecastHelper.run();

		}
		catch (DatabaseUnavailableException dbe)
		{
			UIUtils.handleDatabaseConnectionException(dbe, dbDef, ACTION);
		}
		finally
		{
			if ( window != null ) {
				window.getShell().setCursor(Display.getDefault().getSystemCursor(SWT.DEFAULT));
			}
			// The close has its own try so that a failure to close is reported through the same
			// handler and the field is still cleared.
			try			{
				DatabaseBuilder.closeDatabase(database);
			}
			catch (final DatabaseException dbe)			{
				UIUtils.handleDatabaseConnectionException(dbe, dbDef, ACTION);
			}
			finally
			{
				database = null;
			}
		}

	}
}
