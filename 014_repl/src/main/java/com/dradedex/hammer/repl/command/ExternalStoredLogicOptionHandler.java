/*
 * Checks that the option value is 'true' or 'false' in any case and sets the context's external
 * stored logic flag from it. Any other text raises IllegalArgumentException.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.BooleanUtils;

/**
 * See ReplOptionHandler.java.
 */
public class ExternalStoredLogicOptionHandler implements ReplOptionHandler {

    /**
     * See ReplOptionHandler.handleOption.
     */
    @Override
    public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException{
        context.setExternalStoredLogic(handleExternalStoredLogicFlag(option.getValue()));
    }

    private boolean handleExternalStoredLogicFlag(String externalStoredLogicValue) throws IllegalArgumentException{
    	// Lowercasing first lets 'TRUE' and 'False' pass the check below.
    	String tolower = externalStoredLogicValue.toLowerCase();
    	boolean externalStoredLogic;
    	if("true".equals(tolower) || "false".equals(tolower)) {
    		// The Boolean is unboxed here. Only 'true' or 'false' reach this line, so it is never
    		// null.
    		externalStoredLogic = BooleanUtils.toBooleanObject(tolower);
    	} else {
    		throw new IllegalArgumentException("External stored logic flag must be 'true' or 'false'");
    	}
    	return externalStoredLogic;
    }
}
