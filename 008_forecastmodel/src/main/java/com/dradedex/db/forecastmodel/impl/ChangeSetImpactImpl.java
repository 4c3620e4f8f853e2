package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.RuleResponse;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Change Set Impact</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getChangesetKey <em>Changeset Key</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getAuthor <em>Author</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getCreatedDate <em>Created Date</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getLabels <em>Labels</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getContexts <em>Contexts</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getVersion <em>Version</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getVersionDeployStrategy <em>Version Deploy Strategy</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getOrigFileName <em>Orig File Name</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getOrigFilePath <em>Orig File Path</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getChangeImpacts <em>Change Impacts</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getOverallChangeSetResult <em>Overall Change Set Result</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getOverallExecutionOutput <em>Overall Execution Output</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getOverallExecutedSQL <em>Overall Executed SQL</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getMessages <em>Messages</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getRuleResponses <em>Rule Responses</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getImpacts <em>Impacts</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ChangeSetImpactImpl#getOverallDurationMS <em>Overall Duration MS</em>}</li>
 * </ul>
 */
public class ChangeSetImpactImpl extends EObjectImpl implements ChangeSetImpact {
	/**
	 * The cached value of the '{@link #getChangesetKey() <em>Changeset Key</em>}' reference.
	 * @see #getChangesetKey()
	 */
	protected ChangesetKey changesetKey;

