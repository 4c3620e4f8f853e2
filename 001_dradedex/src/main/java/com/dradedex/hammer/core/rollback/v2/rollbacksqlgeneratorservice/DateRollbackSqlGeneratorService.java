/*
 * Generates rollback SQL back to a point in time parsed from the specifier. The constructor turns
 * the text into dateToRollbackTo and fails at once on empty or unparseable input.
 * getRollbackParameter then hands that Date to the base class.
 */
package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.RollbackParameter;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import liquibase.database.Database;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateRollbackSqlGeneratorService extends AbstractRollbackSqlGeneratorService {

    private static final Logger LOGGER = LoggerFactory.getLogger(DateRollbackSqlGeneratorService.class);
    private static final String ROLLBACK_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Set only by the constructor's parse, so it is non-null on any instance that was built
     * successfully.
     */
    private Date dateToRollbackTo;

    public DateRollbackSqlGeneratorService(String parameterValue, Project project, Database database,
                                           DatabaseDef dbDef, File reportFileWorkingDir, File outputSQL,
                                           DeployResult rollbackResult, DradedexLiquibaseService liquibaseService) {
        super(project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
        parseRollbackSpecifier(parameterValue);
    }

    @Override
    protected RollbackParameter getRollbackParameter() {
        return new RollbackParameter(dateToRollbackTo);
    }

    /**
     * Accepts "yyyy-MM-dd HH:mm:ss" or a bare "yyyy-MM-dd", read in the default time zone. Text
     * that contains a space must match the full pattern, so a time without seconds such as "HH:mm"
     * fails. Empty input and parse failures are both logged and rethrown as RuntimeException.
     */
    private void parseRollbackSpecifier(String rollbackSpecifier) {
        if (rollbackSpecifier == null || rollbackSpecifier.isEmpty()) {
            LOGGER.error("No date input specified.");
            throw new RuntimeException("No date input specified.");
        }

        try {
            String dateString = rollbackSpecifier;


            DateFormat sdf = new SimpleDateFormat(ROLLBACK_DATE_FORMAT + " HH:mm:ss");

            // Append an end-of-day time suffix when only a date is given.
            if (rollbackSpecifier.split(" ").length == 1) {
                dateString = dateString + "_235959";
                sdf = new SimpleDateFormat(ROLLBACK_DATE_FORMAT + "_HHmmss");
            }

            dateToRollbackTo = sdf.parse(dateString);
        } catch (ParseException e) {
            LOGGER.error("Unable to parse date string {}.", rollbackSpecifier);
            throw new RuntimeException("Unable to parse date string " + rollbackSpecifier + ".");
        }
    }
}
