/*
 * Static helpers for a forecast model. They hand out audit sequence numbers from the
 * AUDIT_SEQUENCES table, decide a forecast's PASS/WARN/FAIL result and description, build
 * parameterized INSERT text, switch MSSQL identity insert, parse label expressions and do small
 * time and stack-trace conversions. Both sequence methods read the current number with a
 * row-locking select and write an advanced value back on the caller's connection, so the caller's
 * transaction decides when that lock is released. calculateResult reads counts and flags already
 * stored on the Forecast and writes back its result, run-success flag and description.
 */
package com.dradedex.db.forecastmodel.util;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.StoredLogicValidityStateChange;
import com.dradedex.db.forecastmodel.Validity;
import com.dradedex.db.forecastmodel.impl.StringToChangeImpactMapImpl;
import com.dradedex.db.project.StoredLogicValidityAction;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;

public class ForecastModelUtil
{
    /**
     * Reported by getVersion; nothing in this class changes it.
     */
    private static int FORECAST_MODEL_VERSION = 1;

    public static final int UNABLE_TO_ACCESS_AUDIT_DB = 1;
    public static final int UNABLE_TO_UPDATE_AUDIT_DB = 2;
    public static final int NO_DATA_FOUND = 3;

    /**
     * Hands out one number: returns the value stored for tableName and stores that value plus one.
     * For example, a stored 41 returns 41 and leaves 42 in the row.
     */
    public static long getNewSequence(DBType  dbType, Connection connection,
                    String tableName) throws SQLException {
        long currentSequence = 0;
        String db_txt = null;
  
        ResultSet rset = null;

        // Picks the locking dialect: FOR UPDATE on non-MSSQL databases, and the WITH (ROWLOCK)
        // table hint on MSSQL.
        if (!dbType.equals(DBType.MSSQL))
        {
            db_txt = "SELECT SEQUENCE_NUMBER FROM AUDIT_SEQUENCES " +
                    "WHERE TABLE_NAME=? FOR UPDATE";
        }
        else
        {
            db_txt = "SELECT SEQUENCE_NUMBER FROM AUDIT_SEQUENCES " +
                    "WITH (ROWLOCK) WHERE TABLE_NAME=?"; 
        }

        try {
            try (PreparedStatement selectStmt = connection.prepareStatement(db_txt);
                 PreparedStatement updateStmt =
                        connection.prepareStatement("UPDATE AUDIT_SEQUENCES SET " +
                                        "SEQUENCE_NUMBER=? WHERE TABLE_NAME=?")) {
                selectStmt.setString(1, tableName);

                rset = selectStmt.executeQuery();
                // The return of next() is not checked. If tableName has no row, the cursor is not
                // on a row and the getInt read fails with an SQLException.
                rset.next();
                currentSequence = rset.getInt("SEQUENCE_NUMBER");
                
                updateStmt.setLong(1, currentSequence + 1);
                updateStmt.setString(2, tableName);
                updateStmt.execute();
            }
        }
        finally {
            // The result set is declared outside the try-with-resources, so it is closed here. A
            // close failure is rethrown wrapped, and it replaces any exception already
            // propagating.
            try {
                if (null != rset) rset.close();
            } catch (SQLException sqle) {
                throw new SQLException("Unable to close Statement or ResultSet", sqle);
            }
        }


        return currentSequence;
    }
    

    

