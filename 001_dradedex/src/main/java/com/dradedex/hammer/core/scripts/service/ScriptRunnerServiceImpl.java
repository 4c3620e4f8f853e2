/*
 * Starts an external process with a given command line, working directory and environment. Its
 * standard output and error are forwarded line by line to two ScriptOutputStreams, and its exit
 * code is returned in a ScriptResult. Two reader threads drain the pipes while the caller waits.
 * An exception during start or waiting is stored in the result with return code 1 instead of being
 * thrown.
 */
package com.dradedex.hammer.core.scripts.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

public class ScriptRunnerServiceImpl
implements ScriptRunnerService
{

    @SuppressWarnings("resource")
	@Override
    public ScriptResult run(File workingDirectory, List<String> parameters, Map<String, String> environment, ScriptOutputStream outputStream, ScriptOutputStream errorStream)
    {
        ScriptResult result = new ScriptResult();

        // The first parameter is the program and the rest are its arguments; the given entries are
        // added to the inherited environment and override matching keys.
        ProcessBuilder pb = new ProcessBuilder(parameters);
        pb.directory(workingDirectory);
        pb.environment().putAll(environment);

        InputStream is = null;
        InputStream err = null;

        try
        {
            Process process = pb.start();
            is = process.getInputStream();
            err = process.getErrorStream();

            // Each pipe is read on its own thread, so the process cannot stall on a full output
            // buffer while the other pipe is being read.
            StreamGobbler outGobbler = new StreamGobbler(is, outputStream);
            StreamGobbler errGobbler = new StreamGobbler(err, errorStream);

            outGobbler.start();
            errGobbler.start();

            // Waits for the process and then joins the reader threads, so all output is forwarded
            // before the result is returned.
            process.waitFor();
            outGobbler.join();
            errGobbler.join();

            result.setReturnCode(process.exitValue());
        }
        catch (IOException ioe)
        {
            result.setResultException(ioe);
            result.getMessages().add(ioe.getMessage());
            // Each failure path records the exception and its message and sets return code 1.
            result.setReturnCode(1);
        }
        catch (InterruptedException ie)
        {
            result.setResultException(ie);
            result.getMessages().add(ie.getMessage());
            result.setReturnCode(1);
        }
        catch (Exception e)
        {
            result.setResultException(e);
            result.getMessages().add(e.getMessage());
            result.setReturnCode(1);
        }

        return result;
    }

    private static class StreamGobbler
    extends Thread
    {

        private InputStream is;
        private ScriptOutputStream stream;

        private StreamGobbler(InputStream is, ScriptOutputStream stream)
        {
            this.is = is;
            this.stream = stream;
        }

        @Override
        public void run()
        {
            try
            {
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null)
                {
                    // readLine drops the line terminator, so a newline is appended before the text
                    // is forwarded.
                    String outputString = line + "\n";
                    if (stream != null)
                        stream.write(outputString);
                }
            }
            catch (IOException ioe)
            {
                // A read error only prints the stack trace and ends this thread; run still joins
                // it and returns the exit code.
                ioe.printStackTrace();
            }
        }
    }
}
