/*
 * Holds driver services in a static concurrent map shared by all instances, keyed by the driver
 * class name each service reports, and creates driver instances through them. The first instance
 * that receives setDriverService becomes the one getInstance returns, so getInstance yields null
 * before any service is set. The static creation methods return null for an unknown class name and
 * wrap any creation failure in DriverCreationException.
 */
package com.dradedex.hammer.core.driver;

import com.dradedex.hammer.driver.IDriverService;
import com.google.common.collect.Lists;

import java.io.File;
import java.sql.Driver;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriverConsumer {

    private static final Logger LOGGER = LoggerFactory.getLogger(DriverConsumer.class);

    private static DriverConsumer consumer;
	private static Map<String, IDriverService> driverServices = new ConcurrentHashMap<>();

	public static DriverConsumer getInstance() {
		return consumer;
	}

	public synchronized Set<String> getAvailableDrivers() {
		// A live view of the map's keys, so later registrations show up in it.
		return driverServices.keySet();

	}

    public synchronized Map<String, IDriverService> getDriverServices() {
        return driverServices;
    }

	public synchronized Driver createDriverInstanceFromServices(String driverClassName) throws Exception {
		IDriverService driverService = driverServices.get(driverClassName);
		return (driverService != null? driverService.createDriverInstance() : null);
	}

	public synchronized void setDriverService(IDriverService service) {
		if (consumer == null) {
			consumer = this;
		}
		// A second service with the same class name replaces the first.
		driverServices.put(service.getDriverClassName(), service);
	}

	public synchronized void unsetDriverService(IDriverService service) {
		driverServices.remove(service.getDriverClassName());
	}

	public List<String> getStatus(String driverClassName) throws NoSuchServiceException {
		IDriverService svc = driverServices.get(driverClassName);
		if (svc == null) {
			// An unknown class name gives an empty list, not NoSuchServiceException.
			return Lists.newArrayList();
		} else {
			return svc.getStatusMessages();
		}

	}


    
    public static Driver createDriverInstance(String driverName) throws DriverCreationException {
        
        try {
            if (!driverServices.containsKey(driverName)) {
                return null;
            }

            // For the DB2 driver with the licence variable set, the file's existence is only
            // logged; the service creates the driver either way.
            if (DradedexDriverManager.DB2_DRIVER_CLASS_NAME.equals(driverName) && System.getenv(DradedexDriverManager.DB2_LICENCE_JAR_PATH) != null) {
                    String db2LicenceJarPath = System.getenv(DradedexDriverManager.DB2_LICENCE_JAR_PATH);
                    File db2LicenceJarFile = new File(db2LicenceJarPath);
                    if (db2LicenceJarFile.exists()) {
                        LOGGER.info("DB2 on Z OS licence JAR {} is loaded", db2LicenceJarPath);
                    } else {
                        LOGGER.warn("DB2 on Z OS licence JAR {} does NOT exist",  db2LicenceJarPath);
                    }
            }

            IDriverService iDriverService = driverServices.get(driverName);
            return iDriverService.createDriverInstance();

        } catch (Exception ex) {
            throw new DriverCreationException("Could not create " + driverName, ex);
        }
    }


    /**
     * Null covers both an unknown name and a failed creation.
     */
    public static Driver createDriverInstanceOrNull(String driverClassName) {
        try {
            return createDriverInstance(driverClassName);
        } catch (DriverCreationException e) {
            return null;
        }
    }
}