    /**
     * This method looks up sequence in audit_sequences table to create a block of SEQUENCE_NUMBERs.
     * 
     * @param dbType
     * @param connection
     * @param tableName
     * @param listOfItems get size of this list to know how far to increment sequence_numbers
     * @return long the first sequence number
     * @throws SQLException
     */
    public static <T> long getNewSequenceBlock(DBType  dbType, Connection connection,
                    String tableName, List<T> listOfItems) throws SQLException {
        // Uses the same locking read as getNewSequence, but advances the stored value by the list
        // size, which reserves a contiguous block.
        long currentSequence = 0;
        String db_txt = null;
  
        ResultSet rset = null;

        if (!dbType.equals(DBType.MSSQL))
        {
            db_txt = "SELECT SEQUENCE_NUMBER FROM AUDIT_SEQUENCES " +
                    "WHERE TABLE_NAME=? FOR UPDATE";
        }
        else
        {
            db_txt = "SELECT SEQUENCE_NUMBER FROM AUDIT_SEQUENCES " +
                    "WITH (ROWLOCK) WHERE TABLE_NAME=?"; 
        }

        try {
            try (PreparedStatement selectStmt = connection.prepareStatement(db_txt);
                 PreparedStatement updateStmt =
                        connection.prepareStatement("UPDATE AUDIT_SEQUENCES SET " +
                                        "SEQUENCE_NUMBER=? WHERE TABLE_NAME=?")) {
                selectStmt.setString(1, tableName);

                rset = selectStmt.executeQuery();
                rset.next();
                currentSequence = rset.getInt("SEQUENCE_NUMBER");
                // With a stored 100 and five items, 100 is returned, 105 is stored and the caller
                // may use 100 to 104. An empty list returns the current value and writes it back
                // unchanged.
                long nextId = currentSequence + listOfItems.size();
                updateStmt.setLong(1, nextId);
                updateStmt.setString(2, tableName);
                updateStmt.execute();
            }
        }
        finally {
            try {
                if (null != rset) rset.close();
            } catch (SQLException sqle) {
                throw new SQLException("Unable to close Statement or ResultSet", sqle);
            }
        }


        return currentSequence;
    }
    
    public static int getVersion()
    {
        return FORECAST_MODEL_VERSION;
    }

    /**
     * Calculate the forecast result
     *
     * @param forecast
     */
    public static void calculateResult(Forecast forecast)
    {

        // The result is PASS only when there are no rule warnings, no invalid objects, no
        // non-forecasted items and no failure. Any failure makes it FAIL, and everything else is
        // WARN. The description is set only for WARN and FAIL.
        int ruleWarningsCount = forecast.getCountRuleWarnings();
        int invalidObjectsCount = forecast.getStoredLogicInvalidObjects().size();
        boolean nonForecastedExist = forecast.nonForecastedExist();
        boolean isFailure = false;
        String description = "";
        // A failure here needs both an unsuccessful run and a forecast that did not predict
        // success. The description then starts with the first non-blank failure message plus ". ",
        // or with a single space when there is none.
        if (!forecast.isRunSuccessful() && forecast.isPredictedSuccess() == false)
        {
            String failureMessage = findFailureMessage(forecast);
            description = (failureMessage == null) ? " " : failureMessage + ". ";
            isFailure = true;
        }
        // A deploy result that is already FAIL stays a failure even when the run flags look fine.
        if (forecast.getDeployResult() == Result.FAIL)
        {
            isFailure = true;
        }

        if (invalidObjectsCount > 0)
        {
            List<StoredLogicValidityStateChange> newInvalidObjects = getNewInvalidObjects(forecast);

            // New invalid objects fail the forecast only when the validity action is FAIL. For
            // example, 2 new out of 5 gives "There are 2 new (5 total) invalid stored logic
            // objects. ".
            if (!newInvalidObjects.isEmpty() && forecast.getStoredLogicValidityAction() == StoredLogicValidityAction.FAIL)
            {
                // we have new invalids and the user does not want to deploy
                // in presence of invalids
                isFailure = true;
                description += "There are " + newInvalidObjects.size() + " new (" + invalidObjectsCount + " total) invalid stored logic objects. ";
            }
            else
            {
                description += "There are " + invalidObjectsCount + " invalid stored logic objects. ";
            }
        }
        if (ruleWarningsCount > 0)
        {
            // This is the last fragment that can be added, so it carries no trailing period.
            description += "There are " + ruleWarningsCount + " rule warnings";
        }
        // If non-forecasted items are the only issue, the result is WARN and the description may
        // be empty.
        if (ruleWarningsCount == 0 && invalidObjectsCount == 0 
                        && nonForecastedExist == false
                        && !isFailure)
        {
            forecast.setDeployResult(Result.PASS);
            forecast.setRunSuccessful(true);
        }
        else
        {
            forecast.setDescription(description);
            if (isFailure)
            {
                forecast.setDeployResult(Result.FAIL);
                forecast.setRunSuccessful(false);
            }
            else
            {
                forecast.setDeployResult(Result.WARN);
                forecast.setRunSuccessful(true);
            }
        }
    }

