/*
 * Builds, once when the class is first used, an index of database vendors and platforms declared
 * through two Eclipse extension points. Vendors are read before platforms so that each platform
 * can be attached by id to a vendor already seen; platforms naming an unknown vendor are dropped.
 * A DbPlatform adapts to the EClass whose name it carries, looked up in ProjectPackage. Callers
 * list vendors, then ask for the platforms of a chosen vendor.
 */
package com.dradedex.db;

import com.dradedex.db.project.ProjectPackage;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EClass;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DbPlatformRegistry {
	private static final Logger logger = LoggerFactory.getLogger(DbPlatformRegistry.class);
	
	public static class DbVendor {
		public final String id, label; 
		private DbVendor(String id, String label) {
			this.id = id;
			this.label = label;
		} 
	}
	public static class DbPlatform implements IAdaptable {
		public final String id, label, driverClass, eClassName;
		public final DbVendor vendor;
		private DbPlatform(String id, String label, DbVendor vendor, String driverClass, String eClassName) {
			this.id = id;
			this.label = label;
			this.vendor = vendor;
			this.driverClass = driverClass;
			this.eClassName = eClassName;
		}

		@Override
		public Object getAdapter(Class adapter) {
			// Only the EClass adapter is served; any other type gets null.
			if (adapter == EClass.class)
				return (EClass) ProjectPackage.eINSTANCE.getEClassifier(eClassName);
			return null;
		}		
	}	
	/**
	 * Created eagerly, so the extension registry is read as soon as this class is first touched.
	 */
	public static DbPlatformRegistry INSTANCE = new DbPlatformRegistry();
	public static final String DB_VENDOR_EXT = "com.dradedex.db.ui.databaseVendor";
	public static final String DB_PLATFORM_EXT = "com.dradedex.db.ui.databasePlatform";
	
	private Map<String,DbVendor> vendors = Maps.newHashMap();
	private Map<String,List<DbPlatform>> platforms = Maps.newHashMap();

	private DbPlatformRegistry() {
		loadExtensions();
	}
	private void loadExtensions() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(DB_VENDOR_EXT);
		// A missing vendor point also skips platform loading, leaving both maps empty.
		if (point == null)
			return;
		IExtension[] extensions = point.getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			loadDbVendor(extensions[i]);
		}
		point = registry.getExtensionPoint(DB_PLATFORM_EXT);
		// Vendors loaded above stay available even when no platform point exists.
		if (point == null)
			return;
		extensions = point.getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			loadDbPlatform(extensions[i]);
		}
	}
	private void loadDbVendor(IExtension extension) {
		for (IConfigurationElement cfgElt : extension.getConfigurationElements()) {
			String id = cfgElt.getAttribute("id");
			String label = cfgElt.getAttribute("label");
			if (id == null || label == null)
				continue;
			DbVendor dbVendor = new DbVendor(id, label);
			// A later vendor with the same id replaces the earlier one, but platforms still hold
			// the vendor object they were built with.
			vendors.put(dbVendor.id, dbVendor);
		}
	}	
	private void loadDbPlatform(IExtension extension) {
		for (IConfigurationElement cfgElt : extension.getConfigurationElements()) {
			String id = cfgElt.getAttribute("id");
			String label = cfgElt.getAttribute("label");
			String vendor = cfgElt.getAttribute("vendor");
			String driverClass = cfgElt.getAttribute("driverClass");
			String eClassName = cfgElt.getAttribute("eClassName");
			// All five attributes are required; such entries are logged, whereas entries whose
			// vendor is unknown are skipped silently below.
			if (id == null || label == null || vendor == null || driverClass == null || eClassName == null) {
				logger.info("Ignoring malformed " + DB_PLATFORM_EXT + " extension: " + cfgElt);
				continue;
			}
			DbVendor dbVendor = vendors.get(vendor);
			if (dbVendor == null)
				continue;
			// Platforms are grouped by vendor id and kept in the order their extensions are read.
			List<DbPlatform> dbPlatforms = platforms.get(dbVendor.id);
			if (dbPlatforms == null) {
				dbPlatforms = Lists.newArrayList();
				platforms.put(dbVendor.id, dbPlatforms);
			}
			DbPlatform dbPlatform = new DbPlatform(id, label, dbVendor, driverClass, eClassName);
			dbPlatforms.add(dbPlatform);
		}
	}
	public DbVendor[] getVendors() {
		// Order follows the hash map, not declaration order.
		return vendors.values().toArray(new DbVendor[0]);
	}
	/**
	 * dbVendor must not be null; a vendor with no platforms yields an empty array.
	 */
	public DbPlatform[] getPlatforms(DbVendor dbVendor) {
		DbPlatform[] arr = new DbPlatform[0];
		List<DbPlatform> platforms = this.platforms.get(dbVendor.id);
		return platforms != null ? platforms.toArray(arr) : arr;
	}
}
