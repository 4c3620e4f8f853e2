/*
 * Registers defaults in the plugin's preference store: a driver class name for each of five
 * database keys, and true for checklogicalpath. setDefault fills only the default layer, so a
 * value the user has stored still takes precedence.
 */
package com.dradedex.db.ui.preferences;

import com.dradedex.db.ui.DradedexUiPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences
	 * ()
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore store = DradedexUiPlugin.getDefault().getPreferenceStore();
		// Keys have the shape driver.<name>.class, the same shape ValidatingDriverPreferencePage
		// builds from its root plus ".class".
		store.setDefault("driver.mysql.class", "com.mysql.jdbc.Driver");
		store.setDefault("driver.db2.class", "com.ibm.db2.jcc.DB2Driver");
		store.setDefault("driver.mssql.class", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
		store.setDefault("driver.oracle.class", "oracle.jdbc.OracleDriver");
		store.setDefault("driver.postgres.class", "org.postgresql.Driver");

		store.setDefault("checklogicalpath", true);
	}
}