    /**
     * Counts every state change whose after-state is anything other than VALID, null included.
     */
    private static  List<StoredLogicValidityStateChange> getNewInvalidObjects(Forecast forecast)
    {
        return forecast.getStoredLogicStateChanges().stream()
                .filter(obj -> obj.getStateAfter() != Validity.VALID)
                .collect(Collectors.toList());
    }

    /**
     * Walks the change impacts in their iteration order and returns the first non-blank failure
     * message. Each entry is cast to the map implementation to reach its value. Returns null when
     * no message is found.
     */
    private static String findFailureMessage(Forecast forecast)
    {
        Object[] changeImpacts = forecast.getChangeImpacts().toArray();
        for (int i = 0; i < changeImpacts.length; i++)
        {
            StringToChangeImpactMapImpl changeImpactMap = (StringToChangeImpactMapImpl) changeImpacts[i];
            ChangeImpact changeImpact = changeImpactMap.getValue();
            if (!StringUtils.isBlank(changeImpact.getFailureMessage()))
            {
                return changeImpact.getFailureMessage();
            }
        }
        return null;
    }

    
    /**
     * Prints the trace into an in-memory writer and returns that text, with the cause chain
     * included as printStackTrace writes it.
     */
    public static String getStackTrace(Throwable throwable)
    {
        StringWriter sw = new StringWriter();
         PrintWriter pw = new PrintWriter(sw, true);
         throwable.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    
    /**
     * A null date becomes the epoch (0 ms) instead of throwing.
     */
    public static Timestamp timestamp(Date date)
    {
        long timeInMillis = 0;
        if(date!=null)
            timeInMillis = date.getTime();
        return new Timestamp(timeInMillis);
    }
    
    public static Timestamp timestamp(long timeInMillis)
    {
        return new Timestamp(timeInMillis);
    }
    
    /**
     * Epoch milliseconds do not depend on time zone, so this is the current epoch time.
     */
    public static long getUTCTime()
    {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return cal.getTimeInMillis();
    }
    
    /**
     * columnNames is appended directly after tableName, so it must carry its own parentheses and
     * any leading space. For example, ("T", " (A,B,C)") gives "INSERT INTO T (A,B,C) VALUES (?, ?,
     * ?)".
     */
    public static String createSqlInsertString(String tableName, String columnNames)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ");
        builder.append(tableName);
        builder.append(columnNames);

        builder.append(createValuesString(columnNames));
        return builder.toString();
    }
    
    private static String createValuesString(String columnNames)
    {
        // Produces one placeholder per comma-separated part. An empty string still splits into one
        // part, which gives " VALUES (?)".
        String string = columnNames.replaceAll("\\(", "").replaceAll("\\)", "");
        String[] parts = string.split(",");

        StringBuilder returnString = new StringBuilder();
        returnString.append(" VALUES (");
        for(int i = 0; i < parts.length; i++)
        {
            if(i == 0)
            {
                returnString.append("?");
            }
            else
            {
                returnString.append(", ?");
            }
        }
        returnString.append(")");

        return returnString.toString();
    }


    /**
     * Does nothing on databases other than MSSQL. On MSSQL, tableName is formatted straight into
     * the statement text, and the statement is closed even when execution throws.
     */
    public static void setIdentityInsert(boolean identityInsert, DBType dbType, Connection connection, String tableName) throws SQLException
    {
        if(dbType.equals(DBType.MSSQL))
        {
            Statement statement = null;
            try
            {
                final String sql = String.format("SET IDENTITY_INSERT %s %s", tableName, identityInsert ? "ON" : "OFF");
                statement = connection.createStatement();
                statement.execute(sql);
            }
            finally
            {
                if (statement != null)
                    statement.close();
            }
        }
    }
    
    

