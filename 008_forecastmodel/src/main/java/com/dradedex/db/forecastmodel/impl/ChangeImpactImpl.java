package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.forecastmodel.util.ColumnTruncator;
import com.dradedex.db.forecastmodel.util.ColumnTruncatorForAudit;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Change Impact</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getImpacts <em>Impacts</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getChange <em>Change</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getChangesetKey <em>Changeset Key</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getMessages <em>Messages</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getChangeObject <em>Change Object</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getAuthor <em>Author</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#isCanRollback <em>Can Rollback</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getRuleResponses <em>Rule Responses</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getSql <em>Sql</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getFailureMessage <em>Failure Message</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#isSkipped <em>Skipped</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getInsertOrder <em>Insert Order</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getSchema <em>Schema</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getCommandOutput <em>Command Output</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getCommandOutputFilename <em>Command Output Filename</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getDurationMS <em>Duration MS</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getDmcOperationId <em>Dmc Operation Id</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getOperationType <em>Operation Type</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeImpactImpl#getNumberOfLines <em>Number Of Lines</em>}</li>
 * </ul>
 * </p>
 *
 */
public class ChangeImpactImpl extends EObjectImpl implements ChangeImpact {
	/**
	 * The name of the table for ChangeImpact
	 */
	private final static String CHANGE_IMPACTS_TABLENAME = "CHANGE_IMPACTS";
	/**
	 * The name of the table for ChangeImpact SQLs
	 */
	private final static String CHANGE_IMPACT_SQLS_TABLENAME = "CHANGE_IMPACT_SQLS";
	
