/*
 * Reads and writes JDBC driver settings in the plugin preference store and checks whether a driver
 * can be loaded. getAllDriverEntries combines the five fixed vendor entries, stored under
 * "driver.<vendor>.jar" and ".class", with the generic entries named in "driverjar.genericnames".
 * updateDriverPropsFromPrefsStore passes that combined list to DriverManagerSingleton.
 * setJdbcJarEntries writes generic entries in the same key form that getGenericJdbcJarEntries
 * reads back.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.hammer.core.driver.DriverConsumer;
import com.dradedex.hammer.core.driver.DriverEntry;
import com.dradedex.hammer.core.driver.DriverManagerSingleton;
import com.dradedex.hammer.core.driver.NoSuchServiceException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.preference.IPreferenceStore;

public class PrefUtil {
  public static final String MYSQL = "com.mysql.jdbc.Driver";
  public static final String MSSQL = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
  public static final String ORACLE = "oracle.jdbc.OracleDriver";
  public static final String DB2 = "com.ibm.db2.jcc.DB2Driver";
  public static final String POSTGRES = "org.postgresql.Driver";

  public static Map<String, String> usualDriverClassnames = Maps.newHashMap();
  
  /**
   * @return a descriptive list of statuses.
   *    
   * @throws NoSuchServiceException Thrown when the Driver service cannot report the status.
   *  
   * @see DriverConsumer#getStatus(String)
   */
  public static List<String> getDriverStatus(String drivername) throws NoSuchServiceException {
    // A missing consumer gives a single explanatory message instead of an exception.
    DriverConsumer instance = DriverConsumer.getInstance();
    if (instance == null) {
      return Lists.newArrayList(
          "Liquibase Enterprise Driver services not loaded.");
    }
    return instance.getStatus(drivername);
  }
  
  /**
   * Tries up to three checks in order, stopping at the first success:
   * DriverConsumer.createDriverInstance, then DriverManagerSingleton, then the driver service
   * status messages. If the first check throws and the second succeeds, the result is "Unable to
   * instantiate driver.\n<message>\nSuccessfully instantiated driver!\n".
   */
  public static String checkDriver(String driverName) {
    StringBuilder builder = new StringBuilder();
    
    boolean done = false;
    
    try {
      Object inst = DriverConsumer.createDriverInstance(driverName);
      if (inst != null) {
        builder.append("Successfully instantiated driver!\n");
        done = true;
      }
    } catch (Exception ex) {
      builder.append("Unable to instantiate driver.\n");
      builder.append(ex.getMessage());
      builder.append("\n");
    }
    
    if (!done) {
      Object driver = DriverManagerSingleton.instance().getInstanceOrNull(driverName);
      if (driver != null) {
        builder.append("Successfully instantiated driver!\n");
        done = true;
      }
    }
    
    if (!done) {
      try {
        builder.append("Checking Liquibase Driver service...\n");
        List<String> messagesToUser = getDriverStatus(driverName);
        for (String msg : messagesToUser) {
          builder.append(msg);
          builder.append("\n");
        }
      } catch (NoSuchServiceException ex) {
        // This is the only message in the report that gets no trailing newline.
        builder.append("Service not installed.");
      }
    }
    
    return builder.toString();
  }
  
  public static void updateDriverPropsFromPrefsStore() {
    List<DriverEntry> drivers = getAllDriverEntries();
    DriverManagerSingleton.instance().setJdbcJars(drivers );
  }
  
  /**
   * Gets the current driver entries from the preference store. Creates a driver entry for
   * any of the configured drivers for Oracle, MySQL, MSSQL, DB2 and PostgreSQL. Also adds all of the
   * configured generic JDBC driver bindings to the list of drivers.
   * 
   * @return A list of all of the DriverEntry objects found in the preference store.
   */
  public static List<DriverEntry> getAllDriverEntries() {
    List<DriverEntry> drivers = Lists.newArrayList();
    
    // Vendor entries come first, in this fixed order, and generic entries follow.
    optionallyAdd(drivers, buildDriverEntry(MYSQL, "driver.mysql"));
    optionallyAdd(drivers, buildDriverEntry(MSSQL, "driver.mssql"));
    optionallyAdd(drivers, buildDriverEntry(PrefUtil.DB2, "driver.db2"));
    optionallyAdd(drivers, buildDriverEntry(ORACLE, "driver.oracle"));
    optionallyAdd(drivers, buildDriverEntry(POSTGRES, "driver.postgres"));
    
    drivers.addAll(getGenericJdbcJarEntries());
    
    return drivers;
  }
  
  private static void optionallyAdd(List<DriverEntry> drivers, DriverEntry driverEntry) {
    // Only vendor entries pass through isValid. Generic entries are added unchecked.
    if (driverEntry != null && driverEntry.isValid()) {
      drivers.add(driverEntry);
    }
  }
  
  private static DriverEntry buildDriverEntry(String name, String prefkey) {
    IPreferenceStore store = DradedexUiPlugin.getDefault().getPreferenceStore();
    
    String keyForJar = prefkey + ".jar";
    String keyForDriverClass = prefkey + ".class";
    
    // Returns null when neither key exists. If only one exists, the other value reads as blank and
    // trimToNull turns it into null, as it does a jar value of "  ".
    if (!(store.contains(keyForJar) || store.contains(keyForDriverClass))) {
      return null;
    } else {
      String driverJarFilename = StringUtils.trimToNull(store.getString(keyForJar));
      String driverClassName = StringUtils.trimToNull(store.getString(keyForDriverClass));
      
      DriverEntry entry = new DriverEntry(name, driverClassName, driverJarFilename);
      return entry;
    }
  }

  public static List<DriverEntry> getGenericJdbcJarEntries() {
    IPreferenceStore store = DradedexUiPlugin.getDefault().getPreferenceStore();
    
    // A missing key reads as "", which splits into an empty array, so there are no generic
    // entries. Adjacent commas are merged, so "a,,b" gives two names.
    String[] names = StringUtils.split(store.getString("driverjar.genericnames"), ",");
    List<DriverEntry> entries = Lists.newArrayList();
    
    for (String name: names) {
      // Dots in the name become dashes in the key. For example "my.driver" is stored under
      // "driverjar.genericnames.my-driver.jar".
      String prefName = "driverjar.genericnames." + name.replace(".", "-");
      String className = store.getString(prefName + ".driverclass");
      String jarName = store.getString(prefName + ".jar");
      entries.add(new DriverEntry(name, className, jarName));
    }
    
    return entries;
  }
  
  public static void setJdbcJarEntries(List<DriverEntry> entries) {
    IPreferenceStore store = DradedexUiPlugin.getDefault().getPreferenceStore();
    
    List<String> names = Lists.newArrayList();
    for (DriverEntry entry: entries) {
      names.add(entry.name);
      // same key form as read back in getGenericJdbcJarEntries
      String prefName = "driverjar.genericnames." + StringUtils.replace(entry.name, ".", "-");
      store.setValue(prefName + ".driverclass", entry.className);
      store.setValue(prefName + ".jar", entry.jarFilename);
    }
    // The name list is written after the per-entry keys, replacing the previous list completely.
    store.setValue("driverjar.genericnames", StringUtils.join(names, ","));
  }
}