    /**
     * Parse out all the label references in a context string Converts
     * something like this: test145 AND test200 OR test299 into a Set of
     * test145, test200, test299 strings
     * 
     * @param expression
     * @return
     */
    public static Set<String> parseOutLabels(String expression)
    {

        // expression must be non-null. Matching is case-insensitive because everything is
        // lowercased first.
        expression = expression.toLowerCase();

        String parsedLabels = expression.replace('(', ' ');
        parsedLabels = parsedLabels.replace(')', ' ');
        // Commas become "or", and "!" becomes "not ", so negation is handled only by the "not"
        // token below.
        parsedLabels = parsedLabels.replaceAll(",", " or ");
        parsedLabels = parsedLabels.replaceAll("!", "not ");
        parsedLabels = parsedLabels.replaceAll(" and ", " ");
        parsedLabels = parsedLabels.replaceAll(" or ", " ");
        // For example, "(Test1 AND !test2), test3" reduces to "test1 not test2 test3" after the
        // and/or removal and space collapsing.
        parsedLabels = parsedLabels.replaceAll("( )+", " ");

        parsedLabels = parsedLabels.trim().replaceAll(" +", " ");

        // we need to go trough the parsed Labels and ignore
        // 'not' and labels with exclamation
        String[] parts = parsedLabels.split(" ");

        Set<String> labels = new HashSet<String>();
        boolean skipNext = false;
        for (String part : parts)
        {
            if (part.startsWith("!"))
            {
                // do nothing - this is a 'not' label
            }
            else if (part.equals("not"))
            {
                // The label that follows is dropped. In the example above, test2 is skipped, so
                // the result is {test1, test3}.
                skipNext = true; // if we find a 'not' we should drop any label
                                  // after that
            }
            else
            {
                if (skipNext)
                {
                    skipNext = false;
                }
                else
                {
                    // The set removes duplicates, so a label repeated in the expression is kept
                    // once.
                    labels.add(part);
                }
            }
        }
        return labels;
    }

    
    /**
     * Returns the first changeset whose id equals changesetId. Returns null when either argument
     * is null or no id matches.
     */
    private static ChangeSetDetails getChangeSetDetailsForId(String changesetId, Forecast forecast)
    {
        if(changesetId != null && forecast != null)
        {
            for(ChangeSetDetails changeset : forecast.getChangeSets())
            {
                if(changesetId.equals(changeset.getId()))
                {
                    return changeset;
                }
            }
        }

        return null;
    }

    public static String getLabelsForChangesetIdFromForecast(String changesetId, Forecast forecast)
    {
        ChangeSetDetails changeSetDetails = getChangeSetDetailsForId(changesetId, forecast);
        if(changeSetDetails != null)
        {
            EList<String> labels = changeSetDetails.getLabels();
            // Labels are joined with commas and no spaces, so [a, b] gives "a,b" and an empty list
            // gives "".
            String joinedLabels = StringUtils.join(labels, ",");
            return joinedLabels;
        }
        return null;
    }

    /**
     * Returns true at the first WARNING-level message in any change impact. Messages whose text
     * exactly equals the precondition-skip text are ignored whatever their level.
     */
    public static boolean isAutoSynonymWarnings(Forecast forecast)
    {
        Object[] changeImpacts = forecast.getChangeImpacts().toArray();
        for (int i = 0; i < changeImpacts.length; i++)
        {
            StringToChangeImpactMapImpl changeImpactMap = (StringToChangeImpactMapImpl) changeImpacts[i];
            ChangeImpact changeImpact = changeImpactMap.getValue();
            List<Message> messages = changeImpact.getMessages();
            for(Message m : messages)
            {
                if(!m.getText().equals("Change will not be executed and mark as ran due to precondition failed"))
                {
                    if(m.getLevel() == Level.WARNING)
                    {
                        return true;
                    }
                }
            }

        }
        return false;
    }
}
