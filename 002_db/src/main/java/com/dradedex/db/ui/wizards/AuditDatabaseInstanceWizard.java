/*
 * Wizard with a platform-choice page followed by a connection page, used to pick or define the
 * database to audit. It also holds the username and password that pages exchange through the
 * credential interfaces. Leaving the platform page builds a DatabaseDef from the choice. An
 * existing definition ends the page flow there; otherwise the definition goes to the connection
 * page. Finishing fills a missing name and trims the unused Oracle addressing fields.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.IHaveCredentials;
import com.dradedex.db.ui.IWantCredentials;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class AuditDatabaseInstanceWizard extends Wizard implements
                                                       INewWizard, IWantCredentials, IHaveCredentials
{

	private final Project project;
	private ChoosePlatformPage choosePlatformPage;
	private ConnectionPage connectionPage;
	/**
	 * Stays null until getNextPage runs for the platform page; performFinish refuses to finish
	 * while it is null.
	 */
	private DatabaseDef dbdef;
    private String username;
    private String password;

	public AuditDatabaseInstanceWizard(Project project)
	{
		this.project = project;
	}

	@Override
	public void addPages()
	{
		// Added first, so getNextPage meets this page before the connection page.
		choosePlatformPage = new ChoosePlatformPage("Audit", project, this, true);
		addPage(choosePlatformPage);

		connectionPage = new ConnectionPage("Audit", true, true, this);
		addPage(connectionPage);
    }

	public DatabaseDef getDatabaseDef()
	{
		return dbdef;
	}

	@Override
	public boolean performFinish()
	{
		if ( dbdef == null ) {
			return false;
		}
		// A definition without a name takes its URL as the name.
		if ( dbdef.getName() == null ) {
			dbdef.setName(dbdef.getUrl());
		}
		if (dbdef instanceof OracleDbDef)
		{
			// Only one Oracle addressing style is kept: with TNS the host, port, SID and service
			// name are cleared, otherwise the TNS name is.
			if ( !connectionPage.isUseTns() )
			{
				((OracleDbDef) dbdef).setTnsName(null);
			}
			else
			{
				((OracleDbDef) dbdef).setHostname(null);
				((OracleDbDef) dbdef).setPort(null);
				((OracleDbDef) dbdef).setSid(null);
				((OracleDbDef) dbdef).setServiceName(null);
			}
		}
		return true;
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page)
	{
		//If they select a platform then we can create their database definition
		if ( page == choosePlatformPage )
		{
			// Rebuilt every time the user moves on from the platform page, so going back and
			// forward replaces the earlier definition.
			dbdef = choosePlatformPage.createDatabaseDef();
			if (choosePlatformPage.userHasSelectedExistingDbDef()) {
				// A null next page disables Next; canFinish's first branch then enables Finish.
				return null;
			}
			if ( dbdef != null ) {
				connectionPage.setDatabaseDef(dbdef, project, true);
			}
		}
		return super.getNextPage(page);
	}

	@Override
	public boolean canFinish()
	{
		if (choosePlatformPage.isPageComplete() &&
			choosePlatformPage.userHasSelectedExistingDbDef())
		{
			return true;
		}
		// super.canFinish requires every page to be complete.
		if ( super.canFinish() && dbdef != null )
		{
			return true;
		}
		return false;
	}

	/**
	 * The project arrives through the constructor, so nothing is taken from the selection.
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setUsername(String text) {
		username = text;
	}
    @Override
    public void setPassword(String text) {
    	password = text;
    }
}
