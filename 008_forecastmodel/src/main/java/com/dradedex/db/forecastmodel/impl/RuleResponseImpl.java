package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>Rule Response</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RuleResponseImpl#getChangeSetId <em>Change Set Id</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RuleResponseImpl#getRuleName <em>Rule Name</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RuleResponseImpl#getPhase <em>Phase</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RuleResponseImpl#getLevel <em>Level</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RuleResponseImpl#getMessages <em>Messages</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RuleResponseImpl#getLabels <em>Labels</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RuleResponseImpl#getRuleResult <em>Rule Result</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RuleResponseImpl#getPhaseDisplayName <em>Phase Display Name</em>}</li>
 * </ul>
 *
 */
public class RuleResponseImpl extends EObjectImpl implements RuleResponse {
	
	private static final String RULE_RESP_MSGS_TABLENAME = "RULE_RESP_MSGS";
	
	private static final String OPERATIONS_PARENT = "OPERATIONS";
	
	private static final String RULE_RSPS_TABLENAME = "RULE_RESPS";
	
	/**
	 * The default value of the '{@link #getChangeSetId() <em>Change Set Id</em>}' attribute.
	 * @see #getChangeSetId()
	 */
	protected static final String CHANGE_SET_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getChangeSetId() <em>Change Set Id</em>}' attribute.
	 * @see #getChangeSetId()
	 */
	protected String changeSetId = CHANGE_SET_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getRuleName() <em>Rule Name</em>}' attribute.
	 * @see #getRuleName()
	 */
	protected static final String RULE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRuleName() <em>Rule Name</em>}' attribute.
	 * @see #getRuleName()
	 */
	protected String ruleName = RULE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getPhase() <em>Phase</em>}' attribute.
	 * @see #getPhase()
	 */
	protected static final String PHASE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPhase() <em>Phase</em>}' attribute.
	 * @see #getPhase()
	 */
	protected String phase = PHASE_EDEFAULT;

	/**
	 * The default value of the '{@link #getLevel() <em>Level</em>}' attribute.
	 * @see #getLevel()
	 */
	protected static final Level LEVEL_EDEFAULT = Level.INFO;

	/**
	 * The cached value of the '{@link #getLevel() <em>Level</em>}' attribute.
	 * @see #getLevel()
	 */
	protected Level level = LEVEL_EDEFAULT;

	/**
	 * The cached value of the '{@link #getMessages() <em>Messages</em>}' attribute list.
	 * @see #getMessages()
	 */
	protected EList<String> messages;

	/**
	 * The default value of the '{@link #getLabels() <em>Labels</em>}' attribute.
	 * @see #getLabels()
	 */
	protected static final String LABELS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLabels() <em>Labels</em>}' attribute.
	 * @see #getLabels()
	 */
	protected String labels = LABELS_EDEFAULT;

	/**
	 * The default value of the '{@link #getRuleResult() <em>Rule Result</em>}' attribute.
	 * @see #getRuleResult()
	 */
	protected static final Result RULE_RESULT_EDEFAULT = Result.PASS;

	/**
	 * The cached value of the '{@link #getRuleResult() <em>Rule Result</em>}' attribute.
	 * @see #getRuleResult()
	 */
	protected Result ruleResult = RULE_RESULT_EDEFAULT;

	/**
	 * The default value of the '{@link #getPhaseDisplayName() <em>Phase Display Name</em>}' attribute.
	 * @see #getPhaseDisplayName()
	 */
	protected static final String PHASE_DISPLAY_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPhaseDisplayName() <em>Phase Display Name</em>}' attribute.
	 * @see #getPhaseDisplayName()
	 */
	protected String phaseDisplayName = PHASE_DISPLAY_NAME_EDEFAULT;

	protected RuleResponseImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ForecastModelPackage.Literals.RULE_RESPONSE;
	}

	@Override
	public String getChangeSetId() {
		return changeSetId;
	}

	@Override
	public void setChangeSetId(String newChangeSetId) {
		String oldChangeSetId = changeSetId;
		changeSetId = newChangeSetId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldChangeSetId, changeSetId));
	}

	@Override
	public String getRuleName() {
		return ruleName;
	}

	@Override
	public void setRuleName(String newRuleName) {
		String oldRuleName = ruleName;
		ruleName = newRuleName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRuleName, ruleName));
	}

	@Override
	public String getPhase() {
		return phase;
	}

	@Override
	public void setPhase(String newPhase) {
		String oldPhase = phase;
		phase = newPhase;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPhase, phase));
	}

	@Override
	public Level getLevel() {
		return level;
	}

	@Override
	public void setLevel(Level newLevel) {
		Level oldLevel = level;
		// Null is stored as the INFO default, so level is never null and eIsSet can compare it
		// with the default by identity.
		level = newLevel == null ? LEVEL_EDEFAULT : newLevel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLevel, level));
	}

	@Override
	public EList<String> getMessages() {
		if (messages == null) {
			// The list is created on first access. Feature ID 4 ties it to this object's
			// notifications; as a unique list it does not accept the same message twice.
			messages = new EDataTypeUniqueEList<String>(String.class, this, 4);
		}
		return messages;
	}

	@Override
	public String getLabels() {
		return labels;
	}

	@Override
	public void setLabels(String newLabels) {
		String oldLabels = labels;
		labels = newLabels;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldLabels, labels));
	}

	@Override
	public Result getRuleResult() {
		return ruleResult;
	}

	@Override
	public void setRuleResult(Result newRuleResult) {
		Result oldRuleResult = ruleResult;
		// Null is stored as the PASS default, so the rule result is never null.
		ruleResult = newRuleResult == null ? RULE_RESULT_EDEFAULT : newRuleResult;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldRuleResult, ruleResult));
	}

	@Override
	public String getPhaseDisplayName() {
		return phaseDisplayName;
	}

	@Override
	public void setPhaseDisplayName(String newPhaseDisplayName) {
		String oldPhaseDisplayName = phaseDisplayName;
		phaseDisplayName = newPhaseDisplayName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldPhaseDisplayName, phaseDisplayName));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Feature IDs 0 to 7 follow the order of the features in the class comment and must match
		// the IDs used in the setter notifications.
		switch (featureID) {
			case 0:
				return getChangeSetId();
			case 1:
				return getRuleName();
			case 2:
				return getPhase();
			case 3:
				return getLevel();
			case 4:
				return getMessages();
			case 5:
				return getLabels();
			case 6:
				return getRuleResult();
			case 7:
				return getPhaseDisplayName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setChangeSetId((String)newValue);
				return;
			case 1:
				setRuleName((String)newValue);
				return;
			case 2:
				setPhase((String)newValue);
				return;
			case 3:
				setLevel((Level)newValue);
				return;
			case 4:
				// The list is cleared and refilled rather than replaced, so callers holding the
				// list from getMessages see the new contents.
				getMessages().clear();
				getMessages().addAll((Collection<? extends String>)newValue);
				return;
			case 5:
				setLabels((String)newValue);
				return;
			case 6:
				setRuleResult((Result)newValue);
				return;
			case 7:
				setPhaseDisplayName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setChangeSetId(CHANGE_SET_ID_EDEFAULT);
				return;
			case 1:
				setRuleName(RULE_NAME_EDEFAULT);
				return;
			case 2:
				setPhase(PHASE_EDEFAULT);
				return;
			case 3:
				setLevel(LEVEL_EDEFAULT);
				return;
			case 4:
				getMessages().clear();
				return;
			case 5:
				setLabels(LABELS_EDEFAULT);
				return;
			case 6:
				setRuleResult(RULE_RESULT_EDEFAULT);
				return;
			case 7:
				setPhaseDisplayName(PHASE_DISPLAY_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return CHANGE_SET_ID_EDEFAULT == null ? changeSetId != null : !CHANGE_SET_ID_EDEFAULT.equals(changeSetId);
			case 1:
				return RULE_NAME_EDEFAULT == null ? ruleName != null : !RULE_NAME_EDEFAULT.equals(ruleName);
			case 2:
				return PHASE_EDEFAULT == null ? phase != null : !PHASE_EDEFAULT.equals(phase);
			case 3:
				return level != LEVEL_EDEFAULT;
			case 4:
				// A list that was never created and an empty list both count as unset.
				return messages != null && !messages.isEmpty();
			case 5:
				return LABELS_EDEFAULT == null ? labels != null : !LABELS_EDEFAULT.equals(labels);
			case 6:
				return ruleResult != RULE_RESULT_EDEFAULT;
			case 7:
				return PHASE_DISPLAY_NAME_EDEFAULT == null ? phaseDisplayName != null : !PHASE_DISPLAY_NAME_EDEFAULT.equals(phaseDisplayName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the default object text, without its unresolved attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (changeSetId: ");
		result.append(changeSetId);
		result.append(", ruleName: ");
		result.append(ruleName);
		result.append(", phase: ");
		result.append(phase);
		result.append(", level: ");
		result.append(level);
		result.append(", messages: ");
		result.append(messages);
		result.append(", labels: ");
		result.append(labels);
		result.append(", ruleResult: ");
		result.append(ruleResult);
		result.append(", phaseDisplayName: ");
		result.append(phaseDisplayName);
		result.append(')');
		return result.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dradedex.db.forecastmodel.RuleResponse#getOneLineMessage()
	 */
	@Override
	public String getOneLineMessage() {
		// Despite the method name, messages are joined with newlines, so the text spans several
		// lines when there is more than one message; with no messages the result is empty.
		return StringUtils.join(getMessages(), "\n");
	}
	
    /* (non-Javadoc)
     * @see com.dradedex.db.forecastmodel.RuleResponse#save(com.dradedex.db.forecastmodel.DBType, java.sql.Connection, long, java.lang.String, int)
     */
    @Override
    public AuditDbReturn save(DBType dbType, Connection connection,
	         long parentKey, String parentClass, int idx)
    {
    	// A single result object is filled in on every path and returned, so SQL errors are
    	// reported through it and never thrown to the caller.
    	AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
    	
    	PreparedStatement stmt = null;
    	try {
    		long kid = ForecastModelUtil.getNewSequence(dbType, connection, RULE_RSPS_TABLENAME);
	        // Identity insert is switched on because the ID column is filled with the sequence
	        // value kid rather than generated by the database; it must stay on until the insert
	        // below has run.
	        ForecastModelUtil.setIdentityInsert(true, dbType, connection, RULE_RSPS_TABLENAME);
	        
	        String xlationString = null;
	        // Only the exact string "OPERATIONS" selects the operations foreign key and index
	        // columns; any other parent class, null included, is stored as a change impact child.
	        if ( RuleResponseImpl.OPERATIONS_PARENT.equals(parentClass))
	        {
	        	xlationString = "(E_VERSION, RULE_NAME, PHASE, LEVEL_NAME, FK_OPERATIONS_ID, "
	                	+ "OPERATIONS_RULE_RESPS_IDX,PARENT_TABLE, ID)";	        	
	        }
	        else
	        {
	        	xlationString = "(E_VERSION, RULE_NAME, PHASE, LEVEL_NAME, FK_CHANGE_IMPACTS_ID, "
	                	+ "CHANGE_IMPACTS_RULE_RESPS_IDX,PARENT_TABLE, ID)";
	        }
	        
	        String sql = ForecastModelUtil.createSqlInsertString(
	                RULE_RSPS_TABLENAME,xlationString);

	        stmt = connection.prepareStatement(sql);
	        // Parameters are bound in the same order as the column list above: version, rule name,
	        // phase, level, parent key, index, parent table, ID. Reordering either side puts
	        // values in the wrong columns.
	        int index = 1;
	        stmt.setInt(index++,ForecastModelUtil.getVersion());
	        stmt.setString(index++, this.getRuleName());
	        stmt.setString(index++, this.getPhase());
	        // getLevel never returns null, since setLevel and the field default both fall back to
	        // INFO.
	        stmt.setString(index++, this.getLevel().getLiteral());
	        stmt.setLong(index++, parentKey);
	        stmt.setInt(index++, idx);
	        // The parent class string itself is stored in PARENT_TABLE, so it also records which
	        // foreign key column was filled.
	        stmt.setString(index++,parentClass);
	        stmt.setLong(index++, kid);
	        
	        stmt.executeUpdate();
            // This runs only when the insert succeeded; if an SQLException is thrown earlier,
            // identity insert is left on for this table on this connection.
            ForecastModelUtil.setIdentityInsert(false, dbType, connection, RULE_RSPS_TABLENAME);
	        
	        //so, we have to save the messages now
            AuditDbReturn msgResult = saveRuleResponseMessages( connection,kid);
            if (!getMessages().isEmpty() && msgResult.getReturnCode() != 0)
                return msgResult;
            
            result.setReturnCode(0);
            result.setMessage(null);
            result.setKey(kid);
    	}
	    catch (SQLException sqle)
	    {
	    	// Return code 1 means failure and 0 success; on failure the key is not set.
	    	result.setReturnCode(1); //FAILURE
	    	result.setStackTrace( ForecastModelUtil.getStackTrace(sqle));
	    	result.setMessage(sqle.getMessage());
	    }
	    finally {
	        try {
	            if (stmt != null) {
	                stmt.close();
	            }
	        }
	        catch (SQLException sqle) {
		        	// A failure while closing the statement overwrites the result, so an insert
		        	// that succeeded can still be reported with code 1.
		        	result.setReturnCode(1); 
		    		result.setStackTrace( ForecastModelUtil.getStackTrace(sqle));
		    		result.setMessage(sqle.getMessage());
	        }
	    }
        
        return result;
    }//end save

	/**
	 * Save the messages associated with this rule response, stopping at the
	 * first message that fails.
	 * 
	 * @param connection
	 *            The DB connection to use
	 * @param ruleResponseKey
	 *            the key for this rule response
	 * @return the result of the last message saved, or a fresh result if there
	 *         are no messages.
	 */
    private AuditDbReturn saveRuleResponseMessages(Connection connection,
            long ruleResponseKey)
    {
    	AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
        // The message index starts at 0 and increases only after a successful insert, so stored
        // indexes match list positions: messages ["a", "b"] are saved with indexes 0 and 1.
        int idx = 0;
		for (String msg: getMessages()) {
			result = saveRuleResponseMessage(connection, msg,ruleResponseKey,idx);
			
			// Messages after the first failure are not saved; messages already inserted stay in
			// the table.
			if ( result.getReturnCode() != 0) //failure
				return result;
			
			idx ++;
		}
        
        // With an empty message list this returns the fresh result, whose return code was never
        // set.
        return result;
    }
    
    /**
	 * Save a single message of this rule response.
	 * 
	 * @param connection
	 *            The DB connection to use
	 * @param message
	 *            the message text
	 * @param ruleResponseKey
	 *            the key for this rule response
	 * @param idx
	 *            the position of the message in the list
	 * @return the result of the insert.
	 */
    private AuditDbReturn saveRuleResponseMessage(Connection connection,
    		String message,
            long ruleResponseKey,
    		int idx)
    {
    	AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
    	
    	PreparedStatement stmt = null;
    	try {
    		String xlationString = "(FK_RULE_RESPS_ID, MESSAGE, RULE_RESP_MSGS_IDX)";

	        String sql = ForecastModelUtil.createSqlInsertString(
	        		RULE_RESP_MSGS_TABLENAME,xlationString);

	        stmt = connection.prepareStatement(sql);
	        int index = 1;
	        
	        stmt.setLong(index++, ruleResponseKey);
		    stmt.setString(index++,message);
		    // The index keeps the messages' order, since the list is saved as one row per message.
		    stmt.setInt(index++, idx);      
	        
	        stmt.executeUpdate();
	        
	        result.setReturnCode(0);
	        result.setMessage(null);
	        result.setKey(ruleResponseKey);
    	}
	    catch (SQLException sqle)
	    {
	    	result.setReturnCode(1); //FAILURE
	    	result.setStackTrace( ForecastModelUtil.getStackTrace(sqle));
	    	result.setMessage(sqle.getMessage());
	    }
	    finally {
	        try {
	            if (stmt != null) {
	                stmt.close();
	            }
	        }
	        catch (SQLException sqle) {
		        	result.setReturnCode(1); //FAILURE
		    		result.setStackTrace( ForecastModelUtil.getStackTrace(sqle));
		    		result.setMessage(sqle.getMessage());
	        }
	    }
        
        return result;
    }

} //RuleResponseImpl
