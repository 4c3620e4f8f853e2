package com.dradedex.db.ui.util;

import org.eclipse.swt.widgets.Button;

/**
 * Allows determination and setting for the appropriate values of other controls
 * related to a set of radio buttons.
 * 
 */
public interface RadioButtonHandler {

	/**
	 * Perform the logic to update the controls that should be set to a default
	 * value depending on which radio button has been selected.
	 * 
	 * @param selectedRadioButton The radio button that was selected.
	 */
	public void updateOtherControls(Button selectedRadioButton);
	
}
