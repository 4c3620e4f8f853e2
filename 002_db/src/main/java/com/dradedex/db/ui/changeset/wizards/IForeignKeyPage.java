package com.dradedex.db.ui.changeset.wizards;

/*
Used to identify the Foreign Key Constraint Change Wizard page
*/
public interface IForeignKeyPage {
}
