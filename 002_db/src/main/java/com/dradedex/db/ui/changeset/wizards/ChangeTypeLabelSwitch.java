/*
 * Gives the wizard a display label for each changelog change type by overriding one case method
 * per type on the generated DbchangelogSwitch, so that doSwitch dispatches on the object's EClass.
 * Every label is a constant and ignores the object's content. This is the first of the three label
 * switches that ChangeTypeTreeNode tries, so a type labelled here never reaches the stored-logic
 * or appdba switch. Types without an override yield the base result, which ChangeTypeTreeNode
 * treats as unlabelled when it is null.
 */
package com.dradedex.db.ui.changeset.wizards;

import org.liquibase.xml.ns.dbchangelog.AddAutoIncrementType;
import org.liquibase.xml.ns.dbchangelog.AddColumnType;
import org.liquibase.xml.ns.dbchangelog.AddDefaultValueType;
import org.liquibase.xml.ns.dbchangelog.AddForeignKeyConstraintType;
import org.liquibase.xml.ns.dbchangelog.AddLookupTableType;
import org.liquibase.xml.ns.dbchangelog.AddNotNullConstraintType;
import org.liquibase.xml.ns.dbchangelog.AddPrimaryKeyType;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;
import org.liquibase.xml.ns.dbchangelog.CreateSequenceType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;
import org.liquibase.xml.ns.dbchangelog.DropAllForeignKeyConstraintsType;
import org.liquibase.xml.ns.dbchangelog.DropColumnType;
import org.liquibase.xml.ns.dbchangelog.DropDefaultValueType;
import org.liquibase.xml.ns.dbchangelog.DropForeignKeyConstraintType;
import org.liquibase.xml.ns.dbchangelog.DropIndexType;
import org.liquibase.xml.ns.dbchangelog.DropNotNullConstraintType;
import org.liquibase.xml.ns.dbchangelog.DropPrimaryKeyType;
import org.liquibase.xml.ns.dbchangelog.DropProcedureType;
import org.liquibase.xml.ns.dbchangelog.DropSequenceType;
import org.liquibase.xml.ns.dbchangelog.DropTableType;
import org.liquibase.xml.ns.dbchangelog.DropUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.DropViewType;
import org.liquibase.xml.ns.dbchangelog.MergeColumnsType;
import org.liquibase.xml.ns.dbchangelog.ModifyDataTypeType;
import org.liquibase.xml.ns.dbchangelog.RenameColumnType;
import org.liquibase.xml.ns.dbchangelog.RenameTableType;
import org.liquibase.xml.ns.dbchangelog.RenameViewType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.liquibase.xml.ns.dbchangelog.SqlType;
import org.liquibase.xml.ns.dbchangelog.util.DbchangelogSwitch;

public class ChangeTypeLabelSwitch extends DbchangelogSwitch<String> {

	/**
	 * The Add labels name the change and its target in title case, with the hyphens in
	 * Auto-Increment and Not-Null kept, so each one matches its Drop counterpart below.
	 */
	@Override
	public String caseAddAutoIncrementType(AddAutoIncrementType object) {
		return "Add Auto-Increment";
	}

	@Override
	public String caseAddColumnType(AddColumnType object) {
		return "Add Column";
	}

	@Override
	public String caseAddDefaultValueType(AddDefaultValueType object) {
		return "Add Default Value";
	}

	@Override
	public String caseAddForeignKeyConstraintType(AddForeignKeyConstraintType object) {
		return "Add Foreign Key Constraint";
	}

	@Override
	public String caseAddLookupTableType(AddLookupTableType object) {
		return "Add Lookup Table";
	}

	@Override
	public String caseAddNotNullConstraintType(AddNotNullConstraintType object) {
		return "Add Not-Null Constraint";
	}

	@Override
	public String caseAddPrimaryKeyType(AddPrimaryKeyType object) {
		return "Add Primary Key";
	}

	@Override
	public String caseAddUniqueConstraintType(AddUniqueConstraintType object) {
		return "Add Unique Constraint";
	}

	/**
	 * Index creation is labelled Add Index rather than Create Index, so it reads like the other
	 * Add labels instead of like Create Table.
	 */
	@Override
	public String caseCreateIndexType(CreateIndexType object) {
		return "Add Index";
	}
	
	@Override
	public String caseCreateSequenceType(CreateSequenceType object) {
		return "Create Sequence";
	}

	/**
	 * CreateProcedureType and DropProcedureType get constant labels here, so ChangeTypeTreeNode
	 * never consults StoredlogicTypeLabelSwitch for them.
	 */
	@Override
	public String caseCreateProcedureType(CreateProcedureType object) {
		return "Create Procedure";
	}

	@Override
	public String caseDropProcedureType(DropProcedureType object) {
		return "Drop Procedure";
	}

	@Override
	public String caseCreateTableType(CreateTableType object) {
		return "Create Table";
	}

	@Override
	public String caseCreateViewType(CreateViewType object) {
		return "Create View";
	}

	/**
	 * Inline SQL gets the generic Custom SQL label, while a SQL file is labelled by how it runs,
	 * through JDBC, which sets it apart from the command-line tool labels in
	 * AppdbaTypeLabelSwitch.
	 */
	@Override
	public String caseSqlType(SqlType object) {
		return "Custom SQL";
	}

	@Override
	public String caseSqlFileType(SqlFileType object) {
		return "Execute a SQL script file using JDBC";
	}

	/**
	 * Dropping all foreign keys is its own type, distinct from dropping a single named constraint
	 * two cases below.
	 */
	@Override
	public String caseDropAllForeignKeyConstraintsType(DropAllForeignKeyConstraintsType object) {
		return "Drop All Foreign Key Constraints";
	}

	@Override
	public String caseDropColumnType(DropColumnType object) {
		return "Drop Column";
	}

	@Override
	public String caseDropDefaultValueType(DropDefaultValueType object) {
		return "Drop Default Value";
	}

	@Override
	public String caseDropForeignKeyConstraintType(DropForeignKeyConstraintType object) {
		return "Drop Foreign Key Constraint";
	}

	@Override
	public String caseDropIndexType(DropIndexType object) {
		return "Drop Index";
	}

	@Override
	public String caseDropNotNullConstraintType(DropNotNullConstraintType object) {
		return "Drop Not-Null Constraint";
	}

	@Override
	public String caseDropPrimaryKeyType(DropPrimaryKeyType object) {
		return "Drop Primary Key";
	}

	@Override
	public String caseDropSequenceType(DropSequenceType object) {
		return "Drop Sequence";
	}

	@Override
	public String caseDropTableType(DropTableType object) {
		return "Drop Table";
	}

	@Override
	public String caseDropUniqueConstraintType(DropUniqueConstraintType object) {
		return "Drop Unique Constraint";
	}

	@Override
	public String caseDropViewType(DropViewType object) {
		return "Drop View";
	}

	/**
	 * The merge, modify and rename labels describe edits to existing objects. Like the rest, they
	 * ignore the object's fields, so renames of two different tables get the same label.
	 */
	@Override
	public String caseMergeColumnsType(MergeColumnsType object) {
		return "Merge Columns";
	}

	@Override
	public String caseModifyDataTypeType(ModifyDataTypeType object) {
		return "Modify Data Type";
	}

	@Override
	public String caseRenameColumnType(RenameColumnType object) {
		return "Rename Column";
	}

	@Override
	public String caseRenameTableType(RenameTableType object) {
		return "Rename Table";
	}

	@Override
	public String caseRenameViewType(RenameViewType object) {
		return "Rename View";
	}

}
