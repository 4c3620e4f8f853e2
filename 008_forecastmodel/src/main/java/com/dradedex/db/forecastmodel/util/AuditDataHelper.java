/*
 * Reads one recorded operation and its child rows from a set of audit tables over a JDBC
 * connection, and builds them into the Forecast given to the constructor. load reads the first
 * OPERATIONS row into the Forecast and a ClientDetails. It then uses that row's ID as the foreign
 * key for four loaders run in order: change sets (each with its change impacts and their messages
 * and rule responses), table mods, operation-level rule responses, and stored logic states with
 * their compilation messages. Each loader appends to collections of the shared Forecast or of a
 * parent object. SQL failures are reported as an AuditDbReturn with return code 1 instead of being
 * thrown, and load merges those codes into the result it returns.
 */
package com.dradedex.db.forecastmodel.util;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ClientDetails;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.forecastmodel.StoredLogicValidityStateChange;
import com.dradedex.db.forecastmodel.TableMod;
import com.dradedex.db.forecastmodel.Validity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance is bound to the single Forecast passed in, and every loader writes into it.
 * Calling load twice on one helper overwrites the scalar fields but appends the child collections
 * a second time.
 */
public class AuditDataHelper {

    private static final Logger logger = LoggerFactory.getLogger(AuditDataHelper.class);

    /**
     * This is the target that load and the child loaders fill. loadStoredlogicStates takes its own
     * Forecast parameter, which shadows this field inside that method.
     */
    Forecast forecast = null;

    public AuditDataHelper(Forecast forecast) {
        this.forecast = forecast;
    }

    /**
     * Loads the Forecast from the OPERATIONS table together with its change sets,
     * table mods, rule responses and stored logic states
     *
     * @param db 
     */
    
