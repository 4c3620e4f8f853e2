package com.dradedex.hammer.core.reporting;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetImpact;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.hammer.core.utils.DradedexDateUtils;
import com.google.common.collect.Lists;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class ReportUtils {

  public static final String TEMPLATE_RESOURCE_FOLDER = "/com/dradedex/hammer/reporttemplates";
  public static final String SHARED_RESOURCES_FOLDER = TEMPLATE_RESOURCE_FOLDER + "/shared_resources";

  public static final String REPORT_TEMPLATE_PATHS = "report.template.paths";
  public static final List<String> RULE_RESPONSE_SORT_ORDER = Arrays.asList("error", "fail", "warn", "pass");

  /**
   * Spaces in both database names become underscores, e.g. ("diff", "my db", "t", "html") gives
   * "diff_my_db_t_<stamp>.html". A null suffix gives a name with no dot.
   */
  public static String buildTimestampedReportName(String prefix, String refDbName, String targetDbName,
      String suffixNoDot) {
    DateFormat dformat = DradedexDateUtils.getDradedexCommonDateFormat();
    String refDbNameFixed = refDbName.replaceAll(" ", "_");
    String targetDbNameFixed = targetDbName.replaceAll(" ", "_");
    String dateTimeStamp = dformat.format(new Date());
    String name = null;

    if (suffixNoDot != null) {
      name = String.format("%s_%s_%s_%s.%s", prefix, refDbNameFixed, targetDbNameFixed, dateTimeStamp,
          suffixNoDot);
    } else {
      name = String.format("%s_%s_%s_%s", prefix, refDbNameFixed, targetDbNameFixed, dateTimeStamp);
    }
    return name;
  }

  /**
   * Returns a string indicating the duration in hours, minutes and seconds.
   *
   * @param milliseconds The duration in milliseconds
   * @return A string representing the duration
   */
  public static String formatMillisecondDuration(long milliseconds) {
    // Examples: 3723456 ms gives "1:02:03 hours", 61500 gives "1:01 minutes", 1230 gives "1.23
    // seconds".
    long msPerMinute = 60 * 1000;
    long msPerHour = 60 * msPerMinute;

    long hours = milliseconds / msPerHour;
    long hoursInMs = hours * msPerHour;
    long minutes = (milliseconds - hoursInMs) / msPerMinute;
    long minutesInMs = minutes * msPerMinute;
    long seconds = (milliseconds - hoursInMs - minutesInMs) / 1000;
    long secondsInMs = seconds * 1000;
    long remainingMs = milliseconds - hoursInMs - minutesInMs - secondsInMs;
    long remainingMsInHundreths = remainingMs / 10;

    if (hours > 0) {
      return String.format("%d:%02d:%02d hours", hours, minutes, seconds);
    } else if (minutes >= 1) {
      return String.format("%d:%02d minutes", minutes, seconds);
    } else if (seconds == 0 && remainingMsInHundreths == 0) {
      return String.format("%d.%03d seconds", seconds, remainingMs);
    } else {
      return String.format("%d.%02d seconds", seconds, remainingMsInHundreths);
    }
  }

  /**
   * Returns the last desiredLines lines, or the whole input when it has no more lines than that.
   * For "a\nb\nc" with 2 lines, the endings are [2,4], listIndex is 0, and the result is "b\nc". A
   * trailing line ending counts as one more, empty, line.
   */
  public static String getTail(String input, int desiredLines) {
    List<Integer> indices = Lists.newArrayList();

    int actualLines = findLineEndings(input, indices);

    if (actualLines <= desiredLines) {
      return input;
    }

    int listIndex = actualLines - desiredLines - 1;
    return input.substring(indices.get(listIndex));
  }

  public static int countLines(String input) {
    List<Integer> indices = Lists.newArrayList();
    int actualLines = findLineEndings(input, indices);

    return actualLines;
  }

  /**
   * <p>
   * Scans the input string for line endings (\n, \r, or \r\n). Returns a list of
   * indices that index the position of the scanned string where the line ending
   * ends.
   * </p>
   * 
   * <p>
   * Also returns the number of lines in the input text
   * </p>
   * 
   * @param input   The input string.
   * @param indices A list that will be updated with the line ending indices
   * @return The number of lines in the input string
   */
  private static int findLineEndings(String input, List<Integer> indices) {
    // Starts at 1 because text with no line ending is still one line, including the empty string.
    int actualLines = 1;

    // "\r\n" is tried first so a Windows ending counts as one break, not two.
    Matcher m = Pattern.compile("(\r\n){1}|(\n){1}|(\r){1}").matcher(input);

    while (m.find()) {
      actualLines++;
      indices.add(m.end());
    }
    return actualLines;
  }

  /**
   * Null passes through unchanged. Only "\n" is replaced with "<br>"; a bare "\r" is kept.
   */
  public static String replaceNewLine(String input) {
    if (input == null) {
      return input;
    }

    if (input.contains("\n")) {
      input = input.replace("\n", "<br>");
    }
    return input;
  }

  /**
   * Sorts the EList of RuleResponse based on sort order. RuleResponses with a
   * given result (e.g., Fail) will be grouped in the list together.
   * 
   * @param ruleResponses An EList of RuleResponse or null
   */
  public static void sortRuleResponsesBasedOnResult(EList<RuleResponse> ruleResponses) {
    if (ruleResponses != null) {
      ECollections.sort(ruleResponses, new Comparator<RuleResponse>() {

        @Override
        public int compare(RuleResponse o1, RuleResponse o2) {
          // Results not in RULE_RESPONSE_SORT_ORDER get MAX_VALUE so they sort after all known
          // results. Integer.compare is used instead of subtraction so MAX_VALUE cannot overflow.
          int idx1 = RULE_RESPONSE_SORT_ORDER.indexOf(o1.getRuleResult().getName().toLowerCase());

          if (idx1 < 0) {
            idx1 = Integer.MAX_VALUE;
          }

          int idx2 = RULE_RESPONSE_SORT_ORDER.indexOf(o2.getRuleResult().getName().toLowerCase());

          if (idx2 < 0) {
            idx2 = Integer.MAX_VALUE;
          }

          return Integer.compare(idx1, idx2);
        }
      });
    }
  }

  /**
   * Sorts the EList of RuleResponse based on sort order. RuleResponses with a
   * given result (e.g., Fail) will be grouped in the list together. Also creates
   * a summary string of the rule response results
   *
   * @param ruleResponses An EList of RuleResponse or null
   * @return A summary of the rule responses that were analyzed
   */
  public static String sortRuleResponsesAndGetSummary(EList<RuleResponse> ruleResponses) {
    // A null list gives an empty summary and is not sorted.
    String summaryString = "";
    if (ruleResponses == null) {
      return summaryString;
    }

    sortRuleResponsesBasedOnResult(ruleResponses);

    // Rules are counted once by name even when they have several responses, while warn and fail
    // count every response.
    Set<String> uniqRules = new HashSet<>();
    int warn = 0;
    int fail = 0;

    for (RuleResponse ruleResponse : ruleResponses) {
      uniqRules.add(ruleResponse.getRuleName());

      switch (ruleResponse.getRuleResult()) {
        case WARN:
          warn++;
          break;
        case FAIL:
          fail++;
          break;
        default:
          break;
      }
    }

    int uniqSize = uniqRules.size();
    String plurality = (uniqSize > 1) ? "s" : "";

    summaryString = String.format("%d rule%s analyzed, %d warn, %d fail", uniqSize, plurality, warn, fail);

    return summaryString;
  }

  /**
   * Returns an empty string, not null, when the after-context is not a table context.
   */
  public static String getTableNameFromImpact(Impact impact) {
    ChangeContext contextAfter = impact.getContextAfter();
    if (contextAfter instanceof TableChangeContext tableChangeContextAfter) {
      return tableChangeContextAfter.getName();
    }

    return "";
  }

  /**
   * Both contexts must be present, and at least one of them must have header names.
   */
  public static boolean shouldGenerateTableImpact(Impact impact) {
    if (impact == null || impact.getContextBefore() == null || impact.getContextAfter() == null) {
      return false;
    }

    if (CollectionUtils.isNotEmpty(impact.getContextAfter().getHeaderNames())
        || CollectionUtils.isNotEmpty(impact.getContextBefore().getHeaderNames())) {
      return true;
    }

    return false;
  }

  /**
   * Get the total number of change impacts in the forecast.
   * 
   * @param changeSetImpacts the change set impacts to count over
   * @return the total number of change impacts in the forecast.
   */
  public static int getTotalChangeImpactCount(EList<ChangeSetImpact> changeSetImpacts) {
    int totalChangeImpactCount = 0;

    // Counts every ChangeImpact across all change sets. A null list throws NullPointerException
    // here.
    for (ChangeSetImpact changeSetImpact : changeSetImpacts) {
      for (ChangeImpact impact : changeSetImpact.getChangeImpacts()) {
        totalChangeImpactCount++;
      }
    }

    return totalChangeImpactCount;
  }

  /**
   * Escape special xml/html chars so rendered instead of markup
   */
  public static String encodeXML(String string) {
    return string.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
