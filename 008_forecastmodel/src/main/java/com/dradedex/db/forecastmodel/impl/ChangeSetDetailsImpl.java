package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.forecastmodel.util.LabelsModelUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>Change Set Details</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#getId <em>Id</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#getAuthor <em>Author</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#getPath <em>Path</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#getChecksum <em>Checksum</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#getDbms <em>Dbms</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#getLabels <em>Labels</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#getContexts <em>Contexts</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#isFailOnError <em>Fail On Error</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#getOnValidationFail <em>On Validation Fail</em>}
 * </li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#isRunAlways <em>Run Always</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#isRunOnChange <em>Run On Change</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#getErrorMessage <em>Error Message</em>}</li>
 * <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetDetailsImpl#getResult <em>Result</em>}</li>
 * </ul>
 */
public class ChangeSetDetailsImpl extends EObjectImpl implements ChangeSetDetails {
    private static final String CHANGESET_DETAILS_TABLENAME = "CHANGESET_DETAILS";
    private static final String CHANGESET_DETAILS_LABELS_TABLENAME = "CHANGESET_DETAILS_LABELS";

    /**
     * The default value of the '{@link #getId() <em>Id</em>}' attribute.
     *
     * @see #getId()
     */
    protected static final String ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
     *
     * @see #getId()
     */
    protected String id = ID_EDEFAULT;

