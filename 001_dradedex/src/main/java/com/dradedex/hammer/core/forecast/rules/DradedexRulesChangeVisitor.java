/*
 * Runs the Forecast-stage rules against each change of a database simulation and records the
 * outcome in a Forecast model. The constructor loads the default-active, non-disabled rule files
 * from the classpath, adds the caller's listener, makes sure the response query exists and names
 * the stage. For each visited change, visit assembles session objects (client info, a cloned dbDef
 * with a temporarily set credential provider, database operations, copies of the project, change
 * set and change, the targeted schema and the old model), runs the rules and restores the
 * provider. Every response is appended to the forecast; when any response fails, a ChangeImpact is
 * built and stored, predicted success is turned off and visit returns false.
 */
package com.dradedex.hammer.core.forecast.rules;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.emfinterface.InterrogatorFactory;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.forecast.ChangeImpactUtil;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.forecast.ProviderSetter;
import com.dradedex.hammer.core.forecast.rules.rulenames.RuleDescriptions;
import com.dradedex.hammer.core.rules.ClientSystemInfo;
import com.dradedex.hammer.core.rules.ProjectResources;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.rules.service.RulesService;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.SchemaBuilder;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.kie.api.event.rule.AgendaEventListener;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class DradedexRulesChangeVisitor extends AbstractRulesRunner implements ChangeVisitor {

	private final Forecast forecast;
	private final ForecastJobObject jobObject;
	private final ClientSystemInfo clientSystemInfo = new ClientSystemInfo();

	public DradedexRulesChangeVisitor(Forecast forecast, ForecastJobObject jobObject, AgendaEventListener listener) {

		// The base constructor has already created the session and read the project's linked rules
		// by the time forecast and jobObject are assigned below.
		super(jobObject.getDbDef(), jobObject.getProject());

		this.forecast = forecast;
		this.jobObject = jobObject;
		// Calls the private no-arg loadRules, which needs jobObject and therefore must follow the
		// assignments; files loaded this way are not added to ruleFileCount.
		this.loadRules();
		this.addListener(listener);
		this.attachResponseObject();
		this.setStageName("Forecast");
	}

	private void loadRules() {

		for (RuleDescriptions ruleFile : RuleDescriptions.values()) {
			// The disabled list is matched against the constant's name(), while the classpath path
			// passed below is its toString().
			if (ruleFile.isActiveByDefault() && !jobObject.getDisabledDroolRules().contains(ruleFile.name())) {
				final List<CompilerMessage> compilerMessages = this.loadRulesFileFromClasspath(ruleFile.toString());
				// getCompilerMessages returns the base class's live list, so these messages are
				// kept alongside the others.
				getCompilerMessages().addAll(compilerMessages);
			}
		}
	}

	/**
	 * Returns true when no response has a FAIL return code, false otherwise.
	 */
	@Override
	public boolean visit(Pair pair, DbModel oldModel, DbModel newModel, Collection<DbSimMessage> messages) {

		// If no driver is specified, just return true for an unterminated forecast
		if (this.getDbDef().getDriver() == null) {
			// Without a driver no rules run and nothing is added to the forecast for this change.
			return true;
		}

		ChangeSetType changeSet = pair.getChangeSet();
		EObject change = (EObject) pair.getEntryValue();

		List<Object> sessionObjects = Lists.newArrayList();
		sessionObjects.add(clientSystemInfo);

		DatabaseDef originalDbDef = this.getDbDef();

		ProviderSetter providerSetter = jobObject.getProviderSetter();
		CredentialProvider credentialProvider = null;
		// Only a DelayedCredentialDbDef supplies a credential provider; for any other dbDef the
		// provider swap below is skipped.
		if (originalDbDef instanceof DelayedCredentialDbDef) {
			credentialProvider = ((DelayedCredentialDbDef) originalDbDef).getCredentialProvider();
		}

		// The rules receive this clone, and the provider is pointed at it only for the duration of
		// executeRules.
		DatabaseDef dbDef = EMFUtil.cloneAndEncryptDbPassword(this.getDbDef());
		if (providerSetter != null && credentialProvider != null) {
			providerSetter.setProvider(dbDef, credentialProvider);
		}

		sessionObjects.add(dbDef);

		// Give the rules access to database operations for this dbDef
		DBOperations dbOperations = DBOperationsFactory.createInstance(dbDef, null, null);
		sessionObjects.add(dbOperations);

		// Add the project after setting up its own linkedresources
		ProjectResources projectResources = new ProjectResources(this.getProject());
		// Set through a static call, so the resources belong to whichever visitor ran most
		// recently.
		RuleFunctions.setProjectResources(projectResources);
		sessionObjects.add(EcoreUtil.copy(this.getProject()));

		sessionObjects.add(EcoreUtil.copy(changeSet));
		sessionObjects.add(EcoreUtil.copy(change));

		Schema schema;
		String catalogName = EMFUtil.returnFeatureValueOrNull(change, "catalogName");
		String schemaName = EMFUtil.returnFeatureValueOrNull(change, "schemaName");
		// Both names must be non-blank to pick a specific schema; a change carrying only a
		// schemaName, for example, falls back to the old model's first schema.
		if (StringUtils.isNotBlank(catalogName) && StringUtils.isNotBlank(schemaName)) {
			schema = oldModel.getSchema(catalogName, schemaName);
		} else {
			schema = oldModel.getFirstSchema();
		}

		// Add a schema built from the old model's schema that the change targets
		sessionObjects.add(new SchemaBuilder(schema).create());
		sessionObjects.add(oldModel);

		List<Response> responses = null;

		// Make sure that we reset the provider no matter what
		try {

			responses = this.executeRules(RulesService.RulesStage.Forecast, sessionObjects);

		} finally {

			if (providerSetter != null && credentialProvider != null) {
				// Runs even when rule execution throws, pointing the provider back at the original
				// dbDef.
				providerSetter.setProvider(originalDbDef, credentialProvider);
			}
		}

		boolean returnValue = true;
		EList<RuleResponse> forecastRuleResponses = forecast.getRuleResponses();

		for (Response response : responses) {
			// Each response goes into the forecast stamped with the change set id and labels,
			// including passing ones.
			RuleResponse ruleResponse = response.toRuleResponse();

			// Set some additional fields that must be set in the rule response for the
			// manager
			ruleResponse.setChangeSetId(changeSet.getId());
			ruleResponse.setLabels(changeSet.getLabels());

			forecastRuleResponses.add(ruleResponse);

			if (response.getReturnCode() == Response.ResponseType.FAIL) {
				returnValue = false;
			}
		}

		// If the return value is true there is nothing else to do
		if (returnValue == true) {
			return true;
		}

		// If the return value is false, the predicted success field must be set to false and ChangeImpact objects must be created
		ChangeImpact changeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();
		changeImpact.setAuthor(changeSet.getAuthor());

		ChangeInterrogator interrogator = InterrogatorFactory.create(change);
		// Called on the interrogator before its description is read on the next line.
		interrogator.determineCreateOrReplaceString(oldModel);
		String changeDescription = interrogator.getDescription();
		changeImpact.setChange(changeDescription);

		ChangesetKey changesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changesetKey.setAuthor(changeSet.getAuthor());
		changesetKey.setChangeId(changeSet.getId());
		changeImpact.setChangesetKey(changesetKey);

		EList<RuleResponse> ruleResponses = changeImpact.getRuleResponses();
		EList<Message> changeImpactMessages = changeImpact.getMessages();

		for (Response response : responses) {
			changeImpactMessages.add(response.toMessage());
			RuleResponse ruleResponse = response.toRuleResponse();
			ruleResponses.add(ruleResponse);

			// For every ERROR-level response the failure message is overwritten, so the last such
			// response's messages remain, and the impact is stored under the change description.
			if (ruleResponse.getLevel().equals(Level.ERROR)) {
				changeImpact.setFailureMessage(StringUtils.join(response.getMessages(), "\n"));
				forecast.getFailedChangeImpacts().put(changeDescription, changeImpact);
			}

			// Set some additional fields that must be set in the rule response for the
			// manager
			response.setChangeSetId(changeSet.getId());
		}

		// Stores or updates the impact in the forecast whether or not any response reached ERROR
		// level.
		ChangeImpactUtil.storeOrUpdateChangeImpact(forecast, changeImpact);

		// Success is only ever switched off here, so one failing change leaves the whole forecast
		// predicted to fail.
		if (forecast.isPredictedSuccess()) {
			forecast.setPredictedSuccess(false);
		}

		return false;
	}
}
