/*
 * Provides the full simulation service in three parts. createModelFromChangelog replays a
 * project's whole changelog starting from empty schemas, buildFrom builds a model from a forecast
 * job's profile, and needsForecast reports that a forecast is required. The replay assembles an
 * empty DbModelImpl from the project's simulated schemas and the changelog's quoting strategy. It
 * then gathers every change in the changelog and hands them to the inherited simulate together
 * with fresh empty lists.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbModelChangeSet;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.extensions.GenericOperationsNameMatcher;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.DbSimService;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.fromprofile.DbModelFromProfileUtil;
import com.dradedex.hammer.dbsim.service.model.DbModelImpl;
import com.dradedex.hammer.dbsim.util.SimUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class FullDbSimulator extends AbstractDbSimService implements DbSimService {

    @Override
    public DbModel createModelFromChangelog(Project project, ChangeVisitor forecastVisitor) {
        DatabaseChangeLogType changelog = project.getChangelog();
        // Name matching follows the changelog's object quoting strategy, so every operation in the
        // replay compares names under the same rule.
        OperationsNameMatcher matcher = new GenericOperationsNameMatcher(changelog.getObjectQuotingStrategy());
        Collection<Schema> simSchemas = createListOfSimSchemas(project);
        // Contexts, DBMS and major version are left null for this replay model.
        String contexts = null;
        String dbms = null;
        File resourcesPath = null;
        Integer databaseMajorVersion = null;

        try {
            // A changelog with no eResource raises UnsupportedOperationException here; the warning
            // is logged and resourcesPath stays null.
            resourcesPath = ProjectStructure.getChangelogResourcesFolder(project);
        }
        catch(UnsupportedOperationException e) {
            logger.warn("The changelog has no eResource...continuing");
        }

        List<DbSimMessage> messages = Lists.newArrayList();
        List<DbModelChangeSet> modelChangeSets = Lists.newArrayList();
        Collection<Synonym> synonyms = Lists.newArrayList();
        Collection<Trigger> triggers = Lists.newArrayList();
        DbModelImpl emptyModel = new DbModelImpl("changesetWizardModel", simSchemas, triggers, synonyms, messages,
                modelChangeSets, matcher, contexts, dbms, resourcesPath, databaseMajorVersion);
        List<Pair> allChanges = SimUtil.gatherChangeList(changelog);
        List<ChangeVisitor> unused = Lists.newArrayList();
        List<ChangeSetContainer> haveRunUnused = Lists.newArrayList();

        // The final null argument and the empty lists mean the replay starts with no changesets
        // recorded as already run.
        return simulate(emptyModel, allChanges, haveRunUnused, unused, forecastVisitor, null);
    }

	@Override
	public DbModel buildFrom(ForecastJobObject jobObject, ForecastListener listener) {
		return DbModelFromProfileUtil.buildFrom(jobObject);
	}


    @Override
    public boolean needsForecast() {
        return true;
    }
}
