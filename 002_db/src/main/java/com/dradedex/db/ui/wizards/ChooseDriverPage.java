/*
 * Plan wizard page named chooseDriver whose createControl builds no controls.
 */
package com.dradedex.db.ui.wizards;

import org.eclipse.swt.widgets.Composite;

public class ChooseDriverPage extends PlanWizardPage
{

	public ChooseDriverPage(String source)
	{
		super("chooseDriver");
	}

	@Override
	public void createControl(Composite parent)
	{
	}

}
