/*
 * Validates and stores the DDL exclude list option. The value must be present, and each
 * comma-separated entry must be one of the allowed type keywords before the raw option value is
 * stored on the options context.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Set;

import org.apache.commons.cli.Option;

public class DdlExcludeListOptionHandler implements ReplOptionHandler {
  
  private static final Set<String> VALID_DDL_EXCLUDE_LIST = Set.of("all", "none", "function", "procedure", "package",
      "packagebody", "view", "trigger", "non_stored_logic");

  @Override
  public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
      ReplUtil.failIfNoValueSupplied(option);
      validateDdlExcludeListOptionValue(option);
      context.setDdlExcludeList(option.getValue());
  }

  private static void validateDdlExcludeListOptionValue(Option option) {
      for (String type : option.getValue().split(",")) {
          // Entries are trimmed and lowercased only for the check. A value such as " View,TRIGGER"
          // passes, while the stored value keeps its original spacing and case.
          if (!VALID_DDL_EXCLUDE_LIST.contains(type.trim().toLowerCase())) {
              throw new IllegalArgumentException("Value '" + type + "' is not applicable for '" + option.getLongOpt() + "' option, each entry should be one of 'none', 'all', 'procedure', 'package','packagebody', 'function', 'trigger', 'view' or 'non_stored_logic'");
          }
      }
  }
}
