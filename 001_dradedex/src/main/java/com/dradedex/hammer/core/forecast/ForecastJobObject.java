/*
 * Holds the state of one forecast job: the target database with its definition, profile and
 * project; change sets sorted into will-run, have-run and ignored containers; rule directories and
 * listeners; the original and new simulated models; output files and options. Most members are
 * plain accessors. A few views are derived: getWillRunChangeSets leaves out containers whose
 * status reports a higher version, nothingToDeploy and numberOfChangeSetsToDeploy count that
 * filtered list, and getChangeResults turns will-run containers into ChangeResult entries. Several
 * getters return the live lists, sets and map, so callers fill them directly. Start times are
 * copied on the way in and on the way out.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.ChangeResult;
import com.dradedex.hammer.core.container.ChangeContainer;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.liquibase.ext.appdba.edbplus.change.EdbplusChange;
import com.dradedex.liquibase.ext.appdba.sqlcmd.change.SqlcmdChange;
import com.dradedex.liquibase.ext.appdba.sqlplus.change.SqlplusChange;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.change.Change;
import liquibase.changelog.ChangeLogParameters;
import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.kie.api.event.rule.AgendaEventListener;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForecastJobObject {

    private DatabaseDef dbDef;
    private Database database;
    private DbProfile profile;
    /**
     * Change sets selected for deployment; the getter returns this live list, so callers add to
     * it. It feeds getWillRunChangeSets, getChangeResults, getChangeLogParameters and showReasons.
     */
    private List<ChangeSetContainer> willRunChangeSetContainers = Lists.newArrayList();
    /**
     * Change sets already applied; getChangeLogParameters falls back to these when nothing will
     * run.
     */
    private List<ChangeSetContainer> haveRunChangeSetContainers = Lists.newArrayList();
    /**
     * Change sets left out; showReasons logs their denied reasons.
     */
    private List<ChangeSetContainer> ignored = Lists.newArrayList();
    private Project project;
    private DatabaseChangeLogType workingChangelog;
    private String userName;
    private Contexts contexts;
    private LabelExpression labels;  
    private File logsDir;
    private File resourcesDir;
    /**
     * Filled only through putAll in the setter, so repeated calls merge and a later value replaces
     * an earlier one under the same key.
     */
    private Map<String, Object> dradedexChangeLogParameters = new HashMap<>();
    /**
     * No setter; callers change the set returned by the getter.
     */
    private Set<String> disabledDroolRules = new HashSet<>();
    /**
     * No setter; callers add to the list returned by the getter.
     */
    private List<StoredLogicValidation> originalValidationProblems = Lists.newArrayList();
    /**
     * Stays until clearMessages; read back as one newline-joined string.
     */
    private List<String> createErrorMessages = Lists.newArrayList();
    private File outputSQL;
    private File outputRollbackSQL;
    private File forecastRulesDir;
    private File preForecastRulesDir;
    private File postForecastRulesDir;
    private AgendaEventListener dradedexRulesListener;
    private AgendaEventListener customRulesListener;
    private DbModel originalModel;
    private DbModel newModel;
    private OperationsNameMatcher matcher;
    /**
     * Set lazily by the first getStartTime when no setter call came first.
     */
    private Date startTime;
    private ClientType clientType;
    private EnableRowCount enableRowCount;
    private boolean forecastDML;
    private boolean addNativeGenSql;
    private DeployMode deployMode;
    /**
     * Created lazily in the getter.
     */
    private List<Pair> pairsToBeForecast;
    private ProviderSetter providerSetter;
    //this option overrides some of the Dradedex Options
    private DradedexOptionsOverride dradedexOptionsOverride;
    
    private static Logger logger = LoggerFactory.getLogger(ForecastJobObject.class);
    
    public ClientType getClientType() {
    	return clientType;
    }
    
    public void setClientType(ClientType clientType) {
    	this.clientType = clientType;
    }
    
    /**
     * The first call with no start time fixes it to now, so later calls return the same instant. A
     * copy is returned, so changing it does not alter the stored time.
     */
    public Date getStartTime() {    	
    	if (startTime == null) {
    		startTime = new Date();
    	}
    	return new Date(startTime.getTime());    	
    }
    
    public void setStartTime(Date startTime) {
    	// Stores a copy; a null argument throws NullPointerException at getTime.
    	this.startTime = new Date(startTime.getTime());
    }
    
    public boolean isAddNativeGenSql() {
		return addNativeGenSql;
	}

	public void setAddNativeGenSql(boolean addNativeGenSql) {
		this.addNativeGenSql = addNativeGenSql;
	}
	
	public boolean isForecastDML() {	   
        return forecastDML;
    }
    
    public void setForecastDML(boolean forecastDML) {
    	this.forecastDML = forecastDML;
    }
    
    public DbModel getNewModel() {
    	return newModel;
    }
    
    public void setNewModel(DbModel newModel) {
    	this.newModel = newModel;
    }
    
    public DbModel getOriginalModel() {
    	return originalModel;
    }
    
    public void setOriginalModel(DbModel originalModel) {
    	this.originalModel = originalModel;
    }
    
	public AgendaEventListener getCustomRulesListener() {
		return customRulesListener;
	}

	public void setCustomRulesListener(AgendaEventListener customRulesListener) {
		this.customRulesListener = customRulesListener;
	}

    public AgendaEventListener getDradedexRulesListener() {
    	return dradedexRulesListener;
    }
    public void setDradedexRulesListener(final AgendaEventListener rulesListener) {
    	this.dradedexRulesListener = rulesListener;
    }
    
    public List<StoredLogicValidation> getOriginalValidationProblems() {
    	return originalValidationProblems;
    }
    
    public File getForecastRulesDir() {
    	return forecastRulesDir;
    }
    public void setForecastRulesDir(File rulesDir) {
    	this.forecastRulesDir = rulesDir;
    }
    public File getPreForecastRulesDir() {
    	return preForecastRulesDir;
    }
    
    public void setPreForecastRulesDir(File preForecastRulesDir) {
    	this.preForecastRulesDir = preForecastRulesDir;
    }
    
    public File getPostForecastRulesDir() {
    	return postForecastRulesDir;
    }
    
    public void setPostForecastRulesDir(File postForecastRulesDir) {
    	this.postForecastRulesDir = postForecastRulesDir;
    }
    
    /**
     * Uses the filtered will-run list, so if every will-run container reports a higher version,
     * there is nothing to deploy. The list is rebuilt on each call.
     */
    public boolean nothingToDeploy() {
    	if (getWillRunChangeSets().size() == 0) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public int numberOfChangeSetsToDeploy() {
    	return getWillRunChangeSets().size();
    }

    public DatabaseDef getDbDef() {
        return dbDef;
    }

    public Database getDatabase() {
        return database;
    }

    public void setDbDef(DatabaseDef dbDef) {
        this.dbDef = dbDef;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public DatabaseChangeLogType getWorkingChangelog() {
        return workingChangelog;
    }

    public void setWorkingChangelog(DatabaseChangeLogType changelog) {
        this.workingChangelog = changelog;
    }

	/**
	 * Parameters come from the first will-run container, else from the first have-run container,
	 * else from a new empty ChangeLogParameters.
	 */
	public ChangeLogParameters getChangeLogParameters() {
		if (!willRunChangeSetContainers.isEmpty()) {
		    ChangeSetContainer container = willRunChangeSetContainers.get(0);
		    return container.getChangeLogParameters();
		} else if (!haveRunChangeSetContainers.isEmpty()) {
		    ChangeSetContainer container = haveRunChangeSetContainers.get(0);
		    return container.getChangeLogParameters();
		} else {
			return new ChangeLogParameters();
		}
	}

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Contexts getContexts() {
        return contexts;
    }
    
    public void setLabels(final LabelExpression labels) {
    	this.labels = labels;
    }
	
    public LabelExpression getLabels() {
    	return labels;
    }

    public File getLogsDir() {
        return logsDir;
    }

    public void setLogsDir(final File logsDir) {
        this.logsDir = logsDir;
    }

    public File getResourcesDir() {
        return resourcesDir;
    }

    public void setResourcesDir(final File resourcesDir) {
        this.resourcesDir = resourcesDir;
    }

    /**
     * Merges into the existing map instead of replacing it.
     */
    public void setDradedexChangelogParameters(Map<String, Object> dradedexChangeLogParameters) {
        this.dradedexChangeLogParameters.putAll(dradedexChangeLogParameters);
    }

    public Map<String, Object> getDradedexChangelogParameters() {
        return dradedexChangeLogParameters;
    }
    
    public Set<String> getDisabledDroolRules() {
    	return disabledDroolRules;
    }
	
    public void setContexts(Contexts contexts) {
        this.contexts = contexts;
    }

    public DbProfile getProfile() {
        return profile;
    }

    public void setProfile(DbProfile profile) {
        this.profile = profile;
    }

    /**
     * Skips containers whose status reports a higher version; returns a new list, so adding to it
     * does not change the job.
     */
    public List<ChangeSetType> getWillRunChangeSets() {
        List<ChangeSetType> changeSets = Lists.newArrayList();
        for(ChangeSetContainer container : willRunChangeSetContainers) {
            DradedexChangeSetStatus changeSetStatus = container.getChangeSetStatus();
            if( ! changeSetStatus.hasHigherVersion()) {
                changeSets.add(container.getChangeSet());
            }
        }
        return changeSets;
    }

    /**
     * Unlike the will-run view, nothing is filtered out here.
     */
    public List<ChangeSetType> getHaveRunChangeSets() {
        List<ChangeSetType> changeSets = Lists.newArrayList();
        for(ChangeSetContainer container : haveRunChangeSetContainers) {
            changeSets.add(container.getChangeSet());
        }
        return changeSets;
    }
    
    public List<ChangeSetContainer> getWillRunChangeSetContainers() {
        return willRunChangeSetContainers;
    }
    
    public List<ChangeSetContainer> getHaveRunChangeSetContainers() {
    	return haveRunChangeSetContainers;
    }
    
    public List<ChangeSetContainer> getIgnoredChangeSetContainers() {
    	return ignored;
    }
    
    /**
     * Goes over every will-run container, including those that getWillRunChangeSets filters out.
     * Example: a change set with no Liquibase changes but two sqlplus entries and one sqlcmd entry
     * gives two results, one per kind rather than one per entry. These results carry the change
     * set id and author, while Liquibase change results use the two-argument constructor.
     */
    public List<ChangeResult> getChangeResults() {
        List<ChangeResult> changeResults = Lists.newArrayList();
        for(ChangeSetContainer container : willRunChangeSetContainers) {

            // A change set without Liquibase changes may hold sqlplus, sqlcmd or edbplus changes.
            if (container.getLbChanges().isEmpty()) {
                ChangeSetType changeSet = container.getChangeSet();
                List <SqlPlusType> sqlplus = changeSet.getSqlplus();

                if (sqlplus.size() > 0) {
                    SqlplusChange change = new SqlplusChange();
                    ChangeResult result = new ChangeResult(change, database, changeSet.getId(), changeSet.getAuthor());
                    changeResults.add(result);
                }

                List <SqlCmdType> sqlcmd = changeSet.getSqlcmd();

                if (sqlcmd.size() > 0) {
                    SqlcmdChange change = new SqlcmdChange();
                    ChangeResult result = new ChangeResult(change, database, changeSet.getId(), changeSet.getAuthor());
                    changeResults.add(result);
                }

                List <EdbplusType> edbplus = changeSet.getEdbplus();

                if (edbplus.size() > 0) {
                    EdbplusChange change = new EdbplusChange();
                    ChangeResult result = new ChangeResult(change, database, changeSet.getId(), changeSet.getAuthor());
                    changeResults.add(result);
                }
            }

            // For containers that reached the native branch above, this list is empty, so they add
            // only the native results.
            for (ChangeContainer changeContainer: container.getLbChanges()) {
                Change change = changeContainer.getChange();
                ChangeResult result = new ChangeResult(change, database);
                changeResults.add(result);
            }
        }
        return changeResults;
    }
    
    public DeployMode getDeployMode() {
    	return deployMode;
    }
    
    public void setDeployMode(DeployMode deployMode) {
    	this.deployMode = deployMode;    	
    }
    
    /**
     * Joined with newlines; an empty list gives an empty string.
     */
    public String getCreateErrorMessages() {
    	return StringUtils.join(createErrorMessages, "\n");
    }
    
    public void addCreateErrorMessages(List<String> messages) {
    	createErrorMessages.addAll(messages);
    }
    
    /**
     * Clears only the create error messages.
     */
    public void clearMessages() {
    	createErrorMessages.clear();
    }
    
    public File getOutputSQL() {
    	return outputSQL;
    }
    
    public void setOutputSQL(File outputSQL) {
    	this.outputSQL = outputSQL;
    }
    
    public File getOutputRollbackSQL() {
    	return outputRollbackSQL;
    }
    
    public void setOutputRollbackSQL(File outputRollbackSQL) {
    	this.outputRollbackSQL = outputRollbackSQL;
    }

	public OperationsNameMatcher getOperationsNameMatcher() {
		return matcher;
	}

	public void setOperationsNameMatcher(OperationsNameMatcher matcher) {
		this.matcher = matcher;
	}
	
	public EnableRowCount getEnableRowCount() {
		return enableRowCount;
	}

	public void setEnableRowCount(EnableRowCount enableRowCount) {
		this.enableRowCount = enableRowCount;
	}
	
	/**
	 * Logs at debug level: accepted reasons for every will-run container, without the
	 * higher-version filter, then denied reasons for every ignored container.
	 */
	public void showReasons() {
		logger.debug("");
		logger.debug("Accepted reasons:");
		logger.debug("");
		for (ChangeSetContainer container : this.getWillRunChangeSetContainers()) {
			String acceptedMessages = container.acceptedReasons();
			ChangeSetType changeSet = container.getChangeSet();
			logger.debug("Change set: " + changeSet.getAuthor() + "::" + changeSet.getId());
			logger.debug("Accepted reason: " + acceptedMessages);
			logger.debug("");
		}
		logger.debug("");
		logger.debug("Denied reasons:");
		logger.debug("");
		for (ChangeSetContainer container : this.getIgnoredChangeSetContainers()) {
			String deniedMessages = container.deniedReasons();
			ChangeSetType changeSet = container.getChangeSet();
			logger.debug("Change set: " + changeSet.getAuthor() + "::" + changeSet.getId());
			logger.debug("Denied reason  : " + deniedMessages);
			logger.debug("");
		}		
	}

	/**
	 * Never returns null, even after a null was set; in that case a new empty list replaces it on
	 * the next call.
	 */
	public List<Pair> getPairsToBeForecast() {
		if (pairsToBeForecast == null) {
			pairsToBeForecast = new ArrayList<>();
		}
		return pairsToBeForecast;
	}

	public void setPairsToBeForecast(List<Pair> pairsToBeForecast) {
		this.pairsToBeForecast = pairsToBeForecast;
	}
	
	public ProviderSetter getProviderSetter() {
		return providerSetter;
	}
	
	public void setProviderSetter(ProviderSetter providerSetter) {
		this.providerSetter = providerSetter;
	}
	
	public DradedexOptionsOverride getDradedexOptionsOverride() {
		return this.dradedexOptionsOverride;
	}
	
	public void setDradedexOptionsOverride(DradedexOptionsOverride dradedexOptionsOverride) {
		this.dradedexOptionsOverride = dradedexOptionsOverride;		
	}

}
