/*
 * Switches the page between its select-existing and define-new modes when a radio button is
 * chosen. It enables everything in the chosen button's group, disables the other group but keeps
 * its radio usable, enables or disables the platform tree group to match, and then asks the page
 * to re-check completion.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.ui.util.RadioButtonHandler;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/*
 *  Provides custom handling of the radio buttons found on the 
 *  ChoosePlatformPage. 
 */
public class ChoosePlatformRadioButtonHandler implements RadioButtonHandler {

	private ChoosePlatformPage containerPage;
	private Button selectExisting;
	private Button createNew;
	private Group platformGroup;

	public ChoosePlatformRadioButtonHandler(ChoosePlatformPage containerPage, Button selectExisting, Button createNew,
			Group platformGroup) {
		this.containerPage = containerPage;
		this.selectExisting = selectExisting;
		this.createNew = createNew;
		this.platformGroup = platformGroup;
	}

	/**
	 * The selection is forced on the chosen button because the two radios live in different
	 * parents and SWT does not link them; the other radio is deselected by hand.
	 */
	@Override
	public void updateOtherControls(Button selectedButton) {
		// Enable selected group
		setControls(selectedButton, true);
		// Force selection
		selectedButton.setSelection(true);

		if (selectedButton == selectExisting) {
			setControls(createNew, false);
			createNew.setEnabled(true);
			createNew.setSelection(false);
			// The first child of platformGroup is the tree, and setControls acts on all of that
			// group's children.
			setControls(platformGroup.getChildren()[0], false);
		} else if (selectedButton == createNew) {
			setControls(selectExisting, false);
			selectExisting.setEnabled(true);
			selectExisting.setSelection(false);
			setControls(platformGroup.getChildren()[0], true);
		}

		if (containerPage != null) {
			containerPage.updatePageComplete();
		}

	}

	/**
	 * Acts on the control's siblings, the control itself included, and on one level of their
	 * children; a null control is ignored. Passing a radio button therefore toggles its whole
	 * Group.
	 */
	private void setControls(Control control, boolean state) {
		if (control == null) {
			return;
		}

		Control[] children = control.getParent().getChildren();
		for (int j = 0; j < children.length; j++) {
			Control widget = children[j];
			widget.setEnabled(state);
			if (widget instanceof Composite) {
				Control innerChildren[] = ((Composite) widget).getChildren();
				for (int k = 0; k < innerChildren.length; k++) {
					Control innerControl = innerChildren[k];
					innerControl.setEnabled(state);
				}
			}
		}

	}

}
