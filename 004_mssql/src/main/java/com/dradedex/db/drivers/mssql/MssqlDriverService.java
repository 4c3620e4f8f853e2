/*
 * Supplies SQL Server JDBC drivers, either loaded by name from the configured jar files or built
 * from the driver class already on the classpath, and reports status messages about those jars.
 */
package com.dradedex.db.drivers.mssql;

import com.dradedex.db.drivers.util.Util;
import com.dradedex.hammer.driver.IDriverService;
import com.google.common.collect.Lists;
import com.microsoft.sqlserver.jdbc.SQLServerDriver;

import java.io.File;
import java.sql.Driver;
import java.util.List;

public class MssqlDriverService implements IDriverService {

	/**
	 * Raw jar setting from setJars; while null, createDriverInstance builds the statically linked
	 * driver.
	 */
	private String jarSetting;

	@Override
	public void setJars(String jarFiles) {
		jarSetting = jarFiles;
	}

	@Override
	public List<String> getStatusMessages() {
		List<String> messages = Lists.newArrayList();
		List<File> files = Util.splitFileNames(jarSetting);
		Util.reportFiles(messages, files);
		// Only the first jar's manifest is reported, and none when the list is empty.
		if (files.size() > 0) {
			Util.reportManifest(messages, files.get(0));
		}
		return messages;
	}

	@Override
	public String getDriverClassName() {
		return SQLServerDriver.class.getName();
	}

	@Override
	public Driver createDriverInstance() throws Exception {
		if (jarSetting != null) {
			Class<Driver> driverClass = Util.loadDriver(jarSetting, getDriverClassName());
			return driverClass.newInstance();
		} else {
			return newFromStaticlyLoadedClass();
		}
	}

	private Driver newFromStaticlyLoadedClass() {
		return new com.microsoft.sqlserver.jdbc.SQLServerDriver();
	}
}
