/*
 * Adapts Velocity's LogChute logging callbacks to an SLF4J logger named after this class, passing
 * on only warnings and errors (with any throwable) and dropping every other level. isLevelEnabled
 * reports those same two levels, and init needs no setup.
 */
package com.dradedex.hammer.core.reporting;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogChute;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexLogChute implements LogChute {

  private static final Logger LOGGER = LoggerFactory.getLogger(DradedexLogChute.class);

  @Override
  public void log(int level, String message) {
    // only warnings and errors are forwarded
    switch (level) {
      case WARN_ID:
        LOGGER.warn(message);
        break;
      case ERROR_ID:
        LOGGER.error(message);
        break;
    }

  }

  @Override
  public void log(int level, String message, Throwable t) {
    // only warnings and errors are forwarded
    switch (level) {
      case WARN_ID:
        LOGGER.warn(message, t);
        break;
      case ERROR_ID:
        LOGGER.error(message, t);
        break;
    }
  }

  @Override
  public boolean isLevelEnabled(int level) {
    // This check must match the cases in both log methods, or Velocity would be told a level is on
    // that log then drops.
    if (level == WARN_ID || level == ERROR_ID) {
      return true;
    }
    return false;
  }

  @Override
  public void init(RuntimeServices rs) throws Exception {
    // empty on purpose
  }

}
