/*
 * Turns a forecast's rule responses and change-impact messages into a list of
 * ForecastResponseMessage objects and shows that list in a dialog. The list starts empty and only
 * createForecastDetailMessages fills it, so call that before deploymentIssuesExist or
 * showDeploymentIssues. Rule responses are copied in their given order, and the logical-check
 * messages from change impacts are merged in exactly once. A change id that already has a rule
 * response gets no logical-check messages.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.ui.handlers.ForecastResponsesDialog;
import com.dradedex.hammer.core.forecast.rules.ForecastResponseMessage;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DeploymentIssues {

  /**
   * Matches a tag that opens with "<", may have a "?", and whose next character is not "p", up to
   * the nearest ">". For example "<b>Note</b><p>x" becomes "Note<p>x".
   */
  private static final String HTML_TAGS = "<\\??(?!p).+?>";
  private Forecast forecast;
  /**
   * Never cleared, so a second call to createForecastDetailMessages appends every message again.
   */
  private List<ForecastResponseMessage> responseMessages;

  public DeploymentIssues(Forecast forecast) {
    this.forecast = forecast;
    this.responseMessages = Lists.newArrayList();
  }

  public boolean deploymentIssuesExist() {
    return !responseMessages.isEmpty();
  }

  public void showDeploymentIssues(final String title, final String message) {
    // syncExec makes the calling thread wait until the dialog code has run on the UI thread.
    PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
      @Override
      public void run() {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        ForecastResponsesDialog dialog =
            new ForecastResponsesDialog(window.getShell(), title, message, responseMessages);

        dialog.open();
      }
    });
  }

  public void createForecastDetailMessages() {
    Map<String, String> alreadySeen = Maps.newLinkedHashMap();
    List<RuleResponse> ruleResponses = forecast.getRuleResponses();
    boolean logicalChecksHandled = false;
    for (RuleResponse response : ruleResponses) {
      // handle the logical checks once, at the first PostForecast response
      if (response.getPhase().equals("PostForecast")) {
        // The flag keeps later PostForecast responses from adding the impact messages a second
        // time.
        if (!logicalChecksHandled) {
          // alreadySeen holds only the responses handled before this one, so rule responses that
          // come later do not suppress logical checks.
          handleLogicalChecks(response.getLabels(), alreadySeen);
          logicalChecksHandled = true;
        }
      }

      // INFO responses are dropped here, but they can still trigger the logical checks above
      // because that test runs first.
      if (response.getLevel() == Level.INFO) {
        continue;
      }

      ForecastResponseMessage responseMessage =
          new ForecastResponseMessage(
              response.getChangeSetId(),
              response.getLabels(),
              response.getLevel(),
              response.getRuleName(),
              response.getPhase(),
              "%s",
              response.getOneLineMessage());
      // The key is the change set id, so any logical check for the same change that runs after
      // this point is skipped.
      alreadySeen.put(response.getChangeSetId(), response.getOneLineMessage());
      responseMessages.add(responseMessage);
    }
    if (!logicalChecksHandled) {
      // When no PostForecast response exists, the logical checks run after all responses, with
      // null labels.
      handleLogicalChecks(null, alreadySeen);
    }
  }

  private void handleLogicalChecks(String labels, Map<String, String> alreadySeen) {
    Collection<ChangeImpact> impacts = forecast.getChangeImpacts().values();
    for (ChangeImpact impact : impacts) {
      List<Message> messages = impact.getMessages();
      for (Message m : messages) {
        if (m.getLevel() == Level.INFO) {
          continue;
        }
        // strip the HTML tags from the message text, except paragraph tags
        String messageString = m.getText().replaceAll(HTML_TAGS, "");

        String changeId = impact.getChangesetKey().getChangeId();

        // This skips every message of that impact, not just one of them, because the check is per
        // change id.
        if (alreadySeen.containsKey(changeId)) {
          continue;
        }

        Level level;
        // Only messages that start with this text become warnings. Every other non-INFO message is
        // reported as an error.
        if (messageString.startsWith(
            "Changes in this script will not be simulated in Forecast. Custom rules will still apply")) {
          level = Level.WARNING;
        } else {
          level = Level.ERROR;
        }

        ForecastResponseMessage responseMessage =
            new ForecastResponseMessage(
                changeId, labels, level, "LOGICAL CHECK", "Forecast", "%s", messageString);
        responseMessages.add(responseMessage);
      }
    }
  }
}
