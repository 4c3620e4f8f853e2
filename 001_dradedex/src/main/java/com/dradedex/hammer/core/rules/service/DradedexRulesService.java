/*
 * Builds Drools knowledge from DRL rule sources, runs the rules over a batch of facts in a
 * session, and collects the Response objects the rules expose through a query named Responses.
 * createSession must be called first, because it is the only place the knowledgeBase field is
 * assigned. Each call to it replaces that base, and the loaders, queryExists, execute and
 * disposeSession all work on the latest one. execute inserts the facts, fires the rules, reads the
 * query rows and then deletes every fact so the session can run the next batch.
 */
package com.dradedex.hammer.core.rules.service;

import com.dradedex.hammer.core.forecast.rules.CompileStatus;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.dradedex.hammer.core.rules.Response;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.drools.kiesession.rulebase.InternalKnowledgeBase;
import org.drools.kiesession.rulebase.KnowledgeBaseFactory;
import org.kie.api.definition.KiePackage;
import org.kie.api.definition.rule.Query;
import org.kie.api.io.Resource;
import org.kie.api.io.ResourceType;
import org.kie.api.runtime.KieSession;
import org.kie.api.runtime.rule.FactHandle;
import org.kie.api.runtime.rule.QueryResults;
import org.kie.api.runtime.rule.QueryResultsRow;
import org.kie.internal.builder.KnowledgeBuilder;
import org.kie.internal.builder.KnowledgeBuilderError;
import org.kie.internal.builder.KnowledgeBuilderErrors;
import org.kie.internal.builder.KnowledgeBuilderFactory;
import org.kie.internal.builder.ResultSeverity;
import org.kie.internal.io.ResourceFactory;
import org.mvel2.CompileException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexRulesService
implements RulesService
{
    /**
     * Name of the query that execute reads; rule files must define a query with this name that
     * binds a variable called response to a Response object.
     */
    public static final String RESPONSES = "Responses";

    /**
     * Assigned only in createSession; every method that reads it throws a NullPointerException if
     * createSession has not run yet.
     */
    private InternalKnowledgeBase knowledgeBase;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * @see com.dradedex.hammer.core.rules.service.RulesService#createSession()
     */
    @Override
    public KieSession createSession()
    {
        // KnowledgeBase
        this.knowledgeBase = KnowledgeBaseFactory.newKnowledgeBase();
        // The session is tied to the knowledge base just created; rules reach that base afterward
        // through the load methods.
        KieSession session = knowledgeBase.newKieSession();

        return session;
    }

    /**
     * @see com.dradedex.hammer.core.rules.service.RulesService#retractRules(org.kie.api.runtime.KieSession)
     */
    @Override
    public void retractRules(KieSession session)
    {
        Collection<? extends FactHandle> factHandles = session.getFactHandles();

        // Copies the handles into an array first so the deletes below do not run while the
        // session's own handle collection is being iterated.
        FactHandle[] facts = factHandles.toArray(new FactHandle[] {});
        for (FactHandle fact : facts) {

            session.delete(fact);

        }
    }

    /**
     * @see com.dradedex.hammer.core.rules.service.RulesService#disposeSession(org.kie.api.runtime.KieSession)
     */
    @Override
    public void disposeSession(KieSession session)
    {
        // try to remove all the packages from the knowledgeBase
        Collection<KiePackage> packages = knowledgeBase.getKiePackages();
        // Removes every package by name, so execute returns an empty list until rules are loaded
        // again; the session is disposed only when it is not null.
        for (KiePackage pkg : packages)
        {
            this.knowledgeBase.removeKiePackage(pkg.getName());
        }

        // dispose of the session
        if (session != null)
            session.dispose();
    }

    /**
     * @see com.dradedex.hammer.core.rules.service.RulesService#loadSession(org.kie.api.runtime.KieSession, java.util.List)
     */
    @Override
    public void loadSession(KieSession session, List<Object> sessionObjects)
    {
        // Inserts each object as a fact in list order; an empty list inserts nothing.
        for (Object obj : sessionObjects)
        {
            session.insert(obj);
        }
    }

    /**
     * @see com.dradedex.hammer.core.rules.service.RulesService#loadRulesFromFile
     */
    @Override
    public List<CompilerMessage> loadRulesFromFile(File rulesFile)
    {
        List<CompilerMessage> messages = com.google.common.collect.Lists.newArrayList();

        // A new builder per call keeps the errors of one rules source out of the messages for
        // another.
        KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();

        if (builder == null)
            throw new RuntimeException("Unable to create KnowledgeBuilder");

        Resource newFileResource =  ResourceFactory.newFileResource(rulesFile);

        builder.add(newFileResource, ResourceType.DRL);

        // Build errors become messages but do not stop the method: whatever packages the builder
        // did produce are still added below.
        if (builder.hasErrors())
        {
            KnowledgeBuilderErrors errors = builder.getErrors();

            addErrorsToMessages(rulesFile.getPath(), messages, errors);
        }

        try
        {
            // MVEL compile failures can surface only when packages join the knowledge base; each
            // becomes one FAILED message with an empty line list and the resource's source path.
            this.knowledgeBase.addPackages(builder.getKnowledgePackages());
        }
        catch (CompileException ce)
        {
            String lines = "";
            String errorMessage = ce.getMessage();
            ResultSeverity resultSeverity = ResultSeverity.ERROR;
            CompileStatus compileStatus = mapSeverityToStatus(resultSeverity);
            CompilerMessage msg = new CompilerMessage(errorMessage, compileStatus, lines, newFileResource.getSourcePath());
            messages.add(msg);
        }

        return messages;
    }

    /**
     * @see com.dradedex.hammer.core.rules.service.RulesService#queryExists
     */
    @Override
    public boolean queryExists(String queryName) {
        boolean found = false;

        // check to see if the query was loaded
        Collection<KiePackage> kps = this.knowledgeBase.getKiePackages();
        Iterator<KiePackage> iter = kps.iterator();
        // Scans every query of every package without stopping at the first match; the result is
        // true if any query anywhere has exactly this case-sensitive name.
        while(iter.hasNext()) {
            KiePackage kp = iter.next();
            Iterator<Query> qIter = kp.getQueries().iterator();
            while(qIter.hasNext()) {
                Query q = qIter.next();
                if(q.getName().equals(queryName)) {
                    found = true;
                }
            }
        }

        return found;
    }

    /**
     * @see com.dradedex.hammer.core.rules.service.RulesService#loadRulesFromClasspath
     */
    @Override
    public List<CompilerMessage> loadRulesFromClasspath(String path)
    {
        List<CompilerMessage> messages = com.google.common.collect.Lists.newArrayList();

        KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();

        if (builder == null)
            throw new RuntimeException("Unable to create KnowledgeBuilder");

        // Same flow as loadRulesFromFile, except the DRL is looked up on the classpath and
        // messages carry the given path.
        builder.add(ResourceFactory.newClassPathResource(path), ResourceType.DRL);

        if (builder.hasErrors())
        {
            KnowledgeBuilderErrors errors = builder.getErrors();

            addErrorsToMessages(path, messages, errors);
        }

        try
        {
            this.knowledgeBase.addPackages(builder.getKnowledgePackages());
        }
        catch (CompileException ce)
        {
            String lines = "";
            String errorMessage = ce.getMessage();
            ResultSeverity resultSeverity = ResultSeverity.ERROR;
            CompileStatus compileStatus = mapSeverityToStatus(resultSeverity);
            CompilerMessage msg = new CompilerMessage(errorMessage, compileStatus, lines, path);
            messages.add(msg);
        }

        return messages;
    }

    @Override
    public void loadRulesFromInputStream(InputStream stream)
    {
        KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();

        if (builder == null)
            throw new RuntimeException("Unable to create KnowledgeBuilder");

        builder.add(ResourceFactory.newInputStreamResource(stream), ResourceType.DRL);
        // Unlike the file and classpath loaders, build errors are not collected here: the whole
        // error list is thrown as a RuntimeException and no packages are added.
        if (builder.hasErrors())
        {
            String messages = builder.getErrors().toString();
            throw new RuntimeException(messages);
        }

        this.knowledgeBase.addPackages(builder.getKnowledgePackages());
    }

    /**
     * @see com.dradedex.hammer.core.rules.service.RulesService#execute
     */
    @Override
    public List<Response> execute(RulesStage stage, KieSession session, List<Object> sessionObjects)
    {
        Collection<KiePackage> knowledgePackages = this.knowledgeBase.getKiePackages();
        // With no packages loaded, the facts are neither inserted nor fired, so the session is
        // left unchanged.
        if (knowledgePackages.size() == 0) {
            // no rules to run, return empty responses
            List<Response> responses = Lists.newArrayList();
            return responses;
        }

        loadSession(session, sessionObjects);

        session.fireAllRules();

        List<Response> responses = Lists.newArrayList();
        QueryResults results = session.getQueryResults(RESPONSES);
        // An empty result is normal when no rule produced a response; the warning is logged only
        // when the Responses query is absent from every package.
        if (results.size() == 0 && !queryExists(RESPONSES))
        {
            logger.warn("No Responses query found in rules file");
        }

        for (QueryResultsRow result : results)
        {
            // The stage name and display name are stamped on each response before the duplicate
            // check, so equality is judged on the stamped objects.
            Response response = (Response) result.get("response");
            response.setPhase(stage.name());
            response.setPhaseDisplayName(stage.getDisplayName());
            // contains uses Response.equals, so a later equal response is dropped and the first
            // one keeps its place in row order.
            if (!responses.contains(response))
                responses.add(response);
            else
                logger.debug("Duplicate rule response");
        }

        // Deleting all facts after the query is read keeps this batch out of the next execute call
        // on the same session.
        retractRules(session);

        return responses;
    }

    private void addErrorsToMessages(String resourcePath, List<CompilerMessage> messages, KnowledgeBuilderErrors errors)
    {
        for (KnowledgeBuilderError error : errors)
        {
            // The error's line numbers arrive as an int array; for example {4, 9} becomes "4, 9".
            String lines = intArrayToString(error.getLines());
            String message = error.getMessage();
            ResultSeverity resultSeverity = error.getSeverity();
            CompileStatus compileStatus = mapSeverityToStatus(resultSeverity);
            CompilerMessage msg = new CompilerMessage(message, compileStatus, lines, resourcePath);
            messages.add(msg);
        }
    }

    private CompileStatus mapSeverityToStatus(ResultSeverity resultSeverity)
    {
        // ERROR maps to FAILED, WARNING to WARNING and INFO to INFO; any other severity keeps this
        // INFO default.
        CompileStatus compileStatus = CompileStatus.INFO;
        switch (resultSeverity)
        {
        case ERROR:
            compileStatus = CompileStatus.FAILED;
            break;
        case WARNING:
            compileStatus = CompileStatus.WARNING;
            break;
        case INFO:
            compileStatus = CompileStatus.INFO;
            break;
        }
        return compileStatus;
    }

    private String intArrayToString(int[] ints)
    {
        List<Integer> integers = Lists.newArrayList();
        for (int i = 0; i < ints.length; i++)
        {
            integers.add(ints[i]);
        }
        // Joins with ", " between elements, so {12} gives "12" and an empty array gives an empty
        // string.
        return StringUtils.join(integers,", ");
    }

}