	/**
	 * The default value of the '{@link #getAuthor() <em>Author</em>}' attribute.
	 * @see #getAuthor()
	 */
	protected static final String AUTHOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAuthor() <em>Author</em>}' attribute.
	 * @see #getAuthor()
	 */
	protected String author = AUTHOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getCreatedDate() <em>Created Date</em>}' attribute.
	 * @see #getCreatedDate()
	 */
	protected static final String CREATED_DATE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCreatedDate() <em>Created Date</em>}' attribute.
	 * @see #getCreatedDate()
	 */
	protected String createdDate = CREATED_DATE_EDEFAULT;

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
	 * The default value of the '{@link #getContexts() <em>Contexts</em>}' attribute.
	 * @see #getContexts()
	 */
	protected static final String CONTEXTS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContexts() <em>Contexts</em>}' attribute.
	 * @see #getContexts()
	 */
	protected String contexts = CONTEXTS_EDEFAULT;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * @see #getVersion()
	 */
	protected static final String VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * @see #getVersion()
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getVersionDeployStrategy() <em>Version Deploy Strategy</em>}' attribute.
	 * @see #getVersionDeployStrategy()
	 */
	protected static final String VERSION_DEPLOY_STRATEGY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVersionDeployStrategy() <em>Version Deploy Strategy</em>}' attribute.
	 * @see #getVersionDeployStrategy()
	 */
	protected String versionDeployStrategy = VERSION_DEPLOY_STRATEGY_EDEFAULT;

	/**
	 * The default value of the '{@link #getOrigFileName() <em>Orig File Name</em>}' attribute.
	 * @see #getOrigFileName()
	 */
	protected static final String ORIG_FILE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOrigFileName() <em>Orig File Name</em>}' attribute.
	 * @see #getOrigFileName()
	 */
	protected String origFileName = ORIG_FILE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getOrigFilePath() <em>Orig File Path</em>}' attribute.
	 * @see #getOrigFilePath()
	 */
	protected static final String ORIG_FILE_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOrigFilePath() <em>Orig File Path</em>}' attribute.
	 * @see #getOrigFilePath()
	 */
	protected String origFilePath = ORIG_FILE_PATH_EDEFAULT;

	/**
	 * The cached value of the '{@link #getChangeImpacts() <em>Change Impacts</em>}' reference list.
	 * @see #getChangeImpacts()
	 */
	protected EList<ChangeImpact> changeImpacts;

	/**
	 * The default value of the '{@link #getOverallChangeSetResult() <em>Overall Change Set Result</em>}' attribute.
	 * @see #getOverallChangeSetResult()
	 */
	protected static final String OVERALL_CHANGE_SET_RESULT_EDEFAULT = "pass";

	/**
	 * The cached value of the '{@link #getOverallChangeSetResult() <em>Overall Change Set Result</em>}' attribute.
	 * @see #getOverallChangeSetResult()
	 */
	protected String overallChangeSetResult = OVERALL_CHANGE_SET_RESULT_EDEFAULT;

	/**
	 * The default value of the '{@link #getOverallExecutionOutput() <em>Overall Execution Output</em>}' attribute.
	 * @see #getOverallExecutionOutput()
	 */
	protected static final String OVERALL_EXECUTION_OUTPUT_EDEFAULT = "pass";

	/**
	 * The cached value of the '{@link #getOverallExecutionOutput() <em>Overall Execution Output</em>}' attribute.
	 * @see #getOverallExecutionOutput()
	 */
	protected String overallExecutionOutput = OVERALL_EXECUTION_OUTPUT_EDEFAULT;

	/**
	 * The default value of the '{@link #getOverallExecutedSQL() <em>Overall Executed SQL</em>}' attribute.
	 * @see #getOverallExecutedSQL()
	 */
	protected static final String OVERALL_EXECUTED_SQL_EDEFAULT = "pass";

	/**
	 * The cached value of the '{@link #getOverallExecutedSQL() <em>Overall Executed SQL</em>}' attribute.
	 * @see #getOverallExecutedSQL()
	 */
	protected String overallExecutedSQL = OVERALL_EXECUTED_SQL_EDEFAULT;

	/**
	 * The cached value of the '{@link #getMessages() <em>Messages</em>}' containment reference list.
	 * @see #getMessages()
	 */
	protected EList<Message> messages;

	/**
	 * The cached value of the '{@link #getRuleResponses() <em>Rule Responses</em>}' containment reference list.
	 * @see #getRuleResponses()
	 */
	protected EList<RuleResponse> ruleResponses;

	/**
	 * The cached value of the '{@link #getImpacts() <em>Impacts</em>}' containment reference list.
	 * @see #getImpacts()
	 */
	protected EList<Impact> impacts;

	/**
	 * The default value of the '{@link #getOverallDurationMS() <em>Overall Duration MS</em>}' attribute.
	 * @see #getOverallDurationMS()
	 */
	protected static final long OVERALL_DURATION_MS_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getOverallDurationMS() <em>Overall Duration MS</em>}' attribute.
	 * @see #getOverallDurationMS()
	 */
	protected long overallDurationMS = OVERALL_DURATION_MS_EDEFAULT;

	/**
	 * Protected so that instances are made through the model factory rather than directly.
	 */
	protected ChangeSetImpactImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this object to the Change Set Impact class in the forecast model package, which the
		// reflective methods rely on.
		return ForecastModelPackage.Literals.CHANGE_SET_IMPACT;
	}

	/**
	 * Returns the key after resolving it if it is a proxy; the resolved object replaces the cached
	 * field, so later calls and basicGetChangesetKey see it without resolving again. Listeners get
	 * a RESOLVE notification only when resolution actually produced a different object.
	 */
	public ChangesetKey getChangesetKey() {
		// Resolve a proxy reference and tell listeners about the resolution
		if (changesetKey != null && changesetKey.eIsProxy()) {
			InternalEObject oldChangesetKey = (InternalEObject)changesetKey;
			changesetKey = (ChangesetKey)eResolveProxy(oldChangesetKey);
			// If resolution fails, the proxy itself comes back, so the identity check is false and
			// no RESOLVE notification is sent.
			if (changesetKey != oldChangesetKey) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldChangesetKey, changesetKey));
			}
		}
		return changesetKey;
	}

	/**
	 * Returns the cached key as stored, without resolving a proxy; eGet uses this when asked not
	 * to resolve.
	 */
	public ChangesetKey basicGetChangesetKey() {
		return changesetKey;
	}

	/**
	 * Stores the key as given, null included, and sends the old and new values so listeners can
	 * track the change; no proxy resolution happens here.
	 */
	public void setChangesetKey(ChangesetKey newChangesetKey) {
		ChangesetKey oldChangesetKey = changesetKey;
		changesetKey = newChangesetKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldChangesetKey, changesetKey));
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * Listeners are told only when the object has adapters that need notifying; the field changes
	 * either way.
	 */
	public void setAuthor(String newAuthor) {
		String oldAuthor = author;
		author = newAuthor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldAuthor, author));
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String newCreatedDate) {
		String oldCreatedDate = createdDate;
		createdDate = newCreatedDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldCreatedDate, createdDate));
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String newLabels) {
		String oldLabels = labels;
		labels = newLabels;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLabels, labels));
	}

	public String getContexts() {
		return contexts;
	}

	public void setContexts(String newContexts) {
		String oldContexts = contexts;
		contexts = newContexts;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldContexts, contexts));
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldVersion, version));
	}

	public String getVersionDeployStrategy() {
		return versionDeployStrategy;
	}

	public void setVersionDeployStrategy(String newVersionDeployStrategy) {
		String oldVersionDeployStrategy = versionDeployStrategy;
		versionDeployStrategy = newVersionDeployStrategy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldVersionDeployStrategy, versionDeployStrategy));
	}

	public String getOrigFileName() {
		return origFileName;
	}

	public void setOrigFileName(String newOrigFileName) {
		String oldOrigFileName = origFileName;
		origFileName = newOrigFileName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldOrigFileName, origFileName));
	}

	public String getOrigFilePath() {
		return origFilePath;
	}

	public void setOrigFilePath(String newOrigFilePath) {
		String oldOrigFilePath = origFilePath;
		origFilePath = newOrigFilePath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldOrigFilePath, origFilePath));
	}

	/**
	 * Created on first access. This list only references ChangeImpact objects: adding one does not
	 * move it out of its current container, and proxies in it are resolved as they are read.
	 */
	public EList<ChangeImpact> getChangeImpacts() {
		if (changeImpacts == null) {
			changeImpacts = new EObjectResolvingEList<ChangeImpact>(ChangeImpact.class, this, 9);
		}
		return changeImpacts;
	}

	public String getOverallChangeSetResult() {
		return overallChangeSetResult;
	}

	/**
	 * Replacing the value with null makes eIsSet report the field as set, because the default is
	 * "pass".
	 */
	public void setOverallChangeSetResult(String newOverallChangeSetResult) {
		String oldOverallChangeSetResult = overallChangeSetResult;
		overallChangeSetResult = newOverallChangeSetResult;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldOverallChangeSetResult, overallChangeSetResult));
	}

	public String getOverallExecutionOutput() {
		return overallExecutionOutput;
	}

	public void setOverallExecutionOutput(String newOverallExecutionOutput) {
		String oldOverallExecutionOutput = overallExecutionOutput;
		overallExecutionOutput = newOverallExecutionOutput;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldOverallExecutionOutput, overallExecutionOutput));
	}

	public String getOverallExecutedSQL() {
		return overallExecutedSQL;
	}

	public void setOverallExecutedSQL(String newOverallExecutedSQL) {
		String oldOverallExecutedSQL = overallExecutedSQL;
		overallExecutedSQL = newOverallExecutedSQL;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldOverallExecutedSQL, overallExecutedSQL));
	}

	/**
	 * Created on first access. This list contains its messages: adding a Message here takes it out
	 * of any earlier container, and eInverseRemove case 13 depends on the feature id 13 passed
	 * here.
	 */
	public EList<Message> getMessages() {
		if (messages == null) {
			messages = new EObjectContainmentEList<Message>(Message.class, this, 13);
		}
		return messages;
	}

	/**
	 * Created on first access as a containment list under feature id 14, which eInverseRemove
	 * matches to remove an element that moves elsewhere.
	 */
	public EList<RuleResponse> getRuleResponses() {
		if (ruleResponses == null) {
			ruleResponses = new EObjectContainmentEList<RuleResponse>(RuleResponse.class, this, 14);
		}
		return ruleResponses;
	}

	/**
	 * Created on first access as a containment list under feature id 15, which eInverseRemove
	 * matches to remove an element that moves elsewhere.
	 */
	public EList<Impact> getImpacts() {
		if (impacts == null) {
			impacts = new EObjectContainmentEList<Impact>(Impact.class, this, 15);
		}
		return impacts;
	}

	public long getOverallDurationMS() {
		return overallDurationMS;
	}

	/**
	 * Any long is accepted, negative values included; no range check is made.
	 */
	public void setOverallDurationMS(long newOverallDurationMS) {
		long oldOverallDurationMS = overallDurationMS;
		overallDurationMS = newOverallDurationMS;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldOverallDurationMS, overallDurationMS));
	}

	/**
	 * Breaks the containment link from this side when a contained Message, RuleResponse or Impact
	 * moves to another container. Only the containment lists 13 to 15 need this; the ChangeImpact
	 * list (9) only references its elements, so it is passed to the superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Feature ids here must match the ids used in the setters, the list constructors and the
		// other reflective methods.
		switch (featureID) {
			case 13:
				// Calling getMessages creates the list if it is still null, so basicRemove always
				// has a list to work on.
				return ((InternalEList<?>)getMessages()).basicRemove(otherEnd, msgs);
			case 14:
				return ((InternalEList<?>)getRuleResponses()).basicRemove(otherEnd, msgs);
			case 15:
				return ((InternalEList<?>)getImpacts()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Reflective getter keyed by feature id: 0 is the changeset key, 1 to 8 and 10 to 12 the
		// string attributes, 9 and 13 to 15 the lists, 16 the duration. An id not listed goes to
		// the superclass.
		switch (featureID) {
			case 0:
				// The resolve flag decides whether a proxy key is resolved or returned as it is.
				if (resolve) return getChangesetKey();
				return basicGetChangesetKey();
			case 1:
				return getAuthor();
			case 2:
				return getCreatedDate();
			case 3:
				return getLabels();
			case 4:
				return getContexts();
			case 5:
				return getVersion();
			case 6:
				return getVersionDeployStrategy();
			case 7:
				return getOrigFileName();
			case 8:
				return getOrigFilePath();
			case 9:
				return getChangeImpacts();
			case 10:
				return getOverallChangeSetResult();
			case 11:
				return getOverallExecutionOutput();
			case 12:
				return getOverallExecutedSQL();
			case 13:
				return getMessages();
			case 14:
				return getRuleResponses();
			case 15:
				return getImpacts();
			case 16:
				// The long duration is returned boxed as a Long.
				return getOverallDurationMS();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setChangesetKey((ChangesetKey)newValue);
				return;
			case 1:
				setAuthor((String)newValue);
				return;
			case 2:
				setCreatedDate((String)newValue);
				return;
			case 3:
				setLabels((String)newValue);
				return;
			case 4:
				setContexts((String)newValue);
				return;
			case 5:
				setVersion((String)newValue);
				return;
			case 6:
				setVersionDeployStrategy((String)newValue);
				return;
			case 7:
				setOrigFileName((String)newValue);
				return;
			case 8:
				setOrigFilePath((String)newValue);
				return;
			case 9:
				// Clearing first makes the list equal the given collection rather than a union of
				// old and new contents.
				getChangeImpacts().clear();
				getChangeImpacts().addAll((Collection<? extends ChangeImpact>)newValue);
				return;
			case 10:
				setOverallChangeSetResult((String)newValue);
				return;
			case 11:
				setOverallExecutionOutput((String)newValue);
				return;
			case 12:
				setOverallExecutedSQL((String)newValue);
				return;
			case 13:
				getMessages().clear();
				getMessages().addAll((Collection<? extends Message>)newValue);
				return;
			case 14:
				getRuleResponses().clear();
				getRuleResponses().addAll((Collection<? extends RuleResponse>)newValue);
				return;
			case 15:
				getImpacts().clear();
				getImpacts().addAll((Collection<? extends Impact>)newValue);
				return;
			case 16:
				// The value arrives boxed and is unboxed to a long before the setter is called.
				setOverallDurationMS((Long)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setChangesetKey((ChangesetKey)null);
				return;
			case 1:
				setAuthor(AUTHOR_EDEFAULT);
				return;
			case 2:
				setCreatedDate(CREATED_DATE_EDEFAULT);
				return;
			case 3:
				setLabels(LABELS_EDEFAULT);
				return;
			case 4:
				setContexts(CONTEXTS_EDEFAULT);
				return;
			case 5:
				setVersion(VERSION_EDEFAULT);
				return;
			case 6:
				setVersionDeployStrategy(VERSION_DEPLOY_STRATEGY_EDEFAULT);
				return;
			case 7:
				setOrigFileName(ORIG_FILE_NAME_EDEFAULT);
				return;
			case 8:
				setOrigFilePath(ORIG_FILE_PATH_EDEFAULT);
				return;
			case 9:
				getChangeImpacts().clear();
				return;
			case 10:
				// The three overall result fields go back to "pass", not to null, because that is
				// their declared default.
				setOverallChangeSetResult(OVERALL_CHANGE_SET_RESULT_EDEFAULT);
				return;
			case 11:
				setOverallExecutionOutput(OVERALL_EXECUTION_OUTPUT_EDEFAULT);
				return;
			case 12:
				setOverallExecutedSQL(OVERALL_EXECUTED_SQL_EDEFAULT);
				return;
			case 13:
				getMessages().clear();
				return;
			case 14:
				getRuleResponses().clear();
				return;
			case 15:
				getImpacts().clear();
				return;
			case 16:
				setOverallDurationMS(OVERALL_DURATION_MS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return changesetKey != null;
			case 1:
				return AUTHOR_EDEFAULT == null ? author != null : !AUTHOR_EDEFAULT.equals(author);
			case 2:
				return CREATED_DATE_EDEFAULT == null ? createdDate != null : !CREATED_DATE_EDEFAULT.equals(createdDate);
			case 3:
				return LABELS_EDEFAULT == null ? labels != null : !LABELS_EDEFAULT.equals(labels);
			case 4:
				return CONTEXTS_EDEFAULT == null ? contexts != null : !CONTEXTS_EDEFAULT.equals(contexts);
			case 5:
				return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
			case 6:
				return VERSION_DEPLOY_STRATEGY_EDEFAULT == null ? versionDeployStrategy != null : !VERSION_DEPLOY_STRATEGY_EDEFAULT.equals(versionDeployStrategy);
			case 7:
				return ORIG_FILE_NAME_EDEFAULT == null ? origFileName != null : !ORIG_FILE_NAME_EDEFAULT.equals(origFileName);
			case 8:
				return ORIG_FILE_PATH_EDEFAULT == null ? origFilePath != null : !ORIG_FILE_PATH_EDEFAULT.equals(origFilePath);
			case 9:
				// A list that has never been created and one that is empty both count as unset.
				return changeImpacts != null && !changeImpacts.isEmpty();
			case 10:
				return OVERALL_CHANGE_SET_RESULT_EDEFAULT == null ? overallChangeSetResult != null : !OVERALL_CHANGE_SET_RESULT_EDEFAULT.equals(overallChangeSetResult);
			case 11:
				return OVERALL_EXECUTION_OUTPUT_EDEFAULT == null ? overallExecutionOutput != null : !OVERALL_EXECUTION_OUTPUT_EDEFAULT.equals(overallExecutionOutput);
			case 12:
				return OVERALL_EXECUTED_SQL_EDEFAULT == null ? overallExecutedSQL != null : !OVERALL_EXECUTED_SQL_EDEFAULT.equals(overallExecutedSQL);
			case 13:
				return messages != null && !messages.isEmpty();
			case 14:
				return ruleResponses != null && !ruleResponses.isEmpty();
			case 15:
				return impacts != null && !impacts.isEmpty();
			case 16:
				// A duration of 0 counts as unset, so setting it to 0 explicitly cannot be told
				// apart from never setting it.
				return overallDurationMS != OVERALL_DURATION_MS_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (author: ");
		result.append(author);
		result.append(", createdDate: ");
		result.append(createdDate);
		result.append(", labels: ");
		result.append(labels);
		result.append(", contexts: ");
		result.append(contexts);
		result.append(", version: ");
		result.append(version);
		result.append(", versionDeployStrategy: ");
		result.append(versionDeployStrategy);
		result.append(", origFileName: ");
		result.append(origFileName);
		result.append(", origFilePath: ");
		result.append(origFilePath);
		result.append(", overallChangeSetResult: ");
		result.append(overallChangeSetResult);
		result.append(", overallExecutionOutput: ");
		result.append(overallExecutionOutput);
		result.append(", overallExecutedSQL: ");
		result.append(overallExecutedSQL);
		result.append(", overallDurationMS: ");
		result.append(overallDurationMS);
		result.append(')');
		return result.toString();
	}

} // ChangeSetImpactImpl
