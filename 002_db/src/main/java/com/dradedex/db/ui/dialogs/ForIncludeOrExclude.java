package com.dradedex.db.ui.dialogs;

/**
 * Tells whether a selection is made for inclusion or for exclusion.
 */
public enum ForIncludeOrExclude {
	/**
	 * Used to mark a selection as kept or left out.
	 */
	Include, Exclude
}
