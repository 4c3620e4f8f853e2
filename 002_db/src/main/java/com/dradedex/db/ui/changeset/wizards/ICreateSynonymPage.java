/*
 * Declares an empty interface that a page can implement as a type marker.
 */
package com.dradedex.db.ui.changeset.wizards;

public interface ICreateSynonymPage {
}
