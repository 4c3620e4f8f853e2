/*
 * Pairs Liquibase ran-change-set records with the change set they came from in the project's EMF
 * changelog model, and builds one-line text descriptions of change sets. The two createContainers
 * overloads differ only in where the history comes from: the live database through the Liquibase
 * service, or a list the caller passes in. Both match each record through matchChangeSet. The
 * description builders read either the EMF model reflectively or a Liquibase ChangeSet's
 * serializable fields.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.serializer.LiquibaseSerializable;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.AddColumnType;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.ColumnAddColumnType;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class HistoryUtil {

	/**
	 * The result keeps the history order and has one container per ran change set. A container's
	 * change set is null when the changelog has no match.
	 */
	public static List<ChangeSetHistoryContainer> createContainers(Project project, Database database, DatabaseDef dbDef)
	    throws DriverClassPathException, DatabaseException {

		DradedexLiquibaseService liquibaseService = ServiceFactory.INSTANCE.getLiquibaseService();
		List<ChangeSetHistoryContainer> containers = Lists.newArrayList();
		
		DatabaseChangeLogType changelog =
		    project.getChangelog();

		List<RanChangeSet> changeHistory = liquibaseService.getChangeHistory(dbDef, database);

		for (RanChangeSet ranChange : changeHistory) {
			ChangeSetType cs = matchChangeSet(changelog, ranChange);
			ChangeSetHistoryContainer container = new ChangeSetHistoryContainer(ranChange, cs);
			containers.add(container);
		}

		return containers;
	}
	
	public static List<ChangeSetHistoryContainer> createContainers(Project project, List<RanChangeSet> ranChangeSets) {
	  List<ChangeSetHistoryContainer> containers = Lists.newArrayList();
	  
	  DatabaseChangeLogType changelog = project.getChangelog();
	  
	  for (RanChangeSet ranChange : ranChangeSets) {
      ChangeSetType cs = matchChangeSet(changelog, ranChange);
      ChangeSetHistoryContainer container = new ChangeSetHistoryContainer(ranChange, cs);
      containers.add(container);
    }
	  
	  return containers;
	}
	
	/**
	 * Appends the ran description, then, for each child change, every non-empty "name" attribute
	 * and a comma-separated column list. For example, a createIndex child with indexName idx_a,
	 * tableName t and columns a and b gives "createIndex indexName=idx_a tableName=t col=a,b",
	 * with attributes in the order of the EMF feature list. cs must be non-null.
	 */
	public static String createChangesetDescription(ChangeSetType cs, RanChangeSet ranChange) {
        StringBuffer buffer = new StringBuffer();
        
        String description = ranChange.getDescription();
        buffer.append(description);
        buffer.append(" ");
        for (int i = 0; i < cs.getChangeSetChildren().size(); i++) {
            FeatureMap.Entry entry = cs.getChangeSetChildren().get(i);
            EObject eObj = (EObject)entry.getValue();
            // reflectively collect the name attributes of the change, skipping catalog and schema names
            EList<EStructuralFeature> features = eObj.eClass().getEAllStructuralFeatures();
            for (int j = 0; j < features.size(); j++) {
                String name = features.get(j).getName();
                String toLower = name.toLowerCase();
                // Picks features such as tableName or indexName but not schemaName or catalogName.
                // The match ignores case.
                if (toLower.endsWith("name") && !toLower.contains("catalog") && !toLower.contains("schema")) {
                    String value = (String)eObj.eGet(features.get(j));
                    if (!StringUtils.isEmpty(value)) {
                        buffer.append(name + "=");
                        buffer.append(value);
                        buffer.append(" ");
                    }
                }
            }
            // Nothing follows the column list, so the next child's text starts directly after the
            // last column name.
            if (eObj instanceof CreateIndexType) {
                boolean initial = true;
                List<ColumnType> columns = ((CreateIndexType) eObj).getColumns();

                for (ColumnType column : columns) {
                    if (initial) {
                        buffer.append("col=");
                        buffer.append(column.getName());
                        initial = false;
                    } else {
                        buffer.append(",");
                        buffer.append(column.getName());
                    }
                }

            } else if (eObj instanceof AddColumnType) {
                boolean initial = true;
                List<ColumnAddColumnType> columns = ((AddColumnType) eObj).getColumn();

                for (ColumnAddColumnType column : columns) {
                    if (initial) {
                        buffer.append("col=");
                        buffer.append(column.getName());
                        initial = false;
                    } else {
                        buffer.append(",");
                        buffer.append(column.getName());
                    }
                }

            }
        }
        
        return buffer.toString();
    }

	/**
	 * Linear scan that returns the first change set whose id and author both equal the record's,
	 * or null if none does. StringUtils.equals treats two nulls as equal.
	 */
	private static ChangeSetType matchChangeSet(DatabaseChangeLogType changelog, RanChangeSet change) {
		List<ChangeSetType> changelogChangeSets = changelog.getChangeSet();
		for (ChangeSetType changeSetType : changelogChangeSets) {
			if (StringUtils.equals(changeSetType.getId(), change.getId())
			    && StringUtils.equals(changeSetType.getAuthor(), change.getAuthor())) {
				return changeSetType;
			}
		}
		return null;
	}
	
	/**
	 * Concatenates "field (type) = value" for each serializable field, with no separator between
	 * fields. For example, one entry is "tableName (NAMED_FIELD) = person".
	 */
	public static String createChangeDescription(Change change) {
	    StringBuffer buffer = new StringBuffer();
	    
	    Set<String> fields = change.getSerializableFields();
	    for (String field: fields) {
	        LiquibaseSerializable.SerializationType type = change.getSerializableFieldType(field);
	        Object value = change.getSerializableFieldValue(field);
	        buffer.append(String.format("%s (%s) = %s", field, type, value));
	    }
	    
	    return buffer.toString();
	}
	
	/**
	 * The change set description is followed directly by each change's text, with no separator
	 * between them.
	 */
	public static String createChangesetDescription(ChangeSet changeSet) {
	    StringBuffer buffer = new StringBuffer();
	    
	    buffer.append(changeSet.getDescription());
	    for (Change change : changeSet.getChanges()) {
	        buffer.append(createChangeDescription(change));
	    }
	    
	    return buffer.toString();
	}
}
