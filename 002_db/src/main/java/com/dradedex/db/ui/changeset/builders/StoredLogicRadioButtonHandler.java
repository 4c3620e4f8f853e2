/*
 * Keeps three radio choices for stored logic (not enabled, existing reference, create new)
 * exclusive by enabling every control that shares a parent with the chosen button and disabling
 * those that share a parent with the other two. Either constructor sets exactly one of the two
 * page fields, and the completion check is sent to whichever one is set. The not-enabled button
 * may be null; its slot in other is then left as it was and skipped wherever it is used.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.util.RadioButtonHandler;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class StoredLogicRadioButtonHandler implements RadioButtonHandler {

	private ChangeSetPageBuilder containerPage;
	private ChangeObjectPage objectPage;
	private Button notEnabledButton;
	private Button existingReference;
	private Button createNew;
	private Button other[];
	private Text[] textExternalFile;

	public StoredLogicRadioButtonHandler(ChangeSetPageBuilder containerPage, Button notEnabledButton,
			Button existingReference, Button createNew, Text[] textExternalFile) {
		this.containerPage = containerPage;
		this.existingReference = existingReference;
		this.notEnabledButton = notEnabledButton;
		this.createNew = createNew;
		// Reused by every updateOtherControls call: slot 0 holds the first unchosen button and
		// slot 1 the second, which stays null when there is no not-enabled button.
		other = new Button[2];
		this.textExternalFile = textExternalFile;
	}
	
	public StoredLogicRadioButtonHandler(ChangeObjectPage objectPage, Button notEnabledButton,
			Button existingReference, Button createNew, Text[] textExternalFile) {
		this.objectPage = objectPage;
		this.notEnabledButton = notEnabledButton;
		this.existingReference = existingReference;
		this.createNew = createNew;
		other = new Button[2];
		this.textExternalFile = textExternalFile;
	}

	@Override
	public void updateOtherControls(Button button) {
		// Enables every control under the chosen button's parent, the button itself included.
		setControls(new Button[] {button}, true);
		if(button == existingReference) {
			other[0] = createNew;
			if(notEnabledButton != null)
				other[1] = notEnabledButton;
			// Choosing an existing reference clears each external-file text box that holds text.
			for (Text text: textExternalFile) {
				String externalFile = text.getText();
				if (!externalFile.isEmpty())
					text.setText("");
			}
		} else if (button == createNew) {
			other[0] = existingReference;
			if(notEnabledButton != null)
				other[1] = notEnabledButton;
		} 
		else {
			other[0] = existingReference;
			other[1] = createNew;
		}
		// Disabling the siblings of the unchosen buttons also disables those buttons, since they
		// are children of the same parent, so the next lines enable them again to keep them
		// clickable.
		setControls(other, false);
		other[0].setEnabled(true);
		if(notEnabledButton != null)
			other[1].setEnabled(true);
		// Page completion is rechecked after every change, on the builder if one was given and
		// otherwise on the object page.
		if(containerPage != null)
			containerPage.updatePageComplete();
		else if(objectPage != null)
			objectPage.updatePageComplete();
	}

	/**
	 * A null entry is skipped; for each other entry every child of its parent gets the given
	 * enabled state.
	 */
	public void setControls(Button[] buttons, boolean state) {
		for(int i=0; i<buttons.length;i++) {
			if(buttons[i] != null) {
				for (Control widget: buttons[i].getParent().getChildren()) {
					widget.setEnabled(state);
				}
			}
		}
	}

}
