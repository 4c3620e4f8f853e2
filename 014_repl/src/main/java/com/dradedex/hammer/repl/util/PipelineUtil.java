package com.dradedex.hammer.repl.util;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common methods for pipeline handling for default pipeline determination
 */
public class PipelineUtil {

    private static final String PIPELINE_UNKNOWN = "UNKNOWN";

    private static Logger logger = LoggerFactory.getLogger(PipelineUtil.class);

    /**
     * Shows the message to the user unless the pipeline name is
     * {@value #PIPELINE_UNKNOWN}.
     *
     * @param message
     *            Message to show
     * @param pipelineName
     *            The determined pipeline name
     */
    public static void showPipelineName(String message, String pipelineName) {
        if (!StringUtils.equals(pipelineName, PIPELINE_UNKNOWN)) {
            ReplUtil.consoleOut(message);
        }
    }

    /**
     * This checks or selects a pipeline
     * <p>
     * If pipeline param is {@value #PIPELINE_UNKNOWN} then it assumes that our
     * developer is deploying to a database not included in any pipeline. If
     * pipeline param is something else then it must match a pipeline in the
     * project. Otherwise throw an error: can't find a pipeline matching input.
     * <p>
     * If pipeline param is not set, then look for a single pipeline in the
     * project which includes the database and select that one. If the pipeline
     * param is not set and there is not exactly one pipeline for the database,
     * {@value #PIPELINE_UNKNOWN} is returned.
     *
     * @param project
     *            The project.
     * @param dbDef
     *            DatabaseDefinition of database that is being deployed to
     * @param pipelineParameter
     *            The pipeline name given by the user, may be blank.
     * @return A representation of the pipeline to deploy to, or
     *         {@value #PIPELINE_UNKNOWN} if no single pipeline could be
     *         determined for this database.
     */
    public static String determinePipelineName(Project project, DatabaseDef dbDef,
            String pipelineParameter) throws CommandException {
        String pipelineName;
        // A blank parameter counts as not given and triggers automatic selection.
        if (StringUtils.isNotBlank(pipelineParameter)) {
            pipelineName = handleInputPipelineParameter(project, dbDef, pipelineParameter);
        } else {
            Collection<Plan> selectedPipelines = selectPipelinesFromProject(project, dbDef);
            // With zero or several pipelines for the database, the result is UNKNOWN rather than
            // an error.
            if (selectedPipelines.size() == 1) {
                Plan pipeline = selectedPipelines.iterator().next();
                pipelineName = pipeline.getName();
            } else {
                pipelineName = PIPELINE_UNKNOWN;
            }
        }
        return pipelineName;
    }

    /**
     * This handles the case where a pipeline has been submitted in param.
     * If there is a pipeline with that name containing the database, its
     * name is returned. If a pipeline with that name exists but has no
     * association with the database, throw an error; if no such pipeline
     * exists at all throw an error.
     * 
     * @param project
     *            The project.
     * @param dbDef
     *            The database definition
     * @param pipelineParameter
     *            The name of the pipeline to deploy to or which the database is
     *            part of.
     * @return The name of the pipeline to deploy to, or
     *         {@value #PIPELINE_UNKNOWN} if that was requested.
     * @throws CommandException
     *             If the pipeline does not exist or does not contain the
     *             database.
     */
    public static String handleInputPipelineParameter(Project project, DatabaseDef dbDef,
            String pipelineParameter) throws CommandException {
        String pipelineName;
        //Catch the edge case where the parameter is explicitly "unknown"
        if (StringUtils.equals(pipelineParameter, PIPELINE_UNKNOWN)) {
            pipelineName = PIPELINE_UNKNOWN;
            logger.info("Deploying to pipeline '" + PIPELINE_UNKNOWN + "'.");
        } else {
            Collection<Plan> selectedPipelines = selectPipelinesFromProject(project, dbDef);
            Collection<Plan> selected = selectPipeline(selectedPipelines, pipelineParameter);
            // If several pipelines share the name, the first in project order is used.
            if (selected.size() > 0) {
                Plan plan = selected.iterator().next();
                pipelineName = plan.getName();
            } else {
                List<Plan> allPipelines = project.getPlans();
                Collection<String> pipelineNames = collectPipelineNames(allPipelines);
                Collection<Plan> anySelectedPipeline = selectPipeline(allPipelines, pipelineParameter);
                // The two errors separate "pipeline exists but does not contain this database"
                // from "no such pipeline"; the second one lists every pipeline name.
                if (selected.size() == 0 && anySelectedPipeline.size() > 0) {
                    throw new CommandException("The database '" + dbDef.getName() + "' is not in the specified pipeline '"
                            + pipelineParameter + "'");
                }
                throw new CommandException("The pipeline specified '" + pipelineParameter + "' does not exist in the project." +
                        "  Possible pipeline names are: " + pipelineNames);
            }
        }
        return pipelineName;
    }

    /**
     * Filters list of pipelines by name.
     */
    private static Collection<Plan> selectPipeline(Collection<Plan> pipelines, String pipelineName) {
        return pipelines.stream().filter(plan -> StringUtils.equals(pipelineName, plan.getName()))
                .collect(Collectors.toList());
    }

    /**
     * This method filters out all pipelines not pertaining to the provided database definition.
     *
     * @param project
     *            The project we're interested in.
     * @param dbDef
     *            The database definition.
     * @return A list of all pipelines for the given database.
     */
    public static List<Plan> selectPipelinesFromProject(Project project, DatabaseDef dbDef) {
        return ProjectUtil.getPipelinesForDbDef(project, dbDef);
    }

    /**
     * Simple method to make collections of the pipeline names to be displayed.
     *
     * @param plans
     *            List of all the pipelines to display names.
     */
    private static List<String> collectPipelineNames(Collection<Plan> plans) {
        return plans.stream().map(Plan::getName).collect(Collectors.toList());
    }
}
