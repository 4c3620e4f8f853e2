package com.dradedex.hammer.core.scripts.service;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Runs a command line in a working directory, with the given variables added to its environment,
 * and passes its output and error output on as they arrive.
 */
public interface ScriptRunnerService {

    ScriptResult run(File workingDirectory, List<String> parameters, Map<String, String> environment, ScriptOutputStream outputStream,
            ScriptOutputStream errorStream);
}
