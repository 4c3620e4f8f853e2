/*
 * Returns the display label for each appdba change type by overriding case methods of the
 * generated AppdbaSwitch, so that doSwitch picks the method matching the object's EClass. Types
 * without an override here get the base switch's result, and ChangeTypeTreeNode treats a null
 * label as unmatched and falls back to the class name. Only the sqlplus case looks at the object's
 * state; every other label depends on the type alone.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.CreateSynonymType;
import com.dradedex.xml.ns.appdba.DropSynonymType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.IndexStorageOptionsType;
import com.dradedex.xml.ns.appdba.ModifyAutoPermissionForObjectsType;
import com.dradedex.xml.ns.appdba.ModifyAutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import com.dradedex.xml.ns.appdba.TableStorageOptionsType;
import com.dradedex.xml.ns.appdba.util.AppdbaSwitch;

public class AppdbaTypeLabelSwitch extends AppdbaSwitch<String> {

	/**
	 * The three storage-option labels separate creating options from attaching them to a table or
	 * to an index, so each can be told apart when listed side by side.
	 */
	@Override
	public String caseStorageOptionsType(StorageOptionsType object) {
		return "Create Storage Options";
	}

	@Override
	public String caseTableStorageOptionsType(TableStorageOptionsType object) {
		return "Add Storage Options to a Table";
	}

	@Override
	public String caseIndexStorageOptionsType(IndexStorageOptionsType object) {
		return "Add Storage Options to an Index";
	}

	
	@Override
	public String caseCreateSynonymType(CreateSynonymType object) {
		return "Create Synonym";
	}

	@Override
	public String caseDropSynonymType(DropSynonymType object) {
		return "Drop Synonym";
	}

	@Override
	public String caseSqlPlusType(SqlPlusType object) {
		// A non-null dmlForecast selects the DML wording. ChangeTypeTreeNode sets dmlForecast to
		// true before switching when its node enables DML forecasting, so the same SqlPlusType
		// class can appear twice under different labels.
		if (object.getDmlForecast() != null) {
			return "Execute a DML script with sqlplus for Oracle Databases(Required for DML forecasting)";
		}
		return "Execute with sqlplus for Oracle Databases";
	}

	/**
	 * Each tool case names its command-line client and its target database, which keeps these
	 * labels distinct from the JDBC script label in ChangeTypeLabelSwitch.
	 */
	@Override
	public String caseClpPlusType(ClpPlusType object) {
		return "Execute with clpplus for DB2 Databases";
	}
	
	@Override
	public String casePsqlType(PsqlType object) {
		return "Execute with psql for Postgres Databases";
	}

	@Override
	public String caseEdbplusType(EdbplusType object) {
		return "Execute with edbplus for EnterpriseDB Databases";
	}

	@Override
	public String caseSqlCmdType(SqlCmdType object) {
		return "Execute with sqlcmd for Microsoft SQL Server & Azure SQL Databases";
	}

	/**
	 * Permissions and synonyms each have separate Create and Modify types, and the Modify labels
	 * say Existing to mark them as edits of previously generated objects.
	 */
	@Override
	public String caseAutoPermissionForObjectsType(AutoPermissionForObjectsType object) {
		return "Create Auto Generated Permissions";
	}

	@Override
	public String caseModifyAutoPermissionForObjectsType(ModifyAutoPermissionForObjectsType object) {
		return "Modify Existing Auto Generated Permissions";
	}

	@Override
	public String caseAutoSynonymForObjectsType(AutoSynonymForObjectsType object) {
		return "Create Auto Generated Synonyms";
	}

	@Override
	public String caseModifyAutoSynonymForObjectsType(ModifyAutoSynonymForObjectsType object) {
		return "Modify Existing Auto Generated Synonyms";
	}
}