    public AuditDbReturn load(Connection db) {
        ResultSet rs = null;
        // Stays 0 unless an OPERATIONS row is found, and only then is it used as the foreign key
        // for the child queries.
        long operationsId = 0;
        // The query has no WHERE clause, and only the first row returned is read (see the single
        // rs.next below). Any further rows are ignored.
        String query = "SELECT * FROM OPERATIONS";

        // The result object starts with the factory's defaults. It is changed only when no row is
        // found, on an SQL error, or when a loader reports code 1.
        AuditDbReturn adbr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        ClientDetails clientDetails = ForecastModelFactory.eINSTANCE.createClientDetails();

        try (Statement s = db.createStatement()) {
            rs = s.executeQuery(query);
            // The else branch marks the empty-table case with NO_DATA_FOUND, so callers can tell
            // "nothing recorded" apart from an SQL failure.
            if (rs.next()) {
                forecast.setProjectName(rs.getString("PROJECT_NAME"));
                forecast.setDeploymentUuid(rs.getString("DEPLOYMENT_UUID"));
                forecast.setDeployThreshold(rs.getString("DEPLOY_THRESHOLD"));
                forecast.setDescription(rs.getString("DESCRIPTION"));
                forecast.setValiditySetting(rs.getString("VALIDITY_SETTING"));
                forecast.setTotalRowsTouched(rs.getInt("TOTAL_ROWS_TOUCHED"));
                forecast.setTotalValuesDeleted(rs.getInt("TOTAL_VALUES_DELETED"));
                forecast.setGenSQL(rs.getString("GEN_SQL"));
                forecast.setGenRollbackSQL(rs.getString("GEN_ROLLBACK_SQL"));
                forecast.setGenRollbackSqlPath(rs.getString("GEN_ROLLBACK_SQL_PATH"));
                forecast.setGenSqlPath(rs.getString("GEN_SQL_PATH"));
                forecast.setDeployMode(rs.getString("DEPLOY_MODE"));
                forecast.setPipeline(rs.getString("PIPELINE_NAME"));
                forecast.setLogPath(rs.getString("LOG_PATH"));
                forecast.setDeploymentId(rs.getString("DEPLOYMENT_ID"));
                forecast.setPredictedSuccess(rs.getBoolean("PREDICTED_SUCCESS"));
                forecast.setContexts(rs.getString("CONTEXTS"));
                forecast.setLabels(rs.getString("LABELS"));
                forecast.setStartTime(rs.getTimestamp("START_TIME"));
                forecast.setStopTime(rs.getTimestamp("STOP_TIME"));
                forecast.setTotalTime((rs.getString("TOTAL_TIME")));
                forecast.setTotalChangeSets(rs.getInt("TOTAL_CHANGESETS"));
                forecast.setDbRef(rs.getString("STEP"));
                String actionType = rs.getString("ACTION_TYPE");
                // The stored text is turned into the ActionType enum through its get lookup.
                // DEPLOY_RESULT and CLIENT_TYPE below are converted the same way.
                forecast.setActionType(ActionType.get(actionType));
                String deployResult = rs.getString("DEPLOY_RESULT");
                forecast.setDeployResult(Result.get(deployResult));
                String clientType = rs.getString("CLIENT_TYPE");
                clientDetails.setClientType(ClientType.get(clientType));
                clientDetails.setHostName(rs.getString("CLIENT_HOSTNAME"));
                clientDetails.setIpAddress(rs.getString("CLIENT_IP"));
                clientDetails.setOpuser(rs.getString("CLIENT_USER"));
                clientDetails.setRole(rs.getString("CLIENT_ROLE"));
                clientDetails.setTimeZone(rs.getString("CLIENT_TZ"));
                // The ClientDetails object is created once per load call and attached only when a
                // row is present.
                forecast.setClientDetails(clientDetails);

                // This ID links every child table (CHANGESET_DETAILS, TABLE_MODS, RULE_RESPS,
                // STORED_LOGIC_STATES) to this operation.
                operationsId = rs.getLong("ID");

                // All four loaders run even if an earlier one failed. Because copyError overwrites
                // the message and stack trace, the last loader that failed decides what the caller
                // sees.
                copyError(this.loadChangeSetDetails(db, operationsId), adbr);
                copyError(this.loadTableMods(db, operationsId), adbr);
                copyError(this.loadRuleResponses(db, operationsId), adbr);
                // Each loader returns a result object, and its error is copied into the one
                // returned here.
                copyError(this.loadStoredlogicStates(db, operationsId, forecast), adbr);
            } else {
                // adding error as no data found in DB
                adbr.setReturnCode(ForecastModelUtil.NO_DATA_FOUND);
                adbr.setMessage("No data found in OPERATIONS table.");
            }
        } catch (SQLException e) {
            // Return code 1 means an SQL failure. copyError checks for exactly this value when
            // merging loader results.
            adbr.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(e);
            adbr.setStackTrace(stackTrace);
            adbr.setMessage(e.getMessage());
        } finally {
            // By now the statement has already been closed by try-with-resources. JDBC defines
            // closing an already-closed result set as a no-op, so this call only matters if
            // closing fails.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                // A failure while closing overwrites any error recorded in the catch block above.
                adbr.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(e);
                adbr.setStackTrace(stackTrace);
                adbr.setMessage(e.getMessage());
            }
        } 

