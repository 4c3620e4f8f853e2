/*
 * Parses command lines with DradedexOptionsContext.parseCommandLineForOptions and checks that
 * options don't affect each other's settings. A -D option must set a JVM system property while -d
 * still sets the deploy threshold, and --storageOptionsScope must leave the validity check unset.
 */
package com.dradedex.hammer.repl.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dradedex.db.project.DeployThreshold;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReplOptionsTest {

    @Test
    void javaPropertyOptionSetsSystemPropertyAndLeavesDeployThresholdApart() throws Exception {
        // The property is cleared in finally so it doesn't carry over to other tests in the same
        // JVM.
        try {
            // -D and -d differ only in case; the threshold must come from the value stopOnWarn
            // after -d.
            DradedexOptionsContext context = DradedexOptionsContext.parseCommandLineForOptions(
                    List.of("-Dhammer.repl.options.test=on", "-d", "stopOnWarn"), new DradedexOptionsContext());
            assertEquals("on", System.getProperty("hammer.repl.options.test"));
            assertEquals(DeployThreshold.STOP_ON_WARN, context.getDeployThreshold());
        } finally {
            System.clearProperty("hammer.repl.options.test");
        }
    }

    @Test
    void storageOptionsScopeDoesNotChangeInvalidsCheck() throws Exception {
        DradedexOptionsContext context = DradedexOptionsContext.parseCommandLineForOptions(
                List.of("--storageOptionsScope", "lob"), new DradedexOptionsContext());
        assertNull(context.getValidityCheck());
    }
}
