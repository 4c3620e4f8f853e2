/*
 * An editor input that identifies a database definition within a project, used by the workbench to
 * match open editors. Equality depends on the identity of the DatabaseDef and on the exact runtime
 * class, so subclass inputs for the same database stay distinct.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class DbEditorInput implements IEditorInput {

	private final DatabaseDef databaseDef;
	private final Project project;

	public DbEditorInput(Project project, DatabaseDef databaseDef) {
		this.project = project;
		this.databaseDef = databaseDef;
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public boolean exists() {
		// A definition detached from any EMF resource counts as missing.
		if (databaseDef == null || databaseDef.eResource() == null) {
			return false;
		}

		return true;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return databaseDef.getName();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return "Database " + databaseDef.getName() ;
	}

	public DatabaseDef getDatabaseDef() {
		return databaseDef;
	}

	@Override
	public boolean equals(Object obj) {
		// Comparing with getClass rather than instanceof keeps a status input and a history input
		// for the same database unequal.
		if (obj != null && obj.getClass() == getClass()) {
			DbEditorInput other = (DbEditorInput) obj;

			if (other.databaseDef == this.databaseDef) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		// Consistent with equals, because equal inputs share one DatabaseDef instance and hence
		// one hash.
		return databaseDef.hashCode();
	}

	public Project getProject() {
		return project;
	}
}
