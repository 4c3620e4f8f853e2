/*
 * Adapter factory that turns a database definition into a new connection form builder suited to
 * its kind, declaring ConnectionBuilder as its only adapter type. Each call creates a fresh
 * builder; H2 definitions are split further by their type into memory and file builders.
 */
package com.dradedex.db.ui.builders;

import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.SqlServerDbDef;

import org.eclipse.core.runtime.IAdapterFactory;

public class ConnectionBuilderAdapterFactory implements IAdapterFactory {

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adapterType == ConnectionBuilder.class) {
			if (adaptableObject instanceof PostgresqlDbDef) {
				return new PostgresConnectionBuilder();
			} else if (adaptableObject instanceof OracleDbDef) {
				return new OracleConnectionBuilder();
			} else if (adaptableObject instanceof SqlServerDbDef) {
				return new SqlServerConnectionBuilder();
			} else if (adaptableObject instanceof MysqlDbDef) {
				return new MysqlConnectionBuilder();
			} else if (adaptableObject instanceof Db2DbDef) {
				return new Db2ConnectionBuilder();
			} else if (adaptableObject instanceof H2DbDef dbDef) {
				// Only MEM and FILE have a builder; any other H2 type yields null, as do unknown
				// definition classes and any other requested adapter type.
				switch (dbDef.getType()) {
				case MEM:
					return new H2MemConnectionBuilder();
				case FILE:
					return new H2FileConnectionBuilder();
				default:
					return null;
				}
			}
		}
		return null;
	}

	@Override
	public Class[] getAdapterList() {
		return new Class[] { ConnectionBuilder.class };
	}

}
