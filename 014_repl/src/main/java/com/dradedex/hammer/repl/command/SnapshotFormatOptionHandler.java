/*
 * Validates the snapshot format option, accepting "dbobject" or "changelog" in any letter case and
 * storing it lowercased in the options context. Any other value is rejected with an
 * IllegalArgumentException that names the option and the value given.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Locale;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.StringUtils;

public class SnapshotFormatOptionHandler implements ReplOptionHandler {
  @Override
  public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
    // Checked before the value is read below.
    ReplUtil.failIfNoValueSupplied(option);
    String value = option.getValue();
    if (!StringUtils.equalsIgnoreCase(value, "dbobject")
            && !StringUtils.equalsIgnoreCase(value, "changelog")) {
      throw new IllegalArgumentException("The value for " + option.getLongOpt() + " must be one of 'dbobject' or 'changelog'.  It is '" + option.getValue() + "'");
    }
    // The snapshot command compares the format case-sensitively in lower case
    context.setSnapshotFormat(value.toLowerCase(Locale.ROOT));
  }
}
