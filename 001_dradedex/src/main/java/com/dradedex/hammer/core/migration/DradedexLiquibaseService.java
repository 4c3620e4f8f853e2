package com.dradedex.hammer.core.migration;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.liquibase.status.CheckSumsDTO;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * Migration and schema checks on a Liquibase-managed database, keyed by a DatabaseDef, a live
 * Database, or both.
 */
public interface DradedexLiquibaseService {

	/**
	 * Returns the changesets recorded as already run against the given database; dbDef is not used
	 * by the implementation shown here.
	 */
	List<RanChangeSet> getChangeHistory(DatabaseDef dbDef, Database database) throws DriverClassPathException, DatabaseException;

    /**
     * @param resourcesDir This represents the abstract path (which can also be considered changelogResourcesFolder)
     * @param outputSQL
     * @throws IOException
     * @throws LiquibaseException
     */
    void generateUpdateSQL(Database database, DatabaseDef dbDef, File changeLogFile, 
    		List<ChangeSetContainer> containers,
                                       ChangeExecListener changeExecListener,
                                       Contexts contexts, LabelExpression labels,
                                       File resourcesDir, File outputSQL) throws IOException, LiquibaseException;
    
    /**
     * Writes the SQL that would roll back the given changelog into outputRollbackSQL; cp carries
     * changelog parameters through to Liquibase.
     */
    void generateFutureRollbackSQL(Database database, DatabaseDef dbDef, Project project, DatabaseChangeLogType changelog, 
            ChangeExecListener listener,
            Contexts contexts, LabelExpression labels, File resourcesDir, File outputRollbackSQL, Map<String, Object> cp)
                                    throws IOException, LiquibaseException;

    /**
     * True when dbDef has no default schema, when the database reports no schemas at all, or when
     * the default schema is among those listed.
     */
    boolean validateSchema(Database database, DatabaseDef dbDef) throws Exception;
    
    /**
     * Check If the database schemas exist.
     * 
     * @param project
     * @param dbDef
     * @param schemaList
     * @return true if every schema exists
     * @throws DatabaseUnavailableException
     * @throws ValidationException
     */
    boolean validateSchemas(Project project, DatabaseDef dbDef, Collection<String> schemaList) throws DatabaseUnavailableException, ValidationException;

    /**
     * Creates or upgrades the tracking and lock tables, and may rewrite stored checksums to the
     * current checksum version.
     */
    void initializeLiquibaseTables(Database database, Project project) throws DatabaseException;

    /**
     * Reads ID, AUTHOR and MD5SUM of every row of the DATABASECHANGELOG table.
     * @param database
     * @return
     * @throws DatabaseUnavailableException
     */
    List<CheckSumsDTO> gatherMD5Sums(Database database) throws DatabaseUnavailableException;

    /**
     * Builds its own connection from dbDef and always closes it, even when releasing fails.
     */
    boolean releaseLocks(DatabaseDef dbDef) throws DatabaseUnavailableException, LiquibaseException;

    /**
     * Only acts on Oracle definitions; returns false for any other database or when there is
     * nothing to drop.
     */
    boolean cleanDbErrorLog(DatabaseDef dbDef) throws DatabaseUnavailableException;

}
