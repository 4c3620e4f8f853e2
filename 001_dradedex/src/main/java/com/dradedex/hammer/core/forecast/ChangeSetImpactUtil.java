/*
 * Builds ChangeSetImpact records for changesets that will run, then fills them from the forecast's
 * per-change ChangeImpact entries. Containers are filtered first. Each remaining changeset becomes
 * an impact preset to PASS, with empty SQL and output and N/A for missing text fields.
 * updateForecastWithChangeSetImpacts then finds the ChangeImpacts matching each changeset key and
 * copies their impacts, messages and rule responses. It also rolls up duration, SQL, command
 * output and one result status.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetImpact;
import com.dradedex.db.forecastmodel.ChangeSetImpactStatus;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;

public final class ChangeSetImpactUtil {

	private ChangeSetImpactUtil() {
	}

	/**
	 * Keeps only containers whose status reports neither a newer version existing nor a newer
	 * version deployed, then converts them in input order.
	 */
	public static List<ChangeSetImpact> filterAndConvertChangeSetContainersToChangeSetImpacts(List<ChangeSetContainer> willRunChangeSetContainers) {
		final List<ChangeSetContainer> filteredChangeSetContainers =
				willRunChangeSetContainers.stream().filter(ChangeSetImpactUtil::shouldProcessChangeSetContainer).collect(Collectors.toList());
		return convertFromChangeSetContainers(filteredChangeSetContainers);
	}

	public static List<ChangeSetImpact> convertFromChangeSetContainers(List<ChangeSetContainer> changeSets) {
		return changeSets.stream()
				.map(ChangeSetContainer::getChangeSet)
				.map(ChangeSetImpactUtil::createChangeSetImpact)
				.collect(Collectors.toList());
	}

	public static ChangeSetImpact createChangeSetImpact(ChangeSetType changeSetType) {
		// A null changeset yields null, and convertFromChangeSetContainers keeps such nulls in its
		// result list.
		if (Objects.isNull(changeSetType)) {
			return null;
		}

		final ChangesetKey changesetKey = ChangeSetUtils.createKeyFromChangeSetType(changeSetType);
		final String author = changesetKey.getAuthor();
		final String createdDate = changeSetType.getCreated();
		final String labels = changeSetType.getLabels();
		final String contexts = changeSetType.getContext();
		final int version = changeSetType.getVersion();
		final VersionStrategy versionStrategy = changeSetType.getVersionStrategy();
		// With no version strategy the literal N/A is used; getOrNa below also turns a null or
		// empty strategy name into N/A.
		final String versionDeployStrategyValue = versionStrategy != null ? versionStrategy.getName() : "N/A";
		final String origFilePath = ChangeSetUtils.getChangeSetOrigFilePath(changeSetType);
		final String origFileName = ChangeSetUtils.getChangeSetOrigFileName(changeSetType);

		final ChangeSetImpact changeSetImpact = ForecastModelFactory.eINSTANCE.createChangeSetImpact();
		changeSetImpact.setChangesetKey(changesetKey);
		changeSetImpact.setAuthor(getOrNa(author));
		changeSetImpact.setCreatedDate(getOrNa(createdDate));
		changeSetImpact.setLabels(getOrNa(labels));
		changeSetImpact.setContexts(getOrNa(contexts));
		changeSetImpact.setVersion(String.valueOf(version));
		changeSetImpact.setVersionDeployStrategy(getOrNa(versionDeployStrategyValue));
		// File path and name are stored unchanged, without the N/A default.
		changeSetImpact.setOrigFilePath(origFilePath);
		changeSetImpact.setOrigFileName(origFileName);
		// Placeholders until updateForecastWithChangeSetImpacts overwrites them with values
		// derived from the matching change impacts.
		changeSetImpact.setOverallExecutedSQL("");
		changeSetImpact.setOverallExecutionOutput("");
		changeSetImpact.setOverallChangeSetResult(ChangeSetImpactStatus.PASS.getValue());
		return changeSetImpact;
	}

	public static List<ChangeSetImpact> getFailedChangeSetImpacts(Forecast forecast) {
		final List<ChangeSetImpact> failedChangeSetImpacts = new ArrayList<>();
		for (ChangeSetImpact changeSetImpact : forecast.getChangeSetImpacts()) {
			// Compares the stored result string case-insensitively, so FAIL and fail both count.
			if (StringUtils.equalsIgnoreCase("fail", changeSetImpact.getOverallChangeSetResult())) {
				failedChangeSetImpacts.add(changeSetImpact);
			}
		}
		return failedChangeSetImpacts;
	}

	public static boolean isTableImpactsExists(ChangeSetImpact changeSetImpact) {
		// True when any impact has a context-after value; false for a changeset with no impacts.
		return changeSetImpact.getImpacts().stream().anyMatch(impact -> impact.getContextAfter() != null);
	}

	public static void updateForecastWithChangeSetImpacts(Forecast forecast, List<ChangeSetImpact> changeSetImpacts, final boolean shouldReplaceChangeSetErrorsWithWarnings) {
		// The loop below walks every ChangeSetImpact now in the forecast, including any present
		// before this call. It appends to their lists rather than replacing them.
		forecast.getChangeSetImpacts().addAll(changeSetImpacts);
		final EMap<String, ChangeImpact> changeImpacts = forecast.getChangeImpacts();
		for (ChangeSetImpact changeSetImpact : forecast.getChangeSetImpacts()) {
			final ChangesetKey changeSetImpactChangesetKey = changeSetImpact.getChangesetKey();
			final List<ChangeImpact> foundChangeImpacts = ChangeImpactUtil.findChangeImpactsForChangesetKey(changeImpacts, changeSetImpactChangesetKey);
			changeSetImpact.getImpacts().addAll(extractImpacts(foundChangeImpacts));
			changeSetImpact.getMessages().addAll(extractMessages(foundChangeImpacts));
			changeSetImpact.setOverallDurationMS(computeOverallDurationMs(foundChangeImpacts));
			changeSetImpact.getRuleResponses().addAll(extractRuleResponses(foundChangeImpacts));
			changeSetImpact.setOverallExecutedSQL(extractOverallExecutedSQL(foundChangeImpacts));
			changeSetImpact.setOverallExecutionOutput(extractOverallExecutionOutput(foundChangeImpacts));
			changeSetImpact.setOverallChangeSetResult(computeOverallChangeSetResult(foundChangeImpacts, shouldReplaceChangeSetErrorsWithWarnings));
			// The found ChangeImpacts themselves are attached last, after their children have been
			// copied out above.
			changeSetImpact.getChangeImpacts().addAll(foundChangeImpacts);
		}
	}

	private static boolean shouldProcessChangeSetContainer(ChangeSetContainer changeSetContainer) {
		final DradedexChangeSetStatus dradedexChangeSetStatus = changeSetContainer.getChangeSetStatus();
		return !dradedexChangeSetStatus.isNewerVersionExists() && !dradedexChangeSetStatus.isNewerVersionDeployed();
	}

	/**
	 * Null and empty strings both become N/A; whitespace-only strings are kept.
	 */
	private static String getOrNa(String value) {
		return StringUtils.isNotEmpty(value) ? value : "N/A";
	}

	private static List<RuleResponse> extractRuleResponses(List<ChangeImpact> changeImpacts) {
		final List<RuleResponse> changeSetImpactRuleResponses = new ArrayList<>();
		for (ChangeImpact changeImpact : changeImpacts) {
			// EcoreUtil.copy gives each ChangeSetImpact its own objects, so the originals stay
			// with their ChangeImpact.
			final List<RuleResponse> copied = changeImpact.getRuleResponses().stream().map(EcoreUtil::copy).collect(Collectors.toList());
			changeSetImpactRuleResponses.addAll(copied);
		}
		return changeSetImpactRuleResponses;
	}

	private static List<Message> extractMessages(List<ChangeImpact> changeImpacts) {
		final List<Message> changeSetImpactMessages = new ArrayList<>();
		for (ChangeImpact changeImpact : changeImpacts) {
			final List<Message> copied = changeImpact.getMessages().stream().map(EcoreUtil::copy).collect(Collectors.toList());
			changeSetImpactMessages.addAll(copied);
		}
		return changeSetImpactMessages;
	}

	private static List<Impact> extractImpacts(List<ChangeImpact> changeImpacts) {
		final List<Impact> changeSetImpactImpacts = new ArrayList<>();
		for (ChangeImpact changeImpact : changeImpacts) {
			final List<Impact> copied = changeImpact.getImpacts().stream().map(EcoreUtil::copy).collect(Collectors.toList());
			changeSetImpactImpacts.addAll(copied);
		}
		return changeSetImpactImpacts;
	}

	private static String extractOverallExecutionOutput(List<ChangeImpact> changeImpacts) {
		final StringBuilder overallExecutionOutputBuilder = new StringBuilder();
		changeImpacts.forEach(changeImpact -> {
			final String changeExecutionOutput = changeImpact.getCommandOutput();
			if (StringUtils.isNotEmpty(changeExecutionOutput)) {
				// Every non-empty output is followed by a newline, so a non-empty result ends with
				// one. Duplicates are kept, unlike in the SQL roll-up below.
				overallExecutionOutputBuilder.append(changeExecutionOutput).append("\n");
			}
		});
		return overallExecutionOutputBuilder.toString();
	}

	private static String extractOverallExecutedSQL(List<ChangeImpact> changeImpacts) {
		// The LinkedHashSet drops repeated statements while keeping first-seen order. For change
		// SQL lists [a, b] and [b, c], the result is a, b and c joined by newlines, with no
		// trailing newline.
		final LinkedHashSet<String> changeImpactsGeneratedSql = new LinkedHashSet<>();
		changeImpacts.forEach(changeImpact -> changeImpactsGeneratedSql.addAll(changeImpact.getSql()));
		return changeImpactsGeneratedSql
				.stream()
				.filter(StringUtils::isNotEmpty)
				.collect(Collectors.joining("\n"));
	}

	private static long computeOverallDurationMs(List<ChangeImpact> changeImpacts) {
		// AtomicLong serves as a mutable accumulator the lambda can update. The sum over zero
		// impacts is 0, and long overflow wraps silently.
		final AtomicLong overallDurationMs = new AtomicLong(0);
		changeImpacts.forEach(changeImpact -> {
			overallDurationMs.addAndGet(changeImpact.getDurationMS());
		});
		return overallDurationMs.get();
	}

	private static String computeOverallChangeSetResult(List<ChangeImpact> changeImpacts, final boolean shouldReplaceChangeSetErrorsWithWarnings) {
		// Precedence is FAIL, then WARN, then SKIP, then PASS. A FAIL is reported as WARN when the
		// flag is set, so [SKIP, FAIL] gives WARN with the flag and FAIL without it, while [PASS,
		// SKIP] gives PASS. An empty list passes allMatch, so a changeset with no matching change
		// impacts ends as SKIP.
		if (atLeastOneChangeImpactIs(changeImpacts, ChangeSetImpactStatus.FAIL)) {
			if (shouldReplaceChangeSetErrorsWithWarnings) {
				return ChangeSetImpactStatus.WARN.getValue();
			} else {
				return ChangeSetImpactStatus.FAIL.getValue();
			}
		} else if (atLeastOneChangeImpactIs(changeImpacts, ChangeSetImpactStatus.WARN)) {
			return ChangeSetImpactStatus.WARN.getValue();
		} else if (allChangeImpactsAreSkipped(changeImpacts)) {
			return ChangeSetImpactStatus.SKIP.getValue();
		} else {
			return ChangeSetImpactStatus.PASS.getValue();
		}
	}

	private static boolean allChangeImpactsAreSkipped(List<ChangeImpact> changeImpacts) {
		return changeImpacts.stream()
				.allMatch(changeImpact -> ChangeImpactUtil.getChangeStatus(changeImpact) == ChangeSetImpactStatus.SKIP);
	}

	private static boolean atLeastOneChangeImpactIs(List<ChangeImpact> changeImpacts, ChangeSetImpactStatus changeStatus) {
		return changeImpacts.stream()
				.anyMatch(changeImpact -> ChangeImpactUtil.getChangeStatus(changeImpact) == changeStatus);
	}

}
