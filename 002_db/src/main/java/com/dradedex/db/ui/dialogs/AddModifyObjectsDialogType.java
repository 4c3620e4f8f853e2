/*
 * Names the two rule kinds, permissions or synonyms, passed to AddModifyObjectsDialog.
 */
package com.dradedex.db.ui.dialogs;

public enum AddModifyObjectsDialogType {
	Permissions, Synonyms;
}
