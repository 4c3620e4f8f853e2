/*
 * Lays out the deployment perspective around a visible editor area: a navigator on its left that
 * the user cannot close, and a reserved console slot below it.
 */
package com.dradedex.db.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.console.IConsoleConstants;

/**
 * Perspective showing the deployments navigator
 *
 */
public class DeploymentPerspective implements IPerspectiveFactory {

	public static final String ID = "com.dradedex.db.ui.perspectives.deployment"; //$NON-NLS-1$
	public static final String NAVIGATION_VIEW_ID = "com.dradedex.db.ui.navigator.deployment";
	
	@Override
	public void createInitialLayout(IPageLayout layout) {
	       String editorArea = layout.getEditorArea();
	       layout.setEditorAreaVisible(true);
	       layout.addView(NAVIGATION_VIEW_ID, IPageLayout.LEFT, 0.25f, editorArea);
	       layout.getViewLayout(NAVIGATION_VIEW_ID).setCloseable(false);
	       // Each ratio gives that share to the left or top part. The navigator above takes the
	       // left 25% of the editor's space. Here the editor keeps the top 70%, and the console
	       // fills the bottom 30% once it is opened.
	       layout.addPlaceholder(IConsoleConstants.ID_CONSOLE_VIEW, IPageLayout.BOTTOM, 0.70f, editorArea);
	   }	
		
}
