/*
 * Holds a numeric process exit code plus user-facing messages, a metadata map keyed by the
 * METADATA_* constants and an optional Throwable. Static factories create an instance for each
 * code. Success is 0 and the failure kinds run from 1 to 5, with NOT_IN_PROJECT sharing 1 with
 * MISC_FAILURE. Equality is by identity, while compareTo orders by exit code.
 */
package com.dradedex.hammer.repl.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ExitStatus implements Comparable<ExitStatus> {
    private int exitCode;
    public static final int SUCCESS = 0;
    public static final int MISC_FAILURE = 1;
    /**
     * Has the same value as MISC_FAILURE, so the code alone cannot tell these two cases apart.
     */
    public static final int NOT_IN_PROJECT = MISC_FAILURE;
    /**
     * The codes from here on are 2, 3, 4 and 5.
     */
    public static final int CHECKSUM_DID_NOT_MATCH = MISC_FAILURE + 1;
    public static final int NO_CHANGE_SETS_FOUND = CHECKSUM_DID_NOT_MATCH + 1;
    public static final int LABELS_MATCHED_BUT_CHECKSUM_DID_NOT = NO_CHANGE_SETS_FOUND + 1;
    public static final int FILENAME_AND_FILEPATH_MATCHED_BUT_CHECKSUM_DID_NOT = LABELS_MATCHED_BUT_CHECKSUM_DID_NOT + 1;

    public static final String METADATA_REPORT_FILE_URL = "report_file_url";
    public static final String METADATA_RULE_RESPONSES = "rule_responses";
    public static final String METADATA_SQL_RULE_GENERAL_STATUS = "sql_rules_general_status";
    public static final String METADATA_FORECAST_OBJ = "forecast";
    public static final String METADATA_DEPLOY_RESULT_OBJ = "deployresult";
    public static final String METADATA_SNAPSHOT_RESULT_OBJ = "snapshotresult";
    public static final String METADATA_SNAPSHOT_LISTENER_OBJ = "snapshotlistener";
    public static final String METADATA_DIFF_REPORT_OBJ = "diffreport";
    public static final String METADATA_DIFF_CHANGELOG_REPORT_OBJ = "diffchangelogceport";
    public static final String METADATA_DIFF_CHANGELOG_FILE_STRUCTURE_OBJ = "diffchangelogfilestructure";
    public static final String METADATA_COMPILER_MESSAGES_OBJ = "compilermessage";
    public static final String METADATA_FORECAST_JOB_OBJ = "forcastjobobject";
    public static final String METADATA_AUDITABLE_STATUS_OBJ = "auditablestatus";
    public static final String METADATA_NO_OF_CHANGESETS_TO_DEPLOY = "number_of_changesets_to_deploy";
    public static final String METADATA_SUPPRESSED_EXIT_STATUS_KEY = "METADATA_SUPPRESSED_EXIT_STATUS_KEY";
    public static final String METADATA_AUDITDB_CREDENTIAL_PROVIDER_OBJ = "auditdbdelayedcredentialdbdef";
    public static final String METADATA_OPERATIONS_KEY = "operations_key";

    /**
     * getMessages hands out this live list, so callers' changes alter the status.
     */
    private List<String> messages = new ArrayList<>();
    private Map<String, Object> metadata = new HashMap<>();
    private Throwable throwable;

    public ExitStatus addMessage(String message) {
        // Null or blank messages are dropped; addMessages applies no such filter, and a null list
        // makes addAll throw NullPointerException.
        if (StringUtils.isNotBlank(message)) {
            this.messages.add(message);
        }
        return this;
    }

    public ExitStatus addMessages(List<String> messages) {
        this.messages.addAll(messages);
        return this;
    }

    public List<String> getMessages() {
        return messages;
    }

    /**
     * Each message is followed by a newline; with no messages the result is "".
     */
    public String getMessagesAsString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (String message : messages) {
            stringBuffer.append(message);
            stringBuffer.append("\n");
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the live map, so callers attach results by putting values under the METADATA_* keys.
     */
    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public ExitStatus(int exitCode) {
        this.exitCode = exitCode;
    }

    public int getExitCode() {
        return exitCode;
    }
    public boolean isSuccess() {
        if (exitCode == SUCCESS) {
            return true;
        }
        return false;
    }

    public boolean isFailure() {
        // Any code of 1 or more counts as failure; a negative code is neither success nor failure.
        if (exitCode >= MISC_FAILURE) {
            return true;
        }
        return false;
    }

    public boolean didCheckSumMatch() {
        // True for codes 2 through 5 and false for 0 and 1.
        if (exitCode >= CHECKSUM_DID_NOT_MATCH) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Renders only the number, for example "3".
        return "" + exitCode;
    }

    public static ExitStatus success() {
        return new ExitStatus(SUCCESS);
    }

    public static ExitStatus failure() {
        return new ExitStatus(MISC_FAILURE);
    }

    public static ExitStatus notInProject() {
        return new ExitStatus(NOT_IN_PROJECT);
    }

    public static ExitStatus checkSumDidNotMatch() {
        return new ExitStatus(CHECKSUM_DID_NOT_MATCH);
    }

    public static ExitStatus noChangeSetsFound() {
        return new ExitStatus(NO_CHANGE_SETS_FOUND);
    }

    public static ExitStatus labelsMatchedButChecksumDidNotMatch() {
        return new ExitStatus(LABELS_MATCHED_BUT_CHECKSUM_DID_NOT);
    }

    public static ExitStatus fileOrigMatchedButChecksumDidNotMatch() {
        return new ExitStatus(FILENAME_AND_FILEPATH_MATCHED_BUT_CHECKSUM_DID_NOT);
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public int hashCode() {
        // hashCode and equals are identity-based, so two instances with the same code are unequal
        // even though compareTo returns 0 for them.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    // orders by exit code, ascending
    @Override
    public int compareTo(ExitStatus other) {
        // Compares rather than subtracts, so extreme codes cannot overflow; for example 1 against
        // 4 returns -1.
        int thisExitCode = getExitCode();
        int otherExitCode = other.getExitCode();
        if (thisExitCode == otherExitCode) {
            return 0;
        } else if (exitCode > other.exitCode) {
            return 1;
        } else {
            return -1;
        }
    }
}
