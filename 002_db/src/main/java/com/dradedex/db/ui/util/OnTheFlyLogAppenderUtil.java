/*
 * Adds and removes logback file appenders on the root logger while the program runs.
 * attachNewAppender creates any missing parent directories, then builds and starts a FileAppender
 * that carries a DEBUG threshold filter and a pattern encoder, and attaches it to the root logger.
 * The appender is named after its file path, so detachAppender(String) can later find it by that
 * path. The detachAppender(Appender) overload removes it by reference instead.
 */
package com.dradedex.db.ui.util;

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

  /**
   * Gives lines such as "12:03:44.120 [main] INFO  c.d.db.Foo - started".
   */
  private static final String DEFAULT_LOG_PATTERN = "%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n";
  /**
   * The threshold filter rejects TRACE events and passes DEBUG and everything above it.
   */
  private static final String DEFAULT_LOG_LEVEL_THRESHOLD = "DEBUG";

  public static Appender<ILoggingEvent> attachNewAppender(String logFilePath) {
    return attachNewAppender(logFilePath, null);
  }

  public static Appender<ILoggingEvent> attachNewAppender(String logFilePath, String logPattern) {

    File logFile = new File(logFilePath);
    File logFileParent = logFile.getParentFile();
    // getParentFile is null for a bare file name, which is then opened relative to the working
    // directory.
    if (logFileParent != null && !logFileParent.exists()) {
      boolean isSuccess = logFile.getParentFile().mkdirs();
      if (!isSuccess) {
        logger.warn("Unable to create a log file directory " + logFilePath);
        // Callers get null, not an exception, when the directory cannot be created.
        return null;
      }
    }

    logger.info("Initializing new file appender for log file " + logFilePath);
    LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
    FileAppender<ILoggingEvent> fileAppender = new FileAppender<>();
    fileAppender.setContext(loggerContext);
    fileAppender.setFile(logFilePath);
    // Using the path as the name is what detachAppender(String) depends on.
    fileAppender.setName(logFilePath);

    SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<>();
    // size based triggering policy with a max file size of 10MB
    triggeringPolicy.setMaxFileSize(FileSize.valueOf("10MB"));
    triggeringPolicy.start();

    PatternLayoutEncoder encoder = new PatternLayoutEncoder();
    encoder.setContext(loggerContext);
    // A null or empty pattern falls back to the default.
    String pattern = StringUtils.isEmpty(logPattern) ? DEFAULT_LOG_PATTERN : logPattern;
    encoder.setPattern(pattern);
    // The encoder is started and set before fileAppender.start(), because the appender needs an
    // encoder when it starts.
    encoder.start();

    String logLevel = DEFAULT_LOG_LEVEL_THRESHOLD;
    logger.info("Setting log level for new appender to " + logLevel);
    ThresholdFilter newFilter = new ThresholdFilter();
    newFilter.setLevel(logLevel);
    newFilter.start();
    fileAppender.addFilter(newFilter);

    fileAppender.setEncoder(encoder);
    // The appender starts before it is attached, so it does not receive events while it is only
    // partly set up.
    fileAppender.start();

    // attach the file appender to the root logger
    ch.qos.logback.classic.Logger logbackLogger = loggerContext.getLogger(Logger.ROOT_LOGGER_NAME);
    logbackLogger.addAppender(fileAppender);
    logger.info("Starting new file appender for log file " + logFilePath);

    return fileAppender;
  }

  public static void detachAppender(String logFilePath) {
    if (logFilePath != null) {
      logger.info("Removing " + logFilePath + " appender from logger");
      LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
      // detach the appender from the root logger
      ch.qos.logback.classic.Logger logbackLogger = loggerContext.getLogger(Logger.ROOT_LOGGER_NAME);
      // The lookup is by name, which equals the file path given to attachNewAppender.
      logbackLogger.detachAppender(logFilePath);

      logger.info("Appender " + logFilePath + " removed from the logger");
    }
  }

  public static void detachAppender(Appender<ILoggingEvent> logAppender) {
    if (logAppender != null) {
      logger.info("Removing " + logAppender.getName() + " appender from logger");
      LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
      // detach the appender from the root logger
      ch.qos.logback.classic.Logger logbackLogger = loggerContext.getLogger(Logger.ROOT_LOGGER_NAME);
      // Removes this exact appender instance, whatever its name.
      logbackLogger.detachAppender(logAppender);

      logger.info("Appender " + logAppender.getName() + " removed from the logger");
    }
  }

}
