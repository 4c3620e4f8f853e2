/*
 * Replays changes one at a time against a database model that it holds and replaces after each
 * step, so each build call sees the results of earlier calls. For each change, every rules visitor
 * is consulted first. Dradedex preconditions are then matched against the change sets that have
 * already run, and only after both pass does the change's simulation operation run. Messages from
 * the rules and from the operation are attached to the new model and also gathered in this
 * builder. An optional forecast visitor is shown the model before and after each applied change.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.DbModelBuilder;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SimModelBuilder {
    /**
     * Replaced by the result of each applied change; it must start non-null, which build asserts.
     */
    private DbModel currentModel;
    private final List<DbSimMessage> messages = Lists.newArrayList();
    private final ChangeVisitor forecastVisitor;
    private final List<ChangeVisitor> rulesVisitors;
    private final Logger log = LoggerFactory.getLogger(this.getClass());
    /**
     * Change sets already run; consulted only when a change is part of a Dradedex precondition.
     */
    private List<ChangeSetContainer> haveRun;
    /**
     * Read once per builder from the system property dradedex.debugwalk; any value other than
     * "true" (ignoring case) leaves the extra dump off.
     */
    private boolean debugWalk = Boolean.parseBoolean(System.getProperty("dradedex.debugwalk", "false"));

    SimModelBuilder(DbModel givenModel, List<ChangeSetContainer> haveRun, List<ChangeVisitor> rulesVisitors, ChangeVisitor forecastVisitor) {
        this.currentModel = givenModel;
        this.haveRun = haveRun;
        this.forecastVisitor = forecastVisitor;
        // A null rules list becomes an empty one, so the rules loop in build runs zero times
        // instead of failing.
        if (rulesVisitors != null) {
            this.rulesVisitors = rulesVisitors;
        } else {
            this.rulesVisitors = Lists.newArrayList();
        }
    }

    /**
     * Applies a single change to the current model and returns the resulting model.
     */
    public DbModel build(Pair pair, boolean needForecast) {
        // Only enforced when the JVM runs with assertions enabled.
        assert currentModel != null : "currentModel must never be null";

        DbModel oldModel;
        if (needForecast) {
            //we will give this to the forecastVisitor - it needs the model at the time the changes were applied, so we need to clone
            oldModel = new DbModelBuilder(currentModel).create("oldModel");
        } else {
            oldModel = currentModel;
        }

        Object entryValue = pair.getEntryValue();
        // A non-EObject entry returns the model unchanged, with no rules run and no change set
        // recorded.
        if (!(entryValue instanceof EObject)) {
            log.debug("Not EObject: Skipping {}", entryValue);
            return currentModel;
        }

        EObject eObj = (EObject) entryValue;
        boolean oneDidNotPass = false;
        SimOp change = SimOpFactory.create(eObj);
        Result rulesResult = new Result();
        // Every rules visitor runs even after one fails, so each can report. Any single failure
        // then returns the unchanged model, and the messages gathered in rulesResult are not kept.
        for (ChangeVisitor rulesVisitor : rulesVisitors) {
            boolean passed = rulesVisitor.visit(pair, currentModel, currentModel, rulesResult.messages);
            if(!passed) {
                oneDidNotPass = true;
            }
        }
        if (oneDidNotPass) {
            return currentModel;
        }

        // Only Dradedex preconditions are checked against haveRun; a failing one skips the change
        // without running it.
        if (pair.isPartOfDradedexPrecondition() && preConditionFailed(pair)) {
            return currentModel;
        }

        long changeSetExecutionStartTime = System.currentTimeMillis();
        log.info("CHANGESET FORECAST STARTED: id:{} author:{} origFilePath={} origFileName={}", pair.getChangeSet().getId(), pair.getChangeSet().getAuthor(), ChangeSetUtils.getChangeSetOrigFilePath(pair.getChangeSet()), ChangeSetUtils.getChangeSetOrigFileName(pair.getChangeSet()));

        Result result = change.run(currentModel);
        long changeSetExecutionTime = System.currentTimeMillis() - changeSetExecutionStartTime;
        log.info("CHANGESET FORECAST COMPLETED in {} ms: id:{} author:{} origFilePath={} origFileName={}", changeSetExecutionTime, pair.getChangeSet().getId(), pair.getChangeSet().getAuthor(), ChangeSetUtils.getChangeSetOrigFilePath(pair.getChangeSet()), ChangeSetUtils.getChangeSetOrigFileName(pair.getChangeSet()));

        // The change set is recorded in the resulting model. Rules messages are added before the
        // operation's own messages, and only then does the new model become current.
        BuilderUtil.addChangesetToModel(result.model, pair.getChangeSet());
        result.model.getMessages().addAll(rulesResult.messages);
        result.model.getMessages().addAll(result.messages);
        currentModel = result.model;

        if (forecastVisitor != null) {
            // The visitor gets the pre-change model and the new one, plus only the operation's
            // messages, not the rules messages.
            forecastVisitor.visit(pair, oldModel, currentModel, result.messages);
        }

        // Collects operation messages across every build call on this builder.
        messages.addAll(result.messages);

        if(debugWalk) {
            debugLog(eObj);
        }
        return currentModel;
    }

    /**
     * Only a negative change-set version can pass. It is negated and must equal the version of an
     * already-run change set from the same original file path and file name; the string comparison
     * is null-safe, so two nulls match. For example, version -3 passes only if haveRun holds a
     * change set from that same file with version 3. Zero or any positive version counts as
     * failed.
     */
    private boolean preConditionFailed(Pair pair) {
        ChangeSetType modelChangeSet = pair.getChangeSet();
        int version = modelChangeSet.getVersion();
        if(version >= 0) {
            return true;
        }

        version *= -1;

        for ( ChangeSetContainer changeSetContainer : haveRun ) {
            ChangeSetType cs = changeSetContainer.getChangeSet();
            if (StringUtils.equals(modelChangeSet.getOrigFilePath(), cs.getOrigFilePath()) && StringUtils.equals(modelChangeSet.getOrigFileName(), cs.getOrigFileName())) {
                if (version == cs.getVersion()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Lists every view and table of every schema with its columns, at debug level, so output also
     * depends on the logger's configured level.
     */
    private void debugLog(EObject eObj) {
        log.debug("change:" + eObj);
        
        log.debug("Messages gathered: "+messages.size()+"    messages in model: "+currentModel.getMessages().size());
        log.debug("Views: ");
        for(Schema s : currentModel.getSchemas()) {
            for(View v : s.getViews()) {
                log.debug("\t"+s.getName()+"\t"+v.getName()+"\t"+v.getColumns()+"\n");
            }
        }
        log.debug("Tables: ");
        for(Schema s : currentModel.getSchemas()) {
            for(Table t : s.getTables()) {
                log.debug("\t"+s.getName()+"\t"+t.getName()+"\t"+t.getColumns()+"\n");
            }
        }
    }
}
