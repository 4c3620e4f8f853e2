/*
 * Rolls back, or generates rollback SQL for, changesets picked from the changelog by search
 * criteria, one at a time with the newest first. runRollbackOrGenerateSqlForRollback runs the
 * steps in order: search, rerunnable filtering and validation, grouping of tag changesets with the
 * label-related changesets they cover, then a loop that picks services for each changeset.
 * Ordinary changesets get services from the two factories, keyed by a strategy string from
 * populateRollbackStrategy. Tag changesets get label-based services built by
 * createLabelRollbackData from the deployed-changeset status. Every step reports into the
 * rollbackResult shared with the superclass, whose success flag can stop the loop, and changesets
 * left over are written to it at the end.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackfacade;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.LabelUtils;
import com.dradedex.hammer.core.changelog.ChangeLogSearchService;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.LabelRollbackData;
import com.dradedex.hammer.core.rollback.LabelRollbackUtils;
import com.dradedex.hammer.core.rollback.filter.RollbackTypeRerunnable;
import com.dradedex.hammer.core.rollback.filter.exceptions.RerunableRollbackChangeSetException;
import com.dradedex.hammer.core.rollback.filter.impl.RerunableRollbackChangeSetFilter;
import com.dradedex.hammer.core.rollback.filter.impl.RerunableRollbackChangeSetValidator;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.LastDeployLabelRollbackService;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackService;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackServiceFactory;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.LastDeployLabelRollbackSqlGenerator;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.RollbackSqlGeneratorService;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.RollbackSqlGeneratorServiceFactory;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.changesetutil.AttrSearchCriteria;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import liquibase.Labels;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.impl.RollbackTypeImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chosen by RollbackFacadeFactory when the precise flag is set. The shared rollback state
 * (project, database, dbDef, output files, listener, liquibaseService, rollbackResult) is held by
 * AbstractRollbackFacade and read here through inherited fields.
 */
public class PreciseRollbackFacade extends AbstractRollbackFacade {
    private static final Logger LOGGER = LoggerFactory.getLogger(PreciseRollbackFacade.class);

    /**
     * The strategy string handed to both factories. Its three %s slots take id, author and
     * rollback script path, and the path is left empty when no script applies.
     */
    private static final String ROLLBACK_BY_CHANGE_ID_AND_AUTHOR_FORMAT = "CHANGEID_AUTHOR:id=%s||author=%s||path=%s";

    /**
     * Passed unchanged to ChangeLogSearchService.searchChangeSets on every run.
     */
    private final List<AttrSearchCriteria> searchCriteria;
    private final ChangeLogSearchService changeLogSearchService;
    private final RerunableRollbackChangeSetFilter rerunableRollbackChangeSetFilter;
    private final RerunableRollbackChangeSetValidator rerunableRollbackChangeSetValidator;
    private final RollbackServiceFactory rollbackServiceFactory;
    private final RollbackSqlGeneratorServiceFactory sqlGeneratorServiceFactory;
    /**
     * Used only for tag-changeset rollbacks; ordinary changesets use the inherited listener
     * through the rollback service factory.
     */
    private final ChangeExecListener labelListener;

    public PreciseRollbackFacade(Project project, Database database, DatabaseDef dbDef, File reportFileWorkingDir,
                                 File outputSQL, ChangeExecListener listener,
                                 DradedexLiquibaseService liquibaseService, ChangeLogSearchService changeLogSearchService,
                                 DeployResult rollbackResult, List<AttrSearchCriteria> searchCriteria,
                                 RollbackServiceFactory rollbackServiceFactory,
                                 RollbackSqlGeneratorServiceFactory sqlGeneratorServiceFactory,
                                 RerunableRollbackChangeSetFilter rerunableRollbackChangeSetFilter,
                                 RerunableRollbackChangeSetValidator rerunableRollbackChangeSetValidator,
                                 ChangeExecListener labelListener) {
        // The superclass keeps the shared inputs, including rollbackResult, which every service
        // created in the loop writes into.
        super(project, database, dbDef, reportFileWorkingDir, outputSQL, listener, liquibaseService, rollbackResult);
        this.searchCriteria = searchCriteria;
        this.changeLogSearchService = changeLogSearchService;
        this.rollbackServiceFactory = rollbackServiceFactory;
        this.sqlGeneratorServiceFactory = sqlGeneratorServiceFactory;
        this.rerunableRollbackChangeSetFilter = rerunableRollbackChangeSetFilter;
        this.rerunableRollbackChangeSetValidator = rerunableRollbackChangeSetValidator;
        this.labelListener = labelListener;
    }