        return adbr;
    }

    /**
     * Propagates a loader's failure only when its code is exactly 1. A loader result with any
     * other nonzero code leaves the target unchanged.
     */
    private static void copyError(AuditDbReturn from, AuditDbReturn to) {
        if (from.getReturnCode() == 1) {
            to.setReturnCode(1);
            to.setStackTrace(from.getStackTrace());
            to.setMessage(from.getMessage());
        }
    }

    /**
     * Loads ChangSetDetails
     *
     * @param rootId here root ID i.e. OPERATION FK
     */

    private AuditDbReturn loadChangeSetDetails(final Connection db, long rootId) throws SQLException {
        // The result set is held outside the try so that the finally block can close it after an
        // early return.
        ResultSet rs = null;
        List<ChangeSetDetails> changeSetDetailsList = new ArrayList<>();

        // Only IDs are selected here. Each ChangeSetDetails fills its own fields through its load
        // method.
        String query = "SELECT ID FROM CHANGESET_DETAILS WHERE FK_OPERATIONS_ID = ?";
        AuditDbReturn adbr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        try (PreparedStatement s = db.prepareStatement(query)) {
            s.setLong(1, rootId);
            rs = s.executeQuery();

            while (rs.next()) {
                long id;
                ChangeSetDetails changeSetDetails = ForecastModelFactory.eINSTANCE.createChangeSetDetails();

                id = rs.getLong("ID");

                // A nonzero code from a row's own load is returned at once. The finally block
                // still closes rs, but none of the change sets gathered so far reach the Forecast.
                // Any change impacts already put into the Forecast's map stay there.
                AuditDbReturn rowResult = changeSetDetails.load(db, id);
                if (rowResult.getReturnCode() != 0) {
                    return rowResult;
                }

                // This must follow changeSetDetails.load, because the change ID and author passed
                // on are read from the freshly loaded object. They become the ChangesetKey of
                // every impact in this change set.
                this.loadChangeImpacts(db, rootId, id, changeSetDetails.getId(), changeSetDetails.getAuthor());

                changeSetDetailsList.add(changeSetDetails);
            }
            // Change sets are added only after every row has loaded, so on an early return the
            // Forecast gets none of this batch.
            forecast.getChangeSets().addAll(changeSetDetailsList);
        } catch (SQLException e) {
            adbr.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(e);
            adbr.setStackTrace(stackTrace);
            adbr.setMessage(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                adbr.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(e);
                adbr.setStackTrace(stackTrace);
                adbr.setMessage(e.getMessage());
            }
        }
        return adbr;
    }

    /**
     * Fills the Forecast's change-impact map for one change set. rootId and changeSetId both have
     * to match the CHANGE_IMPACTS row.
     */
    private void loadChangeImpacts(final Connection db, long rootId, long changeSetId, String changeId, String author)
            throws SQLException {
        ResultSet rs = null;
        // This is the Forecast's own map, so the puts below write straight into the shared model.
        EMap<String, ChangeImpact> changeImpacts = forecast.getChangeImpacts();

        List<ChangeSetDetails> changeSetDetailsList = new ArrayList<>();

        String query = "SELECT ID FROM CHANGE_IMPACTS WHERE FK_OPERATIONS_ID = ? AND FK_CHANGESET_DETAILS_ID = ?";
        AuditDbReturn adbr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        try (PreparedStatement s = db.prepareStatement(query)) {
            s.setLong(1, rootId);
            s.setLong(2, changeSetId);
            rs = s.executeQuery();

            while (rs.next()) {
                long id;
                ChangeImpact changeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();
                ChangesetKey csk = ForecastModelFactory.eINSTANCE.createChangesetKey();

                id = rs.getLong("ID");
                changeImpact.load(db, id);
                // Every impact in this change set gets a new ChangesetKey holding the change ID
                // and author passed in by loadChangeSetDetails.
                csk.setChangeId(changeId);
                csk.setAuthor(author);
                changeImpact.setChangesetKey(csk);

                // Entries are keyed by the impact's key string. If two impacts give the same key,
                // the later row replaces the earlier entry in the map.
                changeImpacts.put(changeImpact.getKeyString(), changeImpact);

                // Loads this impact's messages, and through loadMessages its rule responses as
                // well, using the CHANGE_IMPACTS row ID as the foreign key.
                this.loadMessages(db, id, changeImpact);
            }
            forecast.getChangeSets().addAll(changeSetDetailsList);
        } catch (SQLException e) {
            adbr.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(e);
            adbr.setStackTrace(stackTrace);
            adbr.setMessage(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                adbr.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(e);
                adbr.setStackTrace(stackTrace);
                adbr.setMessage(e.getMessage());
            }
        }
    }

    /**
     * Works like loadChangeSetDetails. A row whose own load returns nonzero ends the method with
     * that result, and the Forecast gets its table mods only when every row loads.
     */
    private AuditDbReturn loadTableMods(final Connection db, long rootId) throws SQLException {
        ResultSet rs = null;
        List<TableMod> tableModList = new ArrayList<>();

        String query = "SELECT ID FROM TABLE_MODS WHERE FK_OPERATIONS_ID = ?";
        AuditDbReturn adbr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        try (PreparedStatement s = db.prepareStatement(query)) {
            s.setLong(1, rootId);
            rs = s.executeQuery();

            while (rs.next()) {
                long id;
                TableMod tableMod = ForecastModelFactory.eINSTANCE.createTableMod();

                id = rs.getLong("ID");

                // TableMod reads its own columns by ID. Only the ID comes from this query.
                AuditDbReturn rowResult = tableMod.load(db, id);
                if (rowResult.getReturnCode() != 0) {
                    return rowResult;
                }

                tableModList.add(tableMod);
            }
            forecast.getTableMods().addAll(tableModList);
        } catch (SQLException e) {
            adbr.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(e);
            adbr.setStackTrace(stackTrace);
            adbr.setMessage(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                adbr.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(e);
                adbr.setStackTrace(stackTrace);
                adbr.setMessage(e.getMessage());
            }
        }
        return adbr;
    }

    /**
     * This method is to load RuleResponses at operation level
     *
     * @param db
     * @param id (operations_id)
     * @return AuditDbReturn
     */
    public AuditDbReturn loadRuleResponses(final Connection db, long id) {
        ResultSet rs = null;
        AuditDbReturn adbr;
        List<RuleResponse> list = new ArrayList<>();
        String ID = "SELECT * FROM RULE_RESPS WHERE FK_OPERATIONS_ID = ?";

        adbr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        try (PreparedStatement s = db.prepareStatement(ID)) {
            s.setLong(1, id);
            rs = s.executeQuery();

            while (rs.next()) {
                RuleResponse response = ForecastModelFactory.eINSTANCE.createRuleResponse();
                // LEVEL_NAME is mapped to the Level enum through its get lookup. PHASE and
                // RULE_NAME are copied as text.
                response.setLevel(Level.get(rs.getString("LEVEL_NAME")));
                response.setPhase(rs.getString("PHASE"));
                response.setRuleName(rs.getString("RULE_NAME"));
                long rsId = rs.getLong("ID");
                // Messages are looked up by the RULE_RESPS row ID and attached to this response
                // before it is added to the list.
                loadRuleResponsesMessages(db, rsId, response);
                list.add(response);
            }
            // These are operation-level responses and go onto the Forecast. The overload below
            // attaches responses to a ChangeImpact instead.
            forecast.getRuleResponses().addAll(list);
        } catch (SQLException e) {
            adbr.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(e);
            adbr.setStackTrace(stackTrace);
            adbr.setMessage(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                adbr.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(e);
                adbr.setStackTrace(stackTrace);
                adbr.setMessage(e.getMessage());
            }
        } 

        return adbr;
    }

    /**
     * This method is to load RuleResponses at changeImpact level
     *
     * @param db
     * @param id (change_impacts id)
     * @param changeImpact (parent changeImpact)
     * @return AuditDbReturn
     */
    public AuditDbReturn loadRuleResponses(final Connection db, long id, ChangeImpact changeImpact) {
        ResultSet rs = null;
        AuditDbReturn adbr;
        List<RuleResponse> list = new ArrayList<>();
        // Same mapping as the operation-level overload, but the rows are filtered by change
        // impact. loadMessages reaches this overload after it has attached that impact's messages.
        String ID = "SELECT * FROM RULE_RESPS WHERE FK_CHANGE_IMPACTS_ID = ?";

        adbr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        try (PreparedStatement s = db.prepareStatement(ID)) {
            s.setLong(1, id);
            rs = s.executeQuery();

            while (rs.next()) {
                RuleResponse response = ForecastModelFactory.eINSTANCE.createRuleResponse();
                response.setLevel(Level.get(rs.getString("LEVEL_NAME")));
                response.setPhase(rs.getString("PHASE"));
                response.setRuleName(rs.getString("RULE_NAME"));
                long rsId = rs.getLong("ID");
                loadRuleResponsesMessages(db, rsId, response);
                list.add(response);
            }
            // The responses go onto the parent ChangeImpact, not the Forecast.
            changeImpact.getRuleResponses().addAll(list);
        } catch (SQLException e) {
            adbr.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(e);
            adbr.setStackTrace(stackTrace);
            adbr.setMessage(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                adbr.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(e);
                adbr.setStackTrace(stackTrace);
                adbr.setMessage(e.getMessage());
            }
        } 

        return adbr;
    }

    /**
     * This method is to load ruleResponsesMessages
     *
     * @param db
     * @param id (rule_resps_id)
     * @param response (parent RuleResponse)
     * @return AuditDbReturn
     */
    public AuditDbReturn loadRuleResponsesMessages(final Connection db, long id, RuleResponse response) {
        ResultSet rs = null;
        AuditDbReturn adbr;
        List<String> list = new ArrayList<>();
        // Each RULE_RESP_MSGS row gives one plain string, and the strings are appended in the
        // order the database returns them.
        String ID = "SELECT * FROM RULE_RESP_MSGS WHERE FK_RULE_RESPS_ID = ?";

        adbr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        try (PreparedStatement s = db.prepareStatement(ID)) {
            s.setLong(1, id);
            rs = s.executeQuery();

            while (rs.next()) {
                String message = rs.getString("MESSAGE");
                list.add(message);
            }
            response.getMessages().addAll(list);
        } catch (SQLException e) {
            adbr.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(e);
            adbr.setStackTrace(stackTrace);
            adbr.setMessage(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                adbr.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(e);
                adbr.setStackTrace(stackTrace);
                adbr.setMessage(e.getMessage());
            }
        } 
        return adbr;
    }

    /**
     * This method is to load message
     *
     * @param db
     * @param id (change_impact id)
     * @param changeImpact (parent)
     * @return AuditDbReturn
     */
    private AuditDbReturn loadMessages(final Connection db, long id, ChangeImpact changeImpact) {
        ResultSet rs = null;
        AuditDbReturn adbr;
        List<Message> list = new ArrayList<>();
        // Each MESSAGES row becomes a Message with its text and a Level taken from MESSAGE_LEVEL.
        String ID = "SELECT * FROM MESSAGES WHERE FK_CHANGE_IMPACTS_ID = ?";

        adbr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        try (PreparedStatement s = db.prepareStatement(ID)) {
            s.setLong(1, id);
            rs = s.executeQuery();

            while (rs.next()) {
                Message msg = ForecastModelFactory.eINSTANCE.createMessage();
                msg.setText(rs.getString("TEXT"));
                msg.setLevel(Level.get(rs.getString("MESSAGE_LEVEL")));
                list.add(msg);
            }
            changeImpact.getMessages().addAll(list);

            // Rule responses for the same change impact are loaded here, after its messages. This
            // is the only path by which a ChangeImpact gets rule responses in this class.
            this.loadRuleResponses(db, id, changeImpact);
        } catch (SQLException e) {
            adbr.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(e);
            adbr.setStackTrace(stackTrace);
            adbr.setMessage(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                adbr.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(e);
                adbr.setStackTrace(stackTrace);
                adbr.setMessage(e.getMessage());
            }
        } 
        return adbr;
    }

    /**
     * This method is to load stored logics
     *
     * @param db
     * @param id (operations_id)
     * @param forecast 
     * @return AuditDbReturn
     */
    private AuditDbReturn loadStoredlogicStates(final Connection db, long id, Forecast forecast) {
        ResultSet rs = null;
        AuditDbReturn adbr;
        // list1 collects objects that went from invalid to valid. list2 collects objects that are
        // invalid after the operation.
        List<StoredLogicValidityStateChange> list1 = new ArrayList<>();
        List<StoredLogicValidityStateChange> list2 = new ArrayList<>();
        String ID = "SELECT * FROM STORED_LOGIC_STATES WHERE FK_OPERATIONS_ID = ?";

        adbr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        try (PreparedStatement s = db.prepareStatement(ID)) {
            s.setLong(1, id);
            rs = s.executeQuery();

            while (rs.next()) {
                StoredLogicValidityStateChange slvsc = ForecastModelFactory.eINSTANCE
                        .createStoredLogicValidityStateChange();
                slvsc.setObjectName(rs.getString("OBJECT_NAME"));
                slvsc.setObjectType(rs.getString("OBJECT_TYPE"));
                // The before and after states are converted separately so that the transition can
                // be classified below.
                Validity sa = Validity.get(rs.getString("STATE_AFTER"));
                Validity sb = Validity.get(rs.getString("STATE_BEFORE"));
                slvsc.setStateAfter(sa);
                slvsc.setStateBefore(sb);
                long rsId = rs.getLong("ID");
                // A row can land in list1, in list2, or in neither. It can never land in both,
                // because list1 needs an after-state of VALID and list2 needs INVALID. For
                // example, INVALID→VALID goes to list1, VALID→INVALID goes to list2, and
                // VALID→VALID goes to neither.
                if (sb == Validity.INVALID && sa == Validity.VALID) {
                    list1.add(slvsc);
                }

                if (sa == Validity.INVALID) {
                    list2.add(slvsc);
                }

                // Compilation messages are loaded for every row, including rows that were added to
                // neither list.
                loadStoredLogicCompilationMessages(db, rsId, slvsc);

            }
            // The parameter, not the field, receives both lists. load passes its own forecast
            // field, so they are the same object in that path.
            forecast.getStoredLogicStateChanges().addAll(list1);
            forecast.getStoredLogicInvalidObjects().addAll(list2);
        } catch (SQLException e) {
            adbr.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(e);
            adbr.setStackTrace(stackTrace);
            adbr.setMessage(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                adbr.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(e);
                adbr.setStackTrace(stackTrace);
                adbr.setMessage(e.getMessage());
            }
        } 
        return adbr;
    }

    /**
     * This method is to load stored logic compilation messages
     *
     * @param db
     * @param id (stored_logic_states ID)
     * @param slsc (parent StoredLogicStateChange)
     * @return AuditDbReturn
     */
    private AuditDbReturn loadStoredLogicCompilationMessages(final Connection db, long id,
            StoredLogicValidityStateChange slsc) {
        ResultSet rs = null;
        AuditDbReturn adbr;

        List<String> list = new ArrayList<>();
        adbr = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        // Rows are matched by the STORED_LOGIC_STATES ID, and each one gives a single MESSAGE
        // string.
        String ID = "SELECT * FROM STORED_LOGIC_COMP_MSGS WHERE FK_STORED_LOGIC_STATES_ID = ?";
        try (PreparedStatement s = db.prepareStatement(ID)) {
            s.setLong(1, id);
            rs = s.executeQuery();
            while (rs.next()) {
                String message = rs.getString("MESSAGE");
                list.add(message);
            }
            // The strings are appended to the state change passed in. If the query fails, that
            // object keeps whatever messages it had before.
            slsc.getCompilationMessages().addAll(list);
        } catch (SQLException e) {
            adbr.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(e);
            adbr.setStackTrace(stackTrace);
            adbr.setMessage(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                adbr.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(e);
                adbr.setStackTrace(stackTrace);
                adbr.setMessage(e.getMessage());
            }
        }
        return adbr;
    }

}
