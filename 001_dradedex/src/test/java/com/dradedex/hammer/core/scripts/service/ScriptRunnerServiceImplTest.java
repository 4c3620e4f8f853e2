/*
 * Runs real sh commands through ScriptRunnerServiceImpl and checks what ends up in a
 * ByteArrayOutputStream, so the tests need sh on the path. One test puts a stream that throws on
 * every write in front of the collecting stream. The other checks that an entry of the environment
 * map can be read by the script.
 */
package com.dradedex.hammer.core.scripts.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * A script's output reaches every stream that can take it.
 */
class ScriptRunnerServiceImplTest {

    @Test
    void outputStillReachesTheNextStreamWhenOneFails() {
        // Throws on every byte, so every line written to this ScriptOutputStream hits a failure
        // before it reaches out.
        OutputStream failing = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("closed");
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The error stream is null; these commands write only to standard output.
        ScriptResult result = new ScriptRunnerServiceImpl().run(new File("."), Arrays.asList("sh", "-c", "echo one; echo two"),
                Collections.emptyMap(), new ScriptOutputStream(null, Arrays.asList(failing, out)), null);

        assertEquals(0, result.getReturnCode());
        // Both lines, each with its newline, show that copying went on past the failing stream for
        // every line and not just the first.
        assertEquals("one\ntwo\n", out.toString());
    }

    @Test
    void theEnvironmentReachesTheScript() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        new ScriptRunnerServiceImpl().run(new File("."), Arrays.asList("sh", "-c", "echo $DDB_PASS_dev"),
                Collections.singletonMap("DDB_PASS_dev", "secret"), new ScriptOutputStream(null, Arrays.asList(out)), null);

        assertEquals("secret\n", out.toString());
    }
}