    @Override
    protected void runRollbackOrGenerateSqlForRollback(boolean shouldGenerateSql, boolean isPreview) throws Exception {
        // populateMissingTagChangeSets receives the same mutable list before the emptiness check,
        // so anything it changes in that list counts toward the check.
        List<ChangeSetType> foundChangeSets = changeLogSearchService.searchChangeSets(searchCriteria);
        changeLogSearchService.populateMissingTagChangeSets(foundChangeSets);

        if (foundChangeSets.isEmpty()) {
            rollbackResult.setRunSuccessful(false, "Nothing to roll back. No changeSets were found using that search criteria.");
            return;
        }

        // Lists.reverse returns a view backed by foundChangeSets, so the newest matching changeset
        // is handled first, and removals made through the view also shrink foundChangeSets.
        // notRollbackChangeSets is an independent copy taken before filtering, and it loses each
        // changeset only once that changeset's rollback succeeds.
        List<ChangeSetType> reverseFoundChangeSets = Lists.reverse(foundChangeSets);
        List<ChangeSetType> notRollbackChangeSets = new ArrayList<>(reverseFoundChangeSets);

        try {
            // The filter may drop changesets from the list, and the validator then checks what is
            // left. A failure in either is rethrown as a DatabaseException with the same message,
            // so the run aborts before any rollback.
            rerunableRollbackChangeSetFilter.filter(reverseFoundChangeSets);
            rerunableRollbackChangeSetValidator.validate(reverseFoundChangeSets);
        } catch (RerunableRollbackChangeSetException e) {
            throw new DatabaseException(e.getMessage(), e);
        }

        // This second check covers the case where filtering removed every changeset.
        if (reverseFoundChangeSets.isEmpty()) {
            rollbackResult.setRunSuccessful(false, "Nothing to roll back. No changeSets were found using that search criteria.");
            return;
        }

        // Each tag changeset (one with a non-null tagDatabase) becomes a key mapped to the other
        // changesets it covers by labels. Those covered changesets are then taken out of the
        // iteration list, so they are rolled back through their tag's label rollback and not one
        // by one.
        Map<ChangeSetType, List<ChangeSetType>> changeSetsWithTagChangeSetAsRollbackGroupedByTagChangeSet = groupChangeSetsWithTagChangeSetAsRollbackByTagChangeSet(reverseFoundChangeSets);
        removeChangeSetsWithTagChangeSetAsRollbackFromReverseChangeSets(reverseFoundChangeSets, changeSetsWithTagChangeSetAsRollbackGroupedByTagChangeSet);

        List<DradedexChangeSetStatus> deployedChangeSets = new ArrayList<>();

        // Deployed status is read from the database only when some tag changeset exists, because
        // only createLabelRollbackData uses it.
        if (!changeSetsWithTagChangeSetAsRollbackGroupedByTagChangeSet.isEmpty()) {
            deployedChangeSets = StatusUtils.allDeployed(project, database, dbDef);
        }

        for (ChangeSetType changeSetType : reverseFoundChangeSets) {
            RollbackSqlGeneratorService sqlGeneratorService;
            RollbackService rollbackService;

            if (Objects.isNull(changeSetType.getTagDatabase())) {
                String strategy = populateRollbackStrategy(project, changeSetType);
                findAndSetRollbackScriptIfPossible(changeSetType);
                sqlGeneratorService = sqlGeneratorServiceFactory.createSqlGeneratorService(strategy, project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
                rollbackService = rollbackServiceFactory.createRollbackService(strategy, project, database, dbDef, liquibaseService, listener, rollbackResult);

            } else {
                // An empty Optional means the label rollback data could not be built. The loop
                // then stops, leaving this changeset and every later one in notRollbackChangeSets.
                Optional<LabelRollbackData> rollbackData = createLabelRollbackData(deployedChangeSets, changeSetType);
                if (rollbackData.isEmpty()) {
                    break;
                }
                sqlGeneratorService = new LastDeployLabelRollbackSqlGenerator(project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService, rollbackData.get());
                rollbackService = new LastDeployLabelRollbackService(project, database, dbDef, rollbackData.get(), labelListener, rollbackResult, liquibaseService);
            }

            // When SQL generation is requested it runs first, but rollback(isPreview) is still
            // called afterwards in both modes, with isPreview passed through unchanged.
            if (shouldGenerateSql) {
                LOGGER.info("Rollback SQL generation started");
                sqlGeneratorService.generateRollbackSql();
            }

            LOGGER.info("Rollback started");
            rollbackService.rollback(isPreview);

            // rollbackResult is shared by every service, so its flag reflects the run so far, and
            // the first failure ends the loop.
            if (rollbackResult.isRunSuccessful()) {
                removeRolledBackChangeSetsFromNotRolledBackList(notRollbackChangeSets, changeSetsWithTagChangeSetAsRollbackGroupedByTagChangeSet, changeSetType);
            } else {
                LOGGER.error("Rollback/Rollback SQL generation failed");
                break;
            }
        }
        // Any changeset still in the list, whether it failed, came after a break or was never
        // reached, is recorded on the result.
        if (!notRollbackChangeSets.isEmpty()) {
            ChangeSetAndRollbackUtils.populateDeployResultByNotRollbackedChangeSets(rollbackResult, notRollbackChangeSets);
        }
    }

    /**
     * The keys are the tag changesets of the list, and each value comes from scanning the whole
     * list again. A changeset can therefore appear under several tags, and one tag changeset can
     * appear in another tag's group. Collectors.toMap throws IllegalStateException if the same key
     * occurs twice.
     */
    private static Map<ChangeSetType, List<ChangeSetType>> groupChangeSetsWithTagChangeSetAsRollbackByTagChangeSet(List<ChangeSetType> reverseFoundChangeSets) {
        return reverseFoundChangeSets.stream()
                .filter(changeSetType -> Objects.nonNull(changeSetType.getTagDatabase()))
                .collect(Collectors.toMap(
                        key -> key,
                        value -> getChangeSetsWhichShouldBeRolledBackByTagChangeSet(reverseFoundChangeSets, value)
                ));
    }

    private static List<ChangeSetType> getChangeSetsWhichShouldBeRolledBackByTagChangeSet(List<ChangeSetType> reverseFoundChangeSets, ChangeSetType value) {
        return reverseFoundChangeSets.stream()
                .filter(changeSetType -> shouldChangeSetBeRolledBackByTagChangeSet(value, changeSetType))
                .collect(Collectors.toList());
    }

    /**
     * A changeset belongs to a tag when its id differs from the tag's id and its labels relate to
     * the tag's by either LabelUtils check. The id test keeps the tag out of its own group.
     * Authors are not compared, so a changeset that shares the tag's id under another author is
     * also left out.
     */
    private static boolean shouldChangeSetBeRolledBackByTagChangeSet(ChangeSetType tagChangeSet, ChangeSetType changeSetType) {
        boolean areIdsDifferent = !StringUtils.equals(tagChangeSet.getId(), changeSetType.getId());

        boolean areLabelsRelated =
                LabelUtils.areLabelsSimilarToTagChangeSetLabels(new Labels(tagChangeSet.getLabels()), new Labels(changeSetType.getLabels())) ||
                        LabelUtils.areChangeSetLabelsFromTagRelatedWorkflowFile(new Labels(tagChangeSet.getLabels()), new Labels(changeSetType.getLabels()));

        if (areIdsDifferent && areLabelsRelated)
            return true;
        return false;
    }

    /**
     * List.remove(Object) deletes one occurrence per call. A changeset grouped under several tags
     * goes with the first call, and later calls find nothing. Because the list is the reversed
     * view, foundChangeSets shrinks too.
     */
    private void removeChangeSetsWithTagChangeSetAsRollbackFromReverseChangeSets
            (List<ChangeSetType> reverseFoundChangeSets, Map<ChangeSetType, List<ChangeSetType>> changeSetsGroupedByTagChangeSet) {

        changeSetsGroupedByTagChangeSet.values().stream()
                .flatMap(Collection::stream)
                .forEach(reverseFoundChangeSets::remove);
    }

    /**
     * Builds the strategy from the changeset's first rollback element only. For example, id 7 and
     * author ann with no rollback elements give CHANGEID_AUTHOR:id=7||author=ann||path= . A
     * RollbackTypeRerunnable supplies its own rollback script value. A RollbackTypeImpl supplies
     * the path resolved by ChangeSetAndRollbackUtils, or empty when that path is null. Any other
     * type gets an empty path.
     */
    public static String populateRollbackStrategy(Project project, ChangeSetType changeSetType) {
        if (changeSetType.getRollback() == null || changeSetType.getRollback().isEmpty()) {
            return String.format(ROLLBACK_BY_CHANGE_ID_AND_AUTHOR_FORMAT,
                    changeSetType.getId(),
                    changeSetType.getAuthor(),
                    "");
        }

        // The rollback list is non-empty here, so the null default of getFirst is not used.
        RollbackType rollbackType = Iterables.getFirst(changeSetType.getRollback(), null);
        // This is tested before RollbackTypeImpl, so an element that is an instance of both takes
        // the rerunnable branch.
        if (rollbackType instanceof RollbackTypeRerunnable) {
            RollbackTypeRerunnable rollbackTypeRerunnable = (RollbackTypeRerunnable) rollbackType;

            return String.format(ROLLBACK_BY_CHANGE_ID_AND_AUTHOR_FORMAT,
                    changeSetType.getId(),
                    changeSetType.getAuthor(),
                    rollbackTypeRerunnable.getRollbackScript());

        } else if (rollbackType instanceof RollbackTypeImpl) {
            File rollbackScriptPath = ChangeSetAndRollbackUtils.getRollbackScriptPath(project, changeSetType);
            return String.format(ROLLBACK_BY_CHANGE_ID_AND_AUTHOR_FORMAT,
                    changeSetType.getId(),
                    changeSetType.getAuthor(),
                    rollbackScriptPath != null ? rollbackScriptPath.getPath() : "");
        }
        return String.format(ROLLBACK_BY_CHANGE_ID_AND_AUTHOR_FORMAT,
                changeSetType.getId(),
                changeSetType.getAuthor(),
                "");
    }

    /**
     * Resolves the changeset's rollback script path and, when a path exists and the changeset has
     * a rollback list, passes it to a logging check for an existing but empty file. Nothing on the
     * changeset is modified.
     */
    private void findAndSetRollbackScriptIfPossible(ChangeSetType changeSetType) {
        File rollbackScriptPath = ChangeSetAndRollbackUtils.getRollbackScriptPath(project, changeSetType);

        EList<RollbackType> rollbackType = changeSetType.getRollback();
        // A null rollback list discards any resolved path, so nothing is logged.
        if (rollbackType == null) {
            rollbackScriptPath = null;
        }
        if (rollbackScriptPath == null) {
            return;
        }

        LabelRollbackUtils.logIfRollbackFileIfExistButEmpty(rollbackScriptPath);


    }

    private Optional<LabelRollbackData> createLabelRollbackData(List<DradedexChangeSetStatus> deployedChangeSets, ChangeSetType changeSetType) {
        LabelRollbackData rollbackData = new LabelRollbackData();

        List<RanChangeSet> labelRanChangeSets = new ArrayList<>();
        // Finds the first deployed entry that matches both id and author, then takes the ran
        // changesets for the tag from that index using the tag's labels. If nothing matches, an
        // empty list is passed on and getLabelRollbackData decides the outcome.
        for (int i = 0; i < deployedChangeSets.size(); i++) {
            if (StringUtils.equals(deployedChangeSets.get(i).getId(), changeSetType.getId())
                    && StringUtils.equals(deployedChangeSets.get(i).getAuthor(), changeSetType.getAuthor())) {
                labelRanChangeSets = LabelRollbackUtils.ranChangeSetsForTag(deployedChangeSets, i, changeSetType.getLabels());
                break;
            }
        }

        // getLabelRollbackData fills rollbackData and reports success. Its summary message on
        // rollbackResult is what the error log below prints.
        boolean success = LabelRollbackUtils.getLabelRollbackData(project, labelRanChangeSets, rollbackData, rollbackResult);

        if (!success) {
            LOGGER.error("Rollback/Rollback SQL generation for tag changeSet with id [{}] and author [{}] failed with message [{}]",
                    changeSetType.getId(), changeSetType.getAuthor(), rollbackResult.getSummaryMessage());
            return Optional.empty();
        }

        // The whole deployed list is scanned, not only entries after the found index. Every ran
        // changeset whose labels come from the tag's related workflow file is added to the
        // rollback set.
        for (DradedexChangeSetStatus deployedChangeSet : deployedChangeSets) {
            if (LabelUtils.areChangeSetLabelsFromTagRelatedWorkflowFile
                    (rollbackData.getTagChangeSet().getLabels(), deployedChangeSet.getRanChangeSet().getLabels())) {
                rollbackData.getRollbackChangeSets().add(deployedChangeSet.getRanChangeSet());
            }
        }
        // These result values are overwritten for each tag changeset processed, so after the loop
        // they describe the last one.
        rollbackResult.setLastLabel(rollbackData.getTagChangeSet().getTag());
        rollbackResult.setRollbackScript(rollbackData.getRollbackScript());

        return Optional.of(rollbackData);
    }

    /**
     * Runs after each successful rollback. A tag changeset also clears its whole group, since
     * those changesets were rolled back by its label rollback. map.get is non-null here because
     * every tag changeset that reaches the loop is a key in the map.
     */
    private void removeRolledBackChangeSetsFromNotRolledBackList
            (List<ChangeSetType> notRollbackChangeSets,
             Map<ChangeSetType, List<ChangeSetType>> changeSetsWithTagChangeSetAsRollbackGroupedByTagChangeSet,
             ChangeSetType changeSetType) {

        notRollbackChangeSets.remove(changeSetType);
        if (Objects.nonNull(changeSetType.getTagDatabase())) {
            notRollbackChangeSets.removeAll(changeSetsWithTagChangeSetAsRollbackGroupedByTagChangeSet.get(changeSetType));
        }
    }
}
