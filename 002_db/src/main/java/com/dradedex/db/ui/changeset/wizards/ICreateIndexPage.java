package com.dradedex.db.ui.changeset.wizards;

/*
Used to identify the Create Index Change Wizard page
*/
public interface ICreateIndexPage {
}