	/**
	 * The cached value of the '{@link #getImpacts() <em>Impacts</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getImpacts()
	 * @generated
	 * @ordered
	 */
	protected EList<Impact> impacts;
	/**
	 * The default value of the '{@link #getChange() <em>Change</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChange()
	 * @generated
	 * @ordered
	 */
	protected static final String CHANGE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getChange() <em>Change</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChange()
	 * @generated
	 * @ordered
	 */
	protected String change = CHANGE_EDEFAULT;
	/**
	 * The cached value of the '{@link #getChangesetKey() <em>Changeset Key</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChangesetKey()
	 * @generated
	 * @ordered
	 */
	protected ChangesetKey changesetKey;
	/**
	 * The cached value of the '{@link #getMessages() <em>Messages</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMessages()
	 * @generated
	 * @ordered
	 */
	protected EList<Message> messages;
	/**
	 * The default value of the '{@link #getChangeObject() <em>Change Object</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChangeObject()
	 * @generated
	 * @ordered
	 */
	protected static final Object CHANGE_OBJECT_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getChangeObject() <em>Change Object</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChangeObject()
	 * @generated
	 * @ordered
	 */
	protected Object changeObject = CHANGE_OBJECT_EDEFAULT;
	/**
	 * The default value of the '{@link #getAuthor() <em>Author</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthor()
	 * @generated
	 * @ordered
	 */
	protected static final String AUTHOR_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getAuthor() <em>Author</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthor()
	 * @generated
	 * @ordered
	 */
	protected String author = AUTHOR_EDEFAULT;
	/**
	 * The default value of the '{@link #isCanRollback() <em>Can Rollback</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isCanRollback()
	 * @generated
	 * @ordered
	 */
	protected static final boolean CAN_ROLLBACK_EDEFAULT = false;
	/**
	 * The cached value of the '{@link #isCanRollback() <em>Can Rollback</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isCanRollback()
	 * @generated
	 * @ordered
	 */
	protected boolean canRollback = CAN_ROLLBACK_EDEFAULT;
	/**
	 * The cached value of the '{@link #getRuleResponses() <em>Rule Responses</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRuleResponses()
	 * @generated
	 * @ordered
	 */
	protected EList<RuleResponse> ruleResponses;
	/**
	 * The cached value of the '{@link #getSql() <em>Sql</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSql()
	 * @generated
	 * @ordered
	 */
	protected EList<String> sql;
	/**
	 * The default value of the '{@link #getFailureMessage() <em>Failure Message</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFailureMessage()
	 * @generated
	 * @ordered
	 */
	protected static final String FAILURE_MESSAGE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getFailureMessage() <em>Failure Message</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFailureMessage()
	 * @generated
	 * @ordered
	 */
	protected String failureMessage = FAILURE_MESSAGE_EDEFAULT;
	/**
	 * The default value of the '{@link #isSkipped() <em>Skipped</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSkipped()
	 * @generated
	 * @ordered
	 */
	protected static final boolean SKIPPED_EDEFAULT = false;
	/**
	 * The cached value of the '{@link #isSkipped() <em>Skipped</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSkipped()
	 * @generated
	 * @ordered
	 */
	protected boolean skipped = SKIPPED_EDEFAULT;
	/**
	 * The default value of the '{@link #getInsertOrder() <em>Insert Order</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInsertOrder()
	 * @generated
	 * @ordered
	 */
	protected static final int INSERT_ORDER_EDEFAULT = 0;
	/**
	 * The cached value of the '{@link #getInsertOrder() <em>Insert Order</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInsertOrder()
	 * @generated
	 * @ordered
	 */
	protected int insertOrder = INSERT_ORDER_EDEFAULT;
	/**
	 * The default value of the '{@link #getSchema() <em>Schema</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSchema()
	 * @generated
	 * @ordered
	 */
	protected static final String SCHEMA_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getSchema() <em>Schema</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSchema()
	 * @generated
	 * @ordered
	 */
	protected String schema = SCHEMA_EDEFAULT;
	/**
	 * The default value of the '{@link #getCommandOutput() <em>Command Output</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCommandOutput()
	 * @generated
	 * @ordered
	 */
	protected static final String COMMAND_OUTPUT_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getCommandOutput() <em>Command Output</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCommandOutput()
	 * @generated
	 * @ordered
	 */
	protected String commandOutput = COMMAND_OUTPUT_EDEFAULT;
	/**
	 * The default value of the '{@link #getCommandOutputFilename() <em>Command Output Filename</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCommandOutputFilename()
	 * @generated
	 * @ordered
	 */
	protected static final String COMMAND_OUTPUT_FILENAME_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getCommandOutputFilename() <em>Command Output Filename</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCommandOutputFilename()
	 * @generated
	 * @ordered
	 */
	protected String commandOutputFilename = COMMAND_OUTPUT_FILENAME_EDEFAULT;
	/**
	 * The default value of the '{@link #getDurationMS() <em>Duration MS</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDurationMS()
	 * @generated
	 * @ordered
	 */
	protected static final long DURATION_MS_EDEFAULT = 0L;
	/**
	 * The cached value of the '{@link #getDurationMS() <em>Duration MS</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDurationMS()
	 * @generated
	 * @ordered
	 */
	protected long durationMS = DURATION_MS_EDEFAULT;
	/**
	 * The default value of the '{@link #getDmcOperationId() <em>Dmc Operation Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDmcOperationId()
	 * @generated
	 * @ordered
	 */
	protected static final String DMC_OPERATION_ID_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getDmcOperationId() <em>Dmc Operation Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDmcOperationId()
	 * @generated
	 * @ordered
	 */
	protected String dmcOperationId = DMC_OPERATION_ID_EDEFAULT;
	/**
	 * The default value of the '{@link #getOperationType() <em>Operation Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOperationType()
	 * @generated
	 * @ordered
	 */
	protected static final String OPERATION_TYPE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getOperationType() <em>Operation Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOperationType()
	 * @generated
	 * @ordered
	 */
	protected String operationType = OPERATION_TYPE_EDEFAULT;
	/**
	 * The default value of the '{@link #getNumberOfLines() <em>Number Of Lines</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNumberOfLines()
	 * @generated
	 * @ordered
	 */
	protected static final long NUMBER_OF_LINES_EDEFAULT = 0L;
	/**
	 * The cached value of the '{@link #getNumberOfLines() <em>Number Of Lines</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNumberOfLines()
	 * @generated
	 * @ordered
	 */
	protected long numberOfLines = NUMBER_OF_LINES_EDEFAULT;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ChangeImpactImpl() {
		super();
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ForecastModelPackage.Literals.CHANGE_IMPACT;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<Impact> getImpacts() {
		if (impacts == null) {
			impacts = new EObjectContainmentEList<Impact>(Impact.class, this, ForecastModelPackage.CHANGE_IMPACT__IMPACTS);
		}
		return impacts;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getChange() {
		return change;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setChange(String newChange) {
		String oldChange = change;
		change = newChange;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__CHANGE, oldChange, change));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ChangesetKey getChangesetKey() {
		if (changesetKey != null && changesetKey.eIsProxy()) {
			InternalEObject oldChangesetKey = (InternalEObject)changesetKey;
			changesetKey = (ChangesetKey)eResolveProxy(oldChangesetKey);
			if (changesetKey != oldChangesetKey) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, ForecastModelPackage.CHANGE_IMPACT__CHANGESET_KEY, oldChangesetKey, changesetKey));
			}
		}
		return changesetKey;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ChangesetKey basicGetChangesetKey() {
		return changesetKey;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setChangesetKey(ChangesetKey newChangesetKey) {
		ChangesetKey oldChangesetKey = changesetKey;
		changesetKey = newChangesetKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__CHANGESET_KEY, oldChangesetKey, changesetKey));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<Message> getMessages() {
		if (messages == null) {
			messages = new EObjectContainmentEList<Message>(Message.class, this, ForecastModelPackage.CHANGE_IMPACT__MESSAGES);
		}
		return messages;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object getChangeObject() {
		return changeObject;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setChangeObject(Object newChangeObject) {
		Object oldChangeObject = changeObject;
		changeObject = newChangeObject;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__CHANGE_OBJECT, oldChangeObject, changeObject));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getAuthor() {
		return author;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAuthor(String newAuthor) {
		String oldAuthor = author;
		author = newAuthor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__AUTHOR, oldAuthor, author));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isCanRollback() {
		return canRollback;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCanRollback(boolean newCanRollback) {
		boolean oldCanRollback = canRollback;
		canRollback = newCanRollback;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__CAN_ROLLBACK, oldCanRollback, canRollback));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<RuleResponse> getRuleResponses() {
		if (ruleResponses == null) {
			ruleResponses = new EObjectContainmentEList<RuleResponse>(RuleResponse.class, this, ForecastModelPackage.CHANGE_IMPACT__RULE_RESPONSES);
		}
		return ruleResponses;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<String> getSql() {
		if (sql == null) {
			sql = new EDataTypeUniqueEList<String>(String.class, this, ForecastModelPackage.CHANGE_IMPACT__SQL);
		}
		return sql;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getFailureMessage() {
		return failureMessage;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setFailureMessage(String newFailureMessage) {
		String oldFailureMessage = failureMessage;
		failureMessage = newFailureMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__FAILURE_MESSAGE, oldFailureMessage, failureMessage));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSkipped() {
		return skipped;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSkipped(boolean newSkipped) {
		boolean oldSkipped = skipped;
		skipped = newSkipped;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__SKIPPED, oldSkipped, skipped));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getInsertOrder() {
		return insertOrder;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setInsertOrder(int newInsertOrder) {
		int oldInsertOrder = insertOrder;
		insertOrder = newInsertOrder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__INSERT_ORDER, oldInsertOrder, insertOrder));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getSchema() {
		return schema;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSchema(String newSchema) {
		String oldSchema = schema;
		schema = newSchema;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__SCHEMA, oldSchema, schema));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getCommandOutput() {
		return commandOutput;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCommandOutput(String newCommandOutput) {
		String oldCommandOutput = commandOutput;
		commandOutput = newCommandOutput;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__COMMAND_OUTPUT, oldCommandOutput, commandOutput));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getCommandOutputFilename() {
		return commandOutputFilename;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCommandOutputFilename(String newCommandOutputFilename) {
		String oldCommandOutputFilename = commandOutputFilename;
		commandOutputFilename = newCommandOutputFilename;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__COMMAND_OUTPUT_FILENAME, oldCommandOutputFilename, commandOutputFilename));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getDurationMS() {
		return durationMS;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDurationMS(long newDurationMS) {
		long oldDurationMS = durationMS;
		durationMS = newDurationMS;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__DURATION_MS, oldDurationMS, durationMS));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDmcOperationId() {
		return dmcOperationId;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDmcOperationId(String newDmcOperationId) {
		String oldDmcOperationId = dmcOperationId;
		dmcOperationId = newDmcOperationId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__DMC_OPERATION_ID, oldDmcOperationId, dmcOperationId));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getOperationType() {
		return operationType;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setOperationType(String newOperationType) {
		String oldOperationType = operationType;
		operationType = newOperationType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__OPERATION_TYPE, oldOperationType, operationType));
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getNumberOfLines() {
		return numberOfLines;
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setNumberOfLines(long newNumberOfLines) {
		long oldNumberOfLines = numberOfLines;
		numberOfLines = newNumberOfLines;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.CHANGE_IMPACT__NUMBER_OF_LINES, oldNumberOfLines, numberOfLines));
	}
	
	
	/**
	 * Returns the failure message without the trailing "[Failed SQL: ...]" part.
	 * Ex: "Your SQL caused a failure. Msg 547, Level 16, State 0, Line 1.[Failed SQL: CREATE VIEW ...]"
	 * Result:
	 * "Your SQL caused a failure. Msg 547, Level 16, State 0, Line 1."
	 */
	@Override
	public String getShortFailureMessage() {
		int index = failureMessage.indexOf("[Failed SQL:");
		if (index != -1) {
			return failureMessage.substring(0, index);
		}
		return failureMessage;
	}
	
	/**
	 * Loop through all the messages.
	 * @return true if a NOT_FORECAST message occurs before any ERROR message, false otherwise.
	 */
	@Override
	public boolean isNotForecast() {
		boolean isNotForecast = false;
		List<Message> messages = getMessages();
		for (Message m : messages) {
			if (m.getLevel() == Level.ERROR) {
				isNotForecast = false;
				break;
			}
			else if (m.getLevel() == Level.NOT_FORECAST) {
				isNotForecast = true;
			}
		}
		return isNotForecast;
	}
	
	/**
	 * Are any of the messages marked as warning?
	 */
	@Override
	public boolean isWarning() {
		boolean isWarning = false;
		List<Message> messages = getMessages();
		for (Message m : messages) {
			if (m.getLevel() == Level.WARNING) {
				isWarning = true;
				break;
			}
		}
		return isWarning;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ForecastModelPackage.CHANGE_IMPACT__IMPACTS:
				return ((InternalEList<?>)getImpacts()).basicRemove(otherEnd, msgs);
			case ForecastModelPackage.CHANGE_IMPACT__MESSAGES:
				return ((InternalEList<?>)getMessages()).basicRemove(otherEnd, msgs);
			case ForecastModelPackage.CHANGE_IMPACT__RULE_RESPONSES:
				return ((InternalEList<?>)getRuleResponses()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ForecastModelPackage.CHANGE_IMPACT__IMPACTS:
				return getImpacts();
			case ForecastModelPackage.CHANGE_IMPACT__CHANGE:
				return getChange();
			case ForecastModelPackage.CHANGE_IMPACT__CHANGESET_KEY:
				if (resolve) return getChangesetKey();
				return basicGetChangesetKey();
			case ForecastModelPackage.CHANGE_IMPACT__MESSAGES:
				return getMessages();
			case ForecastModelPackage.CHANGE_IMPACT__CHANGE_OBJECT:
				return getChangeObject();
			case ForecastModelPackage.CHANGE_IMPACT__AUTHOR:
				return getAuthor();
			case ForecastModelPackage.CHANGE_IMPACT__CAN_ROLLBACK:
				return isCanRollback();
			case ForecastModelPackage.CHANGE_IMPACT__RULE_RESPONSES:
				return getRuleResponses();
			case ForecastModelPackage.CHANGE_IMPACT__SQL:
				return getSql();
			case ForecastModelPackage.CHANGE_IMPACT__FAILURE_MESSAGE:
				return getFailureMessage();
			case ForecastModelPackage.CHANGE_IMPACT__SKIPPED:
				return isSkipped();
			case ForecastModelPackage.CHANGE_IMPACT__INSERT_ORDER:
				return getInsertOrder();
			case ForecastModelPackage.CHANGE_IMPACT__SCHEMA:
				return getSchema();
			case ForecastModelPackage.CHANGE_IMPACT__COMMAND_OUTPUT:
				return getCommandOutput();
			case ForecastModelPackage.CHANGE_IMPACT__COMMAND_OUTPUT_FILENAME:
				return getCommandOutputFilename();
			case ForecastModelPackage.CHANGE_IMPACT__DURATION_MS:
				return getDurationMS();
			case ForecastModelPackage.CHANGE_IMPACT__DMC_OPERATION_ID:
				return getDmcOperationId();
			case ForecastModelPackage.CHANGE_IMPACT__OPERATION_TYPE:
				return getOperationType();
			case ForecastModelPackage.CHANGE_IMPACT__NUMBER_OF_LINES:
				return getNumberOfLines();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ForecastModelPackage.CHANGE_IMPACT__IMPACTS:
				getImpacts().clear();
				getImpacts().addAll((Collection<? extends Impact>)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__CHANGE:
				setChange((String)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__CHANGESET_KEY:
				setChangesetKey((ChangesetKey)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__MESSAGES:
				getMessages().clear();
				getMessages().addAll((Collection<? extends Message>)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__CHANGE_OBJECT:
				setChangeObject(newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__AUTHOR:
				setAuthor((String)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__CAN_ROLLBACK:
				setCanRollback((Boolean)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__RULE_RESPONSES:
				getRuleResponses().clear();
				getRuleResponses().addAll((Collection<? extends RuleResponse>)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__SQL:
				getSql().clear();
				getSql().addAll((Collection<? extends String>)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__FAILURE_MESSAGE:
				setFailureMessage((String)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__SKIPPED:
				setSkipped((Boolean)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__INSERT_ORDER:
				setInsertOrder((Integer)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__SCHEMA:
				setSchema((String)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__COMMAND_OUTPUT:
				setCommandOutput((String)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__COMMAND_OUTPUT_FILENAME:
				setCommandOutputFilename((String)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__DURATION_MS:
				setDurationMS((Long)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__DMC_OPERATION_ID:
				setDmcOperationId((String)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__OPERATION_TYPE:
				setOperationType((String)newValue);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__NUMBER_OF_LINES:
				setNumberOfLines((Long)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ForecastModelPackage.CHANGE_IMPACT__IMPACTS:
				getImpacts().clear();
				return;
			case ForecastModelPackage.CHANGE_IMPACT__CHANGE:
				setChange(CHANGE_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__CHANGESET_KEY:
				setChangesetKey((ChangesetKey)null);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__MESSAGES:
				getMessages().clear();
				return;
			case ForecastModelPackage.CHANGE_IMPACT__CHANGE_OBJECT:
				setChangeObject(CHANGE_OBJECT_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__AUTHOR:
				setAuthor(AUTHOR_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__CAN_ROLLBACK:
				setCanRollback(false);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__RULE_RESPONSES:
				getRuleResponses().clear();
				return;
			case ForecastModelPackage.CHANGE_IMPACT__SQL:
				getSql().clear();
				return;
			case ForecastModelPackage.CHANGE_IMPACT__FAILURE_MESSAGE:
				setFailureMessage(FAILURE_MESSAGE_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__SKIPPED:
				setSkipped(false);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__INSERT_ORDER:
				setInsertOrder(INSERT_ORDER_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__SCHEMA:
				setSchema(SCHEMA_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__COMMAND_OUTPUT:
				setCommandOutput(COMMAND_OUTPUT_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__COMMAND_OUTPUT_FILENAME:
				setCommandOutputFilename(COMMAND_OUTPUT_FILENAME_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__DURATION_MS:
				setDurationMS(DURATION_MS_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__DMC_OPERATION_ID:
				setDmcOperationId(DMC_OPERATION_ID_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__OPERATION_TYPE:
				setOperationType(OPERATION_TYPE_EDEFAULT);
				return;
			case ForecastModelPackage.CHANGE_IMPACT__NUMBER_OF_LINES:
				setNumberOfLines(NUMBER_OF_LINES_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ForecastModelPackage.CHANGE_IMPACT__IMPACTS:
				return impacts != null && !impacts.isEmpty();
			case ForecastModelPackage.CHANGE_IMPACT__CHANGE:
				return CHANGE_EDEFAULT == null ? change != null : !CHANGE_EDEFAULT.equals(change);
			case ForecastModelPackage.CHANGE_IMPACT__CHANGESET_KEY:
				return changesetKey != null;
			case ForecastModelPackage.CHANGE_IMPACT__MESSAGES:
				return messages != null && !messages.isEmpty();
			case ForecastModelPackage.CHANGE_IMPACT__CHANGE_OBJECT:
				return CHANGE_OBJECT_EDEFAULT == null ? changeObject != null : !CHANGE_OBJECT_EDEFAULT.equals(changeObject);
			case ForecastModelPackage.CHANGE_IMPACT__AUTHOR:
				return AUTHOR_EDEFAULT == null ? author != null : !AUTHOR_EDEFAULT.equals(author);
			case ForecastModelPackage.CHANGE_IMPACT__CAN_ROLLBACK:
				return canRollback != CAN_ROLLBACK_EDEFAULT;
			case ForecastModelPackage.CHANGE_IMPACT__RULE_RESPONSES:
				return ruleResponses != null && !ruleResponses.isEmpty();
			case ForecastModelPackage.CHANGE_IMPACT__SQL:
				return sql != null && !sql.isEmpty();
			case ForecastModelPackage.CHANGE_IMPACT__FAILURE_MESSAGE:
				return FAILURE_MESSAGE_EDEFAULT == null ? failureMessage != null : !FAILURE_MESSAGE_EDEFAULT.equals(failureMessage);
			case ForecastModelPackage.CHANGE_IMPACT__SKIPPED:
				return skipped != SKIPPED_EDEFAULT;
			case ForecastModelPackage.CHANGE_IMPACT__INSERT_ORDER:
				return insertOrder != INSERT_ORDER_EDEFAULT;
			case ForecastModelPackage.CHANGE_IMPACT__SCHEMA:
				return SCHEMA_EDEFAULT == null ? schema != null : !SCHEMA_EDEFAULT.equals(schema);
			case ForecastModelPackage.CHANGE_IMPACT__COMMAND_OUTPUT:
				return COMMAND_OUTPUT_EDEFAULT == null ? commandOutput != null : !COMMAND_OUTPUT_EDEFAULT.equals(commandOutput);
			case ForecastModelPackage.CHANGE_IMPACT__COMMAND_OUTPUT_FILENAME:
				return COMMAND_OUTPUT_FILENAME_EDEFAULT == null ? commandOutputFilename != null : !COMMAND_OUTPUT_FILENAME_EDEFAULT.equals(commandOutputFilename);
			case ForecastModelPackage.CHANGE_IMPACT__DURATION_MS:
				return durationMS != DURATION_MS_EDEFAULT;
			case ForecastModelPackage.CHANGE_IMPACT__DMC_OPERATION_ID:
				return DMC_OPERATION_ID_EDEFAULT == null ? dmcOperationId != null : !DMC_OPERATION_ID_EDEFAULT.equals(dmcOperationId);
			case ForecastModelPackage.CHANGE_IMPACT__OPERATION_TYPE:
				return OPERATION_TYPE_EDEFAULT == null ? operationType != null : !OPERATION_TYPE_EDEFAULT.equals(operationType);
			case ForecastModelPackage.CHANGE_IMPACT__NUMBER_OF_LINES:
				return numberOfLines != NUMBER_OF_LINES_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (change: ");
		result.append(change);
		result.append(", changeObject: ");
		result.append(changeObject);
		result.append(", author: ");
		result.append(author);
		result.append(", canRollback: ");
		result.append(canRollback);
		result.append(", sql: ");
		result.append(sql);
		result.append(", failureMessage: ");
		result.append(failureMessage);
		result.append(", skipped: ");
		result.append(skipped);
		result.append(", insertOrder: ");
		result.append(insertOrder);
		result.append(", schema: ");
		result.append(schema);
		result.append(", commandOutput: ");
		result.append(commandOutput);
		result.append(", commandOutputFilename: ");
		result.append(commandOutputFilename);
		result.append(", durationMS: ");
		result.append(durationMS);
		result.append(", dmcOperationId: ");
		result.append(dmcOperationId);
		result.append(", operationType: ");
		result.append(operationType);
		result.append(", numberOfLines: ");
		result.append(numberOfLines);
		result.append(')');
		return result.toString();
	}
	
	
	/**
	 * Returns a key made of the change id, author and change,
	 * separated by "::".
	 */
	@Override
	public String getKeyString() {
		String id = this.changesetKey.getChangeId();
		return String.format("%s::%s::%s", id, this.author, this.change); 
	}
	
	/**
	 * Loads the data of a ChangeImpact saved in the AuditDB into this
	 * object, together with its SQL strings.
	 */
	@Override
	public AuditDbReturn load(Connection connection,
			long changeImpactId) {
		ResultSet rs = null;
		AuditDbReturn ret = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		String sql = "SELECT * FROM " + ChangeImpactImpl.CHANGE_IMPACTS_TABLENAME + " WHERE ID = ?";
		try (PreparedStatement stmt = connection.prepareStatement(sql);) {
            stmt.setLong(1, changeImpactId);
            rs = stmt.executeQuery();
            // only the first row is used
            while (rs.next()) {
            	this.setCanRollback(rs.getBoolean("CAN_ROLLBACK"));
            	this.setChange(rs.getString("CHANGE_DESCRIPTION"));
            	this.setFailureMessage(rs.getString("FAILURE_MESSAGE"));
            	this.setSkipped(rs.getBoolean("SKIPPED"));
            	this.setSchema(rs.getString("SCHEMA_NAME"));
            	this.setCommandOutput(rs.getString("COMMAND_OUTPUT"));
            	this.setDurationMS(rs.getLong("DURATION_MS"));
                break;
            }
            loadChangeImpactSql(connection, changeImpactId);

        } catch(SQLException sqle) {
        	ret.setReturnCode(1);
	        String stackTrace = ForecastModelUtil.getStackTrace(sqle);
	        ret.setStackTrace(stackTrace);
	        ret.setMessage(sqle.getMessage());
        }
		finally {
			try {
	            if (rs != null)
	                rs.close();
	        } 
			catch (SQLException sqle) {
	        	ret.setReturnCode(1);
	        	String stackTrace = ForecastModelUtil.getStackTrace(sqle);
	        	ret.setStackTrace(stackTrace);
	        	ret.setMessage(sqle.getMessage());
	        }
        }
		return ret;
	}
	
	/**
	 * Save a ChangeImpact to the AuditDB.
	 */
	@Override
	public AuditDbReturn save(DBType dbType, Connection connection,
			long operationsId,
			ColumnTruncator columnTruncator) {
		
		
		AuditDbReturn returnRec = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		
		if (columnTruncator == null) {
			columnTruncator = new ColumnTruncatorForAudit();
		}
		
		PreparedStatement statement = null;
		try {
			int changesetDetailsId;
			int index;
			int column_width;
			
			ChangesetKey changesetKey = this.getChangesetKey(); 
			changesetDetailsId = getChangeDetailsId(connection, operationsId, changesetKey);
			if (changesetDetailsId < 0) {
				String msg = String.format("Could not save AuditDB ChangeImpact '%s' "
						+ "because I could not look up ChangesetDetails with change id '%s' "
						+ "author '%s' operationkey %d", 
						this.getChange(), changesetKey.getChangeId(), changesetKey.getAuthor(), operationsId);
				returnRec.setMessage(msg);
				returnRec.setReturnCode(1);
				return returnRec;
			}
			// get the sequence number BEFORE setting Identity_insert
			long newSequence = ForecastModelUtil.getNewSequence(dbType, connection, CHANGE_IMPACTS_TABLENAME);
			//set Identity_insert
			ForecastModelUtil.setIdentityInsert(true, dbType, connection, CHANGE_IMPACTS_TABLENAME);
			
			String columnsString = "(E_VERSION, CHANGE_DESCRIPTION, SCHEMA_NAME, CAN_ROLLBACK, FAILURE_MESSAGE, SKIPPED, "
					+ "ID, FK_OPERATIONS_ID, FK_CHANGESET_DETAILS_ID, COMMAND_OUTPUT, DURATION_MS)";
			
			String sql = ForecastModelUtil.createSqlInsertString(CHANGE_IMPACTS_TABLENAME, columnsString);
			statement = connection.prepareStatement(sql);
			index = 1;
			column_width = 4000;
			statement.setInt(index++, ForecastModelUtil.getVersion());
			statement.setString(index++, columnTruncator.truncateToWidth(this.getChange(), column_width));
			statement.setString(index++, this.getSchema());
			if (dbType.equals(DBType.POSTGRES)) {
				statement.setBoolean(index++, this.isCanRollback());
			}
			else {
				statement.setInt(index++, this.isCanRollback() ? 1 : 0);
			}
			statement.setString(index++, columnTruncator.truncateToWidth(this.getFailureMessage(),column_width));
			//skipped is a boolean in postgres and an int elsewhere
			if (dbType.equals(DBType.POSTGRES)) {
				statement.setBoolean(index++, this.isSkipped());
			}
			else {
				statement.setInt(index++, this.isSkipped() ? 1 : 0);
			}
			/* ID */
			statement.setLong(index++, newSequence);
			/* FK_OPERATIONS_ID from ChangeImpact table */
			statement.setLong(index++, operationsId);
			/* FK_CHANGESET_DETAILS_ID from ChangeImpact table */
			statement.setLong(index++, changesetDetailsId);
			statement.setString(index++, this.getCommandOutput());
			statement.setLong(index++, this.getDurationMS());

			statement.executeUpdate();
			
			//reset Identity_insert
			ForecastModelUtil.setIdentityInsert(false, dbType, connection, CHANGE_IMPACTS_TABLENAME);
			
			// Save ChangeImpactSQLs
			AuditDbReturn adbReturn = saveSql(connection, this.getSql(), newSequence);
			if (adbReturn.getReturnCode() != 0) {
				return adbReturn;
			}
			
			// Save Messages
			adbReturn = saveMessages(connection, this.getMessages(), newSequence, dbType);
			if (adbReturn.getReturnCode() != 0) {
				return adbReturn;
			}
			returnRec.setReturnCode(0);
			returnRec.setMessage(null);
			returnRec.setKey(newSequence);
        } catch(SQLException sqle) {
        	returnRec.setReturnCode(1);
	        String stackTrace = ForecastModelUtil.getStackTrace(sqle);
	        returnRec.setStackTrace(stackTrace);
	        returnRec.setMessage(sqle.getMessage());
        }
		finally {
			try {
	            if (statement != null)
	            	statement.close();
	        } catch (SQLException sqle) {
	        	returnRec.setReturnCode(1);
		        String stackTrace = ForecastModelUtil.getStackTrace(sqle);
		        returnRec.setStackTrace(stackTrace);
		        returnRec.setMessage(sqle.getMessage());
	        }
        }

		return returnRec;
	}
	
	
	

	
	/**
	* Look up the CHANGESET_DETAILS id for a changeset key within an operation.
	* @return the id, or -1 if none is found
	*/
	private int getChangeDetailsId(Connection conn, long operationsId, ChangesetKey changesetKey) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT ID FROM CHANGESET_DETAILS WHERE CHANGESET_ID=? AND AUTHOR=? AND FK_OPERATIONS_ID=?";
			stmt = conn.prepareStatement(sql);
			
			int index = 1;
			/* CHANGESET_ID */
			stmt.setString(index++, changesetKey.getChangeId());
			/* AUTHOR */
			stmt.setString(index++, changesetKey.getAuthor());
			/* FK_OPERATIONS_ID */
			stmt.setLong(index++, operationsId);
			
			rs = stmt.executeQuery();
			while (rs.next()) {
				int changesetDetailsId = rs.getInt(1);
				return changesetDetailsId;
			}
			return -1;
		}
		finally {
			try {
	            if (stmt != null)
	            	stmt.close();
	            if (rs != null)
	            	rs.close();
	        } 
			catch(SQLException sqle) {
				throw sqle;
	        }
		}
	}
		
	/**
	* Return the AuditDBReturn object with the return code of the save.
	*/
	private AuditDbReturn saveMessages(Connection conn, EList<Message> messages, long changeImpactId, DBType csType) {
		AuditDbReturn adbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

		int i = 0;
		for (Message message : messages) {
			adbReturn = message.save(conn, changeImpactId, i, csType);
			// If the return code is anything but 0, then return it.
			if (adbReturn.getReturnCode() != 0) {
				return adbReturn;
			}
		i++;
		}
		adbReturn.setReturnCode(0);
		adbReturn.setMessage(null);
		return adbReturn;
	}
		
	/**
	* Return the AuditDBReturn object with the return code of the save.
	*/
	private AuditDbReturn saveSql(Connection conn, EList<String> sqlStrings, long changeImpactId) {
		AuditDbReturn adbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

		int i;
		int columnIndex;
		PreparedStatement stmtSql = null;
		try {
			String columnNames = "(FK_CHANGE_IMPACTS_ID, CHANGE_IMPACT_SQLS_IDX, SQL_TEXT)";
			String sql = ForecastModelUtil.createSqlInsertString(CHANGE_IMPACT_SQLS_TABLENAME, columnNames);
			stmtSql = conn.prepareStatement(sql);
			i = 0;
			for (String sqlString : sqlStrings) {
				// build the insert statement
				columnIndex = 1;
				stmtSql.setLong(columnIndex++, changeImpactId);
				stmtSql.setInt(columnIndex++, i);
				i++;
				stmtSql.setString(columnIndex++, sqlString);
				// execute the insert
				stmtSql.executeUpdate();
			}
			adbReturn.setReturnCode(0);
			adbReturn.setMessage(null);
		} catch(SQLException sqle) {
			adbReturn.setReturnCode(1);
			String stackTrace = ForecastModelUtil.getStackTrace(sqle);
			adbReturn.setStackTrace(stackTrace);
			adbReturn.setMessage(sqle.getMessage());
		}
		finally {
			try {
	            if (stmtSql != null)
	            	stmtSql.close();
	        } 
			catch (SQLException sqle) {
	        	adbReturn.setReturnCode(1);
		        String stackTrace = ForecastModelUtil.getStackTrace(sqle);
		        adbReturn.setStackTrace(stackTrace);
		        adbReturn.setMessage(sqle.getMessage());
	        }
        }
		return adbReturn;
	}
	
	/**
	 * Load ChangeImpactSQL records from table.
	 * @param connection
	 * @param changeImpactId
	 */
	private void loadChangeImpactSql(Connection connection,
			long changeImpactId) {
		ResultSet rs = null;
		AuditDbReturn ret = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		String sql = "SELECT * FROM " + ChangeImpactImpl.CHANGE_IMPACT_SQLS_TABLENAME + " WHERE FK_CHANGE_IMPACTS_ID = ?";
		try (PreparedStatement stmt = connection.prepareStatement(sql);) {
            stmt.setLong(1, changeImpactId);
            rs = stmt.executeQuery();
            while (rs.next()) {
            	this.getSql().add(rs.getString("SQL_TEXT"));
            }

        } catch(SQLException sqle) {
        	ret.setReturnCode(1);
	        String stackTrace = ForecastModelUtil.getStackTrace(sqle);
	        ret.setStackTrace(stackTrace);
	        ret.setMessage(sqle.getMessage());
        }
		finally {
			try {
	            if (rs != null)
	                rs.close();
	        } 
			catch (SQLException sqle) {
	        	ret.setReturnCode(1);
	        	String stackTrace = ForecastModelUtil.getStackTrace(sqle);
	        	ret.setStackTrace(stackTrace);
	        	ret.setMessage(sqle.getMessage());
	        }
        }
	}
	

} //ChangeImpactImpl
