package com.dradedex.db.ui.changeset.wizards;

/*
Used to identify the Create Table Change Wizard page
*/
public interface ICreateTablePage {
}
