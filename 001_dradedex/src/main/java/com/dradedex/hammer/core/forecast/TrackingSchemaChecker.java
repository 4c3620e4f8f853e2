package com.dradedex.hammer.core.forecast;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.database.Database;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks that dbDefs sharing a URL get distinct tracking schemas once the tracking schema name is
 * expanded per dbDef. Messages build up in results across calls and are never cleared, so reuse of
 * one instance carries old messages forward.
 */
public class TrackingSchemaChecker {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private List<String> results = Lists.newArrayList();

	public boolean trackingSchemaIsUnique(Project project, Database database) {

		Collection<String> schemaNames = ProjectUtil.getSchemaNames(project);

		// If there are no schemaNames, there is nothing to check
		if (schemaNames == null || schemaNames.size() == 0) {
			return true;
		}

		// Only schema names containing a property can vary between dbDefs; without any, every
		// dbDef maps to the same schemas and nothing can clash.
		Collection<String> schemaNamesWithProps = CollectionUtils.select(schemaNames, new Predicate() {
			@Override
			public boolean evaluate(Object object) {
				String schemaName = (String) object;
				boolean hasProperty = SchemaUtil.schemaNameHasProperty(schemaName);

				return hasProperty;
			}
		});

		// If none of the schemaNames has a property in it, there is nothing to check
		if (schemaNamesWithProps.size() == 0) {
			return true;
		}

		// Place all the dbDefs into a map of Key: URL Value: List of DBDefs
		boolean foundDup = false;
		Map<String, List<DatabaseDef>> dbDefMap = Maps.newHashMap();
		for (DatabaseDef dbDef : project.getDbDefs()) {

			// Clone the dbDef to prevent any possible accidental saving of information
			DatabaseDef copy = EcoreUtil.copy(dbDef);

			String url = null;
			try {
				url = copy.getUrl();
			} catch (Exception e) {
				// A dbDef whose URL cannot be read is treated as having no URL
			}
			if (url == null) {
				logger.warn("No URL found for dbdef '" + copy.getName() + "'");
				continue;
			}
			// URLs are compared case-insensitively, so "JDBC:X" and "jdbc:x" land in the same
			// group.
			url = url.toLowerCase();

			List<DatabaseDef> list = null;
			if (!dbDefMap.containsKey(url)) {
				list = Lists.newArrayList();
				dbDefMap.put(url, list);
			}
			list = dbDefMap.get(url);
			list.add(copy);

			// If there is more than one dbDef with the same URL, we found duplicates
			if (list.size() > 1) {
				foundDup = true;
			}

		}

		// If duplicates were NOT found, then there is nothing to check
		if (!foundDup) {
			return true;
		}

		// If we get here, it is time to check the tracking schemas
		String trackingSchemaName = project.getTrackingSchema();
		// Both flags are computed even when the name is empty, so schemaNameHasProperty must
		// accept an empty or null name.
		boolean empty = StringUtils.isEmpty(trackingSchemaName);
		boolean hasProperty = SchemaUtil.schemaNameHasProperty(trackingSchemaName);

		// If the tracking schema is not set, or there is no property in it, alert the
		// user
		if (empty || hasProperty == false) {
			String message = "The tracking schema " + trackingSchemaName + " is not set.";
			// When both checks fail, the "does not contain a property" message wins, because it
			// overwrites the "not set" one.
			if (hasProperty == false) {
				message = "The tracking schema " + trackingSchemaName + " does not contain a property.";
			}
			logger.warn(message);
			// createTrackingSchemaErrorOutput matches on this text when it is the only result, so
			// keep the wording in step.
			results.add(message);
			return false;
		}

		// If we get here, it is time to expand the tracking schema for each dbDef
		// in each List
		Set<Map.Entry<String, List<DatabaseDef>>> entries = dbDefMap.entrySet();
		for (Map.Entry<String, List<DatabaseDef>> entry : entries) {
			List<DatabaseDef> dbDefs = entry.getValue();

			// Quit doing this test in this map entry if a dbDef for this entry only has one
			// dbDef
			if (dbDefs.size() < 2) {
				continue;
			}

			Map<String, DatabaseDef> expandedMap = Maps.newHashMap();
			// The expander takes a collection; a one-element list is used and the first expanded
			// value is read back.
			Collection<String> trackingSchemaNameList = Lists.newArrayList(trackingSchemaName);

			for (DatabaseDef dbDefInstance : dbDefs) {

				// Create a schema property expander to expand the tracking schema name
				// for each dbDef
				PropertyExpander expander = new SchemaPropertyExpander(project, dbDefInstance);
				Collection<String> expanded = expander.expandPropertyExpressions(database, trackingSchemaNameList);
				String trackingSchemaExpanded = expanded.iterator().next();

				// Place into a map using key=expanded tracking schema value=dbDef instance
				if (expandedMap.containsKey(trackingSchemaExpanded)) {
					logger.warn("The dbDef " + dbDefInstance.getName() + " does not have a unique tracking schema.");
					String message = "Database: " + dbDefInstance.getName() + //
							"       Tracking Schema: " + trackingSchemaExpanded + "\n";
					results.add(message);
				} else {
					expandedMap.put(trackingSchemaExpanded, dbDefInstance);
				}
			}

			// Check the size of the results to decide if trackingSchemaIsUnique returns
			// true/false.
			if (results.size() > 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * A lone "no property" message is shown as-is; every other case is shown as a list under a
	 * "not unique" heading.
	 */
	public String createTrackingSchemaErrorOutput() {
		StringBuilder builder = new StringBuilder();
		if (results.size() == 1 && results.get(0).contains("does not contain a property")) {
			builder.append(results.get(0));
		} else {
			builder.append("The following are not unique:\n\n");
			for (String result : results) {
				builder.append(result);
			}
			builder.append("\n");
		}
		return builder.toString();
	}
}
