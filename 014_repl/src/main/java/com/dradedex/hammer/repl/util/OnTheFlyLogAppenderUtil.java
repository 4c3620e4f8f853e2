/*
 * Adds a file appender to the Logback root logger at run time and removes it later. Attaching
 * creates any missing parent directories, then builds a pattern encoder and a DEBUG threshold
 * filter, starts each one and hooks the appender to the root logger. Callers keep the returned
 * appender to pass to detachAppender. A null return means the directory could not be created, and
 * detachAppender accepts null.
 */
package com.dradedex.hammer.repl.util;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.filter.ThresholdFilter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.FileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnTheFlyLogAppenderUtil {

    private static final Logger logger = LoggerFactory.getLogger(OnTheFlyLogAppenderUtil.class);

    private static final String DEFAULT_LOG_PATTERN = "%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n";

    private static final String DEFAULT_LOG_LEVEL_THRESHOLD = "DEBUG";

    /**
     * Uses the default pattern.
     */
    public static Appender<ILoggingEvent> attachNewAppender(String logFilePath) {
        return attachNewAppender(logFilePath, null);
    }

    public static Appender<ILoggingEvent> attachNewAppender(String logFilePath, String logPattern) {
        File logFile = new File(logFilePath);
        File logFileParent = logFile.getParentFile();
        // The parent is null for a bare name such as "run.log", which then resolves against the
        // working directory with no directory creation.
        if (logFileParent != null && !logFileParent.exists()) {
            boolean isSuccess = logFile.getParentFile().mkdirs();
            if (!isSuccess) {
                logger.warn("Unable to create a log file directory " + logFilePath);
                // Callers must handle null here; nothing is attached in this case.
                return null;
            }
        }
        logger.info("Initializing new file appender for log file " + logFilePath);
        // The cast needs Logback to be the SLF4J backend; with another backend it throws
        // ClassCastException.
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

        FileAppender<ILoggingEvent> fileAppender = new FileAppender<>();
        fileAppender.setContext(loggerContext);
        fileAppender.setFile(logFilePath);
        // The appender is named after its path, and detachAppender logs it under that name.
        fileAppender.setName(logFilePath);

        SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<>();
        triggeringPolicy.setMaxFileSize(FileSize.valueOf("10MB"));
        triggeringPolicy.start();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(loggerContext);
        // A null or empty pattern falls back to the default.
        String pattern = StringUtils.isEmpty(logPattern) ? DEFAULT_LOG_PATTERN : logPattern;
        encoder.setPattern(pattern);
        encoder.start();

        String logLevel = DEFAULT_LOG_LEVEL_THRESHOLD;
        logger.info("Setting log level for new appender to " + logLevel);
        ThresholdFilter newFilter = new ThresholdFilter();
        // Drops TRACE events for this appender only; other appenders keep their own thresholds.
        newFilter.setLevel(logLevel);
        newFilter.start();
        fileAppender.addFilter(newFilter);

        fileAppender.setEncoder(encoder);
        // The filter and encoder are started before the appender, because Logback components stay
        // inactive until started.
        fileAppender.start();
        ch.qos.logback.classic.Logger logbackLogger = loggerContext.getLogger(ch.qos.logback.classic.Logger.ROOT_LOGGER_NAME);
        logbackLogger.addAppender(fileAppender);

        logger.info("Starting new file appender for log file " + logFilePath);
        return fileAppender;
    }

    public static void detachAppender(Appender<ILoggingEvent> logAppender) {
        if (logAppender == null) return;
        logger.info("Removing " + logAppender.getName() + " appender from logger");
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        ch.qos.logback.classic.Logger logbackLogger = loggerContext.getLogger(ch.qos.logback.classic.Logger.ROOT_LOGGER_NAME);
        // Stopping before detaching closes the file, so no further events are written to it.
        logAppender.stop();
        logbackLogger.detachAppender(logAppender);
        logger.info("Appender " + logAppender.getName() + " removed from the logger");
    }

}