    /**
     * The default value of the '{@link #getAuthor() <em>Author</em>}' attribute.
     *
     * @see #getAuthor()
     */
    protected static final String AUTHOR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getAuthor() <em>Author</em>}' attribute.
     *
     * @see #getAuthor()
     */
    protected String author = AUTHOR_EDEFAULT;

    /**
     * The default value of the '{@link #getPath() <em>Path</em>}' attribute.
     *
     * @see #getPath()
     */
    protected static final String PATH_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getPath() <em>Path</em>}' attribute.
     *
     * @see #getPath()
     */
    protected String path = PATH_EDEFAULT;

    /**
     * The default value of the '{@link #getChecksum() <em>Checksum</em>}' attribute.
     *
     * @see #getChecksum()
     */
    protected static final String CHECKSUM_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getChecksum() <em>Checksum</em>}' attribute.
     *
     * @see #getChecksum()
     */
    protected String checksum = CHECKSUM_EDEFAULT;

    /**
     * The default value of the '{@link #getDbms() <em>Dbms</em>}' attribute.
     *
     * @see #getDbms()
     */
    protected static final String DBMS_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDbms() <em>Dbms</em>}' attribute.
     *
     * @see #getDbms()
     */
    protected String dbms = DBMS_EDEFAULT;

    /**
     * The cached value of the '{@link #getLabels() <em>Labels</em>}' attribute list.
     *
     * @see #getLabels()
     */
    protected EList<String> labels;

    /**
     * The default value of the '{@link #getContexts() <em>Contexts</em>}' attribute.
     *
     * @see #getContexts()
     */
    protected static final String CONTEXTS_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getContexts() <em>Contexts</em>}' attribute.
     *
     * @see #getContexts()
     */
    protected String contexts = CONTEXTS_EDEFAULT;

    /**
     * The default value of the '{@link #isFailOnError() <em>Fail On Error</em>}' attribute.
     *
     * @see #isFailOnError()
     */
    protected static final boolean FAIL_ON_ERROR_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isFailOnError() <em>Fail On Error</em>}' attribute.
     *
     * @see #isFailOnError()
     */
    protected boolean failOnError = FAIL_ON_ERROR_EDEFAULT;

    /**
     * The default value of the '{@link #getOnValidationFail() <em>On Validation Fail</em>}' attribute.
     *
     * @see #getOnValidationFail()
     */
    protected static final String ON_VALIDATION_FAIL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getOnValidationFail() <em>On Validation Fail</em>}' attribute.
     *
     * @see #getOnValidationFail()
     */
    protected String onValidationFail = ON_VALIDATION_FAIL_EDEFAULT;

    /**
     * The default value of the '{@link #isRunAlways() <em>Run Always</em>}' attribute.
     *
     * @see #isRunAlways()
     */
    protected static final boolean RUN_ALWAYS_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isRunAlways() <em>Run Always</em>}' attribute.
     *
     * @see #isRunAlways()
     */
    protected boolean runAlways = RUN_ALWAYS_EDEFAULT;

    /**
     * The default value of the '{@link #isRunOnChange() <em>Run On Change</em>}' attribute.
     *
     * @see #isRunOnChange()
     */
    protected static final boolean RUN_ON_CHANGE_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isRunOnChange() <em>Run On Change</em>}' attribute.
     *
     * @see #isRunOnChange()
     */
    protected boolean runOnChange = RUN_ON_CHANGE_EDEFAULT;

    /**
     * The default value of the '{@link #getErrorMessage() <em>Error Message</em>}' attribute.
     *
     * @see #getErrorMessage()
     */
    protected static final String ERROR_MESSAGE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getErrorMessage() <em>Error Message</em>}' attribute.
     *
     * @see #getErrorMessage()
     */
    protected String errorMessage = ERROR_MESSAGE_EDEFAULT;

    /**
     * The default value of the '{@link #getResult() <em>Result</em>}' attribute.
     *
     * @see #getResult()
     */
    protected static final Result RESULT_EDEFAULT = Result.PASS;

    /**
     * The cached value of the '{@link #getResult() <em>Result</em>}' attribute.
     *
     * @see #getResult()
     */
    protected Result result = RESULT_EDEFAULT;

    protected ChangeSetDetailsImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ForecastModelPackage.Literals.CHANGE_SET_DETAILS;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String newId) {
        // The old value is captured before assignment so that listeners receive both the old and
        // the new value. The feature IDs 0 through 12 passed to notifications must stay in step
        // with the switch cases below.
        String oldId = id;
        id = newId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldId,
                    id));
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public void setAuthor(String newAuthor) {
        String oldAuthor = author;
        author = newAuthor;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1,
                    oldAuthor, author));
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String newPath) {
        String oldPath = path;
        path = newPath;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2,
                    oldPath, path));
    }

    @Override
    public String getChecksum() {
        return checksum;
    }

    @Override
    public void setChecksum(String newChecksum) {
        String oldChecksum = checksum;
        checksum = newChecksum;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3,
                    oldChecksum, checksum));
    }

    @Override
    public String getDbms() {
        return dbms;
    }

    @Override
    public void setDbms(String newDbms) {
        String oldDbms = dbms;
        dbms = newDbms;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4,
                    oldDbms, dbms));
    }

    @Override
    public EList<String> getLabels() {
        // The list is created lazily, so the labels field may still be null until the first call.
        // Feature ID 5 must match the labels case in eGet, eSet, eUnset and eIsSet.
        if (labels == null) {
            labels = new EDataTypeUniqueEList<String>(String.class, this,
                    5);
        }
        return labels;
    }

    @Override
    public String getContexts() {
        return contexts;
    }

    @Override
    public void setContexts(String newContexts) {
        String oldContexts = contexts;
        contexts = newContexts;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6,
                    oldContexts, contexts));
    }

    @Override
    public boolean isFailOnError() {
        return failOnError;
    }

    @Override
    public void setFailOnError(boolean newFailOnError) {
        boolean oldFailOnError = failOnError;
        failOnError = newFailOnError;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7,
                    oldFailOnError, failOnError));
    }

    @Override
    public String getOnValidationFail() {
        return onValidationFail;
    }

    @Override
    public void setOnValidationFail(String newOnValidationFail) {
        String oldOnValidationFail = onValidationFail;
        onValidationFail = newOnValidationFail;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    8, oldOnValidationFail,
                    onValidationFail));
    }

    @Override
    public boolean isRunAlways() {
        return runAlways;
    }

    @Override
    public void setRunAlways(boolean newRunAlways) {
        boolean oldRunAlways = runAlways;
        runAlways = newRunAlways;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9,
                    oldRunAlways, runAlways));
    }

    @Override
    public boolean isRunOnChange() {
        return runOnChange;
    }

    @Override
    public void setRunOnChange(boolean newRunOnChange) {
        boolean oldRunOnChange = runOnChange;
        runOnChange = newRunOnChange;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    10, oldRunOnChange, runOnChange));
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorMessage(String newErrorMessage) {
        String oldErrorMessage = errorMessage;
        errorMessage = newErrorMessage;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    11, oldErrorMessage, errorMessage));
    }

    @Override
    public Result getResult() {
        return result;
    }

    @Override
    public void setResult(Result newResult) {
        Result oldResult = result;
        // A null argument is stored as PASS, so result is never null and eUnset and
        // setResult(null) have the same effect.
        result = newResult == null ? RESULT_EDEFAULT : newResult;
        if (eNotificationRequired())
            eNotify(
                    new ENotificationImpl(this, Notification.SET, 12,
                            oldResult, result));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // Each case number is the feature ID used in the setter notifications; unknown IDs fall
        // through to the superclass.
        switch (featureID) {
        case 0:
            return getId();
        case 1:
            return getAuthor();
        case 2:
            return getPath();
        case 3:
            return getChecksum();
        case 4:
            return getDbms();
        case 5:
            return getLabels();
        case 6:
            return getContexts();
        case 7:
            return isFailOnError();
        case 8:
            return getOnValidationFail();
        case 9:
            return isRunAlways();
        case 10:
            return isRunOnChange();
        case 11:
            return getErrorMessage();
        case 12:
            return getResult();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            setId((String) newValue);
            return;
        case 1:
            setAuthor((String) newValue);
            return;
        case 2:
            setPath((String) newValue);
            return;
        case 3:
            setChecksum((String) newValue);
            return;
        case 4:
            setDbms((String) newValue);
            return;
        case 5:
            // Setting labels replaces the whole list; a null argument throws when addAll is
            // called.
            getLabels().clear();
            getLabels().addAll((Collection<? extends String>) newValue);
            return;
        case 6:
            setContexts((String) newValue);
            return;
        case 7:
            // Unboxing a null Boolean here throws NullPointerException, and the same applies to
            // cases 9 and 10.
            setFailOnError((Boolean) newValue);
            return;
        case 8:
            setOnValidationFail((String) newValue);
            return;
        case 9:
            setRunAlways((Boolean) newValue);
            return;
        case 10:
            setRunOnChange((Boolean) newValue);
            return;
        case 11:
            setErrorMessage((String) newValue);
            return;
        case 12:
            setResult((Result) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            setId(ID_EDEFAULT);
            return;
        case 1:
            setAuthor(AUTHOR_EDEFAULT);
            return;
        case 2:
            setPath(PATH_EDEFAULT);
            return;
        case 3:
            setChecksum(CHECKSUM_EDEFAULT);
            return;
        case 4:
            setDbms(DBMS_EDEFAULT);
            return;
        case 5:
            getLabels().clear();
            return;
        case 6:
            setContexts(CONTEXTS_EDEFAULT);
            return;
        case 7:
            setFailOnError(FAIL_ON_ERROR_EDEFAULT);
            return;
        case 8:
            setOnValidationFail(ON_VALIDATION_FAIL_EDEFAULT);
            return;
        case 9:
            setRunAlways(RUN_ALWAYS_EDEFAULT);
            return;
        case 10:
            setRunOnChange(RUN_ON_CHANGE_EDEFAULT);
            return;
        case 11:
            setErrorMessage(ERROR_MESSAGE_EDEFAULT);
            return;
        case 12:
            setResult(RESULT_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
        case 1:
            return AUTHOR_EDEFAULT == null ? author != null : !AUTHOR_EDEFAULT.equals(author);
        case 2:
            return PATH_EDEFAULT == null ? path != null : !PATH_EDEFAULT.equals(path);
        case 3:
            return CHECKSUM_EDEFAULT == null ? checksum != null : !CHECKSUM_EDEFAULT.equals(checksum);
        case 4:
            return DBMS_EDEFAULT == null ? dbms != null : !DBMS_EDEFAULT.equals(dbms);
        case 5:
            // A created but empty label list counts as unset, the same as a list that was never
            // created.
            return labels != null && !labels.isEmpty();
        case 6:
            return CONTEXTS_EDEFAULT == null ? contexts != null : !CONTEXTS_EDEFAULT.equals(contexts);
        case 7:
            return failOnError != FAIL_ON_ERROR_EDEFAULT;
        case 8:
            return ON_VALIDATION_FAIL_EDEFAULT == null ? onValidationFail != null
                    : !ON_VALIDATION_FAIL_EDEFAULT.equals(onValidationFail);
        case 9:
            return runAlways != RUN_ALWAYS_EDEFAULT;
        case 10:
            return runOnChange != RUN_ON_CHANGE_EDEFAULT;
        case 11:
            return ERROR_MESSAGE_EDEFAULT == null ? errorMessage != null : !ERROR_MESSAGE_EDEFAULT.equals(errorMessage);
        case 12:
            // Because null is mapped to PASS, the result counts as set only when it holds some
            // value other than PASS.
            return result != RESULT_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // Proxies show only the superclass text, since their attributes have not been resolved.
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (id: ");
        result.append(id);
        result.append(", author: ");
        result.append(author);
        result.append(", path: ");
        result.append(path);
        result.append(", checksum: ");
        result.append(checksum);
        result.append(", dbms: ");
        result.append(dbms);
        result.append(", labels: ");
        // Prints null when the label list has never been accessed.
        result.append(labels);
        result.append(", contexts: ");
        result.append(contexts);
        result.append(", failOnError: ");
        result.append(failOnError);
        result.append(", onValidationFail: ");
        result.append(onValidationFail);
        result.append(", runAlways: ");
        result.append(runAlways);
        result.append(", runOnChange: ");
        result.append(runOnChange);
        result.append(", errorMessage: ");
        result.append(errorMessage);
        result.append(", result: ");
        result.append(result);
        result.append(')');
        return result.toString();
    }

    /**
     * This method will load the object given a connection and id.
     *
     * @param connection
     * @param changeSetId
     *
     * @return {@link AuditDbReturn}
     */
    @Override
    public AuditDbReturn load(Connection connection, long changeSetId) {
        ResultSet resultSet = null;
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        String sql = "SELECT" + " * FROM " + CHANGESET_DETAILS_TABLENAME + " WHERE ID = ?";

        try (PreparedStatement stmt = connection.prepareStatement(sql);) {
            stmt.setLong(1, changeSetId);
            resultSet = stmt.executeQuery();
            // When no row has this ID, nothing is set and the return code is left untouched, so a
            // missing row is not reported as a failure.
            if (resultSet.next()) {
                setAuthor(resultSet.getString("AUTHOR"));
                setDbms(resultSet.getString("DBMS"));
                setChecksum(resultSet.getString("CHECKSUM"));
                setId(resultSet.getString("CHANGESET_ID"));
                setPath(resultSet.getString("FILENAME"));
                setContexts(resultSet.getString("CONTEXTS"));

                // A NULL LABELS column loads no labels. An empty string yields one blank label,
                // which saveLabels later skips. Each label is trimmed and lowercased, so "Beta,
                // QA" loads as "beta" and "qa".
                String csvLabelString = resultSet.getString("LABELS");
                String[] labels = csvLabelString == null ? new String[0] : csvLabelString.split(",");
                for (String label : labels) {
                    String finalLabel = label.trim().toLowerCase();
                    // Labels are appended to the existing list rather than replacing it, so
                    // loading twice into the same object accumulates entries; the unique list
                    // drops exact duplicates.
                    this.getLabels().add(finalLabel);
                }

                setFailOnError(resultSet.getBoolean("FAIL_ON_ERROR"));
                setOnValidationFail(resultSet.getString("ON_VALIDATION_FAIL"));

                String changeSetResult = resultSet.getString("RESULT");
                // If the RESULT text matches no literal, Result.get returns null and setResult
                // stores the PASS default instead.
                setResult(Result.get(changeSetResult));

                setRunAlways(resultSet.getBoolean("ON_RUN_ALWAYS"));
                setRunOnChange(resultSet.getBoolean("RUN_ON_CHANGE"));
            } // end if

        } catch (SQLException sqle) {
            // Return code 1 marks failure; callers compare against 0 for success.
            result.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(sqle);
            result.setStackTrace(stackTrace);
            result.setMessage(sqle.getMessage());
            return result;
        } finally {
            try {
                if (resultSet != null) {
                    resultSet.close();
                }

            } catch (SQLException sqle) {
                // A failure to close the result set also marks the return as failed, even when the
                // query itself succeeded.
                result.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(sqle);
                result.setStackTrace(stackTrace);
                result.setMessage(sqle.getMessage());
            }
        }

        return result;
    }

    /**
     * Saves this change set's details and its labels, linked to the given forecast.
     *
     * @param dbType
     * @param connection
     * @param forecastKey
     *
     * @return {@link AuditDbReturn}
     */
    @Override
    public AuditDbReturn save(DBType dbType, Connection connection, long forecastKey) {
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        PreparedStatement updateStmt = null;

        try {
            // Identity insert is switched on so the explicitly chosen key can be written to the ID
            // column, and switched off again after the insert. If the insert throws, the
            // switch-off call is skipped and the setting stays on for this connection.
            ForecastModelUtil.setIdentityInsert(true, dbType, connection, CHANGESET_DETAILS_TABLENAME);
            // The key is taken before the insert so it can be written as ID and then reused to
            // link label rows to this record.
            long changesetDetailsKey = ForecastModelUtil.getNewSequence(dbType, connection, CHANGESET_DETAILS_TABLENAME);

            // The column order here must match the order of the setter calls below, fifteen
            // parameters in all; reordering either side shifts values into the wrong columns.
            String columnNames = "(ID, E_VERSION, CHANGESET_ID, AUTHOR, FILENAME, CHECKSUM,"
                    + " LABELS, CONTEXTS, DBMS, FAIL_ON_ERROR, ON_VALIDATION_FAIL, ON_RUN_ALWAYS, RUN_ON_CHANGE,"
                    + " RESULT, FK_OPERATIONS_ID) ";

            String sql = ForecastModelUtil.createSqlInsertString(CHANGESET_DETAILS_TABLENAME, columnNames);
            updateStmt = connection.prepareStatement(sql);
            int index = 1;
            updateStmt.setLong(index++, changesetDetailsKey);
            updateStmt.setInt(index++, ForecastModelUtil.getVersion());
            updateStmt.setString(index++, this.getId());
            updateStmt.setString(index++, this.getAuthor());
            updateStmt.setString(index++, this.getPath());
            updateStmt.setString(index++, this.getChecksum());

            // We can have multiple labels, so add them to the CSV list. The labels are
            // stored in the changeset table
            String csvLabelString = StringUtils.join(this.getLabels(), ",");

            updateStmt.setString(index++, csvLabelString);
            updateStmt.setString(index++, this.getContexts());
            updateStmt.setString(index++, this.getDbms());
            updateStmt.setBoolean(index++, this.isFailOnError());
            updateStmt.setString(index++, this.getOnValidationFail());
            updateStmt.setBoolean(index++, this.isRunAlways());
            updateStmt.setBoolean(index++, this.isRunOnChange());
            // getResult never returns null because setResult replaces null with PASS, so
            // getLiteral is safe to call here.
            updateStmt.setString(index++, this.getResult().getLiteral());

            // The forecast key is written as FK_OPERATIONS_ID, tying this row to its parent
            // forecast.
            updateStmt.setLong(index++, forecastKey);
            updateStmt.executeUpdate();
            ForecastModelUtil.setIdentityInsert(false, dbType, connection, CHANGESET_DETAILS_TABLENAME);

            // The result from saveLabels replaces the one built here, so any earlier state on the
            // original return object is discarded.
            result = saveLabels(dbType, connection, changesetDetailsKey);
            if (result.getReturnCode() != 0) {
                return result;
            }

            // On success the return is reset to code 0 with no message and carries the new
            // CHANGESET_DETAILS key for the caller.
            result.setReturnCode(0);
            result.setMessage(null);
            result.setKey(changesetDetailsKey);
        } catch (SQLException sqle) {
            result.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(sqle);
            result.setStackTrace(stackTrace);
            result.setMessage(sqle.getMessage());
            return result;
        } finally {
            try {
                if (updateStmt != null) {
                    updateStmt.close();
                }
            } catch (SQLException sqle) {
                // A close failure overrides an otherwise successful save with code 1, although the
                // row has already been inserted.
                result.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(sqle);
                result.setStackTrace(stackTrace);
                result.setMessage(sqle.getMessage());
            }
        }

        return result;
    }

    /**
     * Saves all of this change set's labels and links each to the change set details row.
     *
     * @param dbType
     * @param connection
     * @param changesetDetailsKey
     *
     * @return {@link AuditDbReturn}
     */
    private AuditDbReturn saveLabels(DBType dbType, Connection connection, long changesetDetailsKey)
            throws SQLException {
        // With no labels, or only blank ones, this default return is passed back unchanged, so its
        // return code decides whether save treats the call as successful.
        AuditDbReturn dbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        // Save all of the labels.
        EList<String> labelExpression = this.getLabels();
        for (String labelName : labelExpression) {
            Properties metadata = new Properties();
            // Blank entries are skipped before any database work is done, so they never produce
            // label rows or link rows.
            if (StringUtils.isBlank(labelName)) {
                // Splitting on commas can produce blank labels; skip these.
                continue;
            } // end if
            // The second key of the returned value is used as the label's row ID for the link
            // table.
            dbReturn = LabelsModelUtil.saveLabel(connection, dbType, labelName, metadata);
            if (dbReturn.getReturnCode() != 0) {
                // The first label that fails stops the loop; labels already saved and linked
                // remain in place.
                return dbReturn;
            }
            // Create the insert into the CHANGESET_DETAILS_LABELS table
            insertChangesetDetailsLabelsTable(connection, changesetDetailsKey, dbReturn.getKey());
        } // end for
        // Returns the outcome of the last label that was saved.
        return dbReturn;
    } // end saveLabels

    /**
     * Inserts a CHANGESET_DETAILS_LABELS row linking a CHANGESET_DETAILS record to a label.
     *
     * @param connection
     * @param changesetDetailsKey
     * @param labelsId
     */
    private void insertChangesetDetailsLabelsTable(Connection connection, long changesetDetailsKey, long labelsId)
            throws SQLException {
        PreparedStatement insertStmt = null;

        try {
            // Link rows hold only the two foreign keys, one row per pair of change set details
            // record and label.
            String columnNamesCount = "(FK_CHANGESET_DETAILS_ID, FK_LABELS_ID)";

            String sql = ForecastModelUtil.createSqlInsertString(CHANGESET_DETAILS_LABELS_TABLENAME, columnNamesCount);
            insertStmt = connection.prepareStatement(sql);
            int index = 1;
            insertStmt.setLong(index++, changesetDetailsKey);
            insertStmt.setLong(index++, labelsId);
            insertStmt.executeUpdate();
        } finally {
            if (insertStmt != null) {
                insertStmt.close();
            }
        }
    }

} // end of class ChangeSetDetailsImpl
