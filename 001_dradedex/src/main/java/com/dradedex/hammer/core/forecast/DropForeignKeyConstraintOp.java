package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.DropForeignKeyConstraintType;

/**
 * dropForeignKeyConstraint is a non DML change. However, we need to track the relationships because if the constraint
 * can be analyzed for being the cause of dependencies.
 *
 *
 */
public class DropForeignKeyConstraintOp extends AbstractChangeOp implements ChangeOp {

    /**
     * Package-private and mutable, unlike the other ops' change fields.
     */
    DropForeignKeyConstraintType change;

    public DropForeignKeyConstraintOp(ChangeInterrogator interrogator) {
	super(interrogator);
	this.change = (DropForeignKeyConstraintType) interrogator.getChange();
    }

    /**
     * Not implemented; always returns an empty string.
     */
    String findExistingConstraintRefTableName() {
	return "";
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
	RelationshipChangeContext ctx = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
	// The before-context lists every foreign key on the base table, plus those on the referenced
	// table if that table is in the model.
	ctx.getRelations().addAll(buildRelations(allFksInvolvingConstraint(db)));
	return ctx;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
	RelationshipChangeContext ctx = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
	ctx.getRelations().addAll(buildRelations(allFksInvolvingConstraintExceptOurs(db)));
	return ctx;
    }

    @Override
    public long getValuesDeleted(DbModel db) {
	// might delete valued in definitions, of course, but directly, no values.
	return 0;
    }

    @Override
    public long getRowsTouched(DbModel db) {
	return 0;
    }

    /**
     * This relies on FkLink equality: removal drops the first link with the same table and
     * constraint. When our constraint is not found, ourFk is null and nothing is removed.
     */
    private Collection<FkLink> allFksInvolvingConstraintExceptOurs(DbModel db) {
	Collection<FkLink> fks = allFksInvolvingConstraint(db);
	// remove the FkLink of the entry in our changeset to end up with existing relations
	fks.remove(ourFk(db));
	return fks;
    }

    /**
     * Two links are equal when both their table and their constraint are equal, and hashCode is
     * consistent with that so collection removal works.
     */
    private static class FkLink {

	private Table constrainedTable;
	private FkConstraint fk;

	public FkLink(Table givenConstrainedTable, FkConstraint givenFk) {
	    constrainedTable = givenConstrainedTable;
	    fk = givenFk;
	}

	String getConstrainedTableName() {
	    return constrainedTable.getName();
	}

	String getReferencedTableName() {
	    return fk.refTableName();
	}

	@Override
	public boolean equals(Object o) {
	    if (o instanceof FkLink) {
		FkLink other = (FkLink) o;
		if (constrainedTable.equals(other.constrainedTable)) {
		    if (fk.equals(other.fk)) {
			return true;
		    }
		    return false;
		}
		return false;
	    }
	    return false;
	}

	@Override
	public int hashCode() {
	    return fk.hashCode() + constrainedTable.hashCode();
	}
    }

    /**
     * If the constraint to drop is absent from the model, the result is an immutable empty list,
     * and remove on it then has nothing to do.
     */
    private Collection<FkLink> allFksInvolvingConstraint(DbModel db) {
	FkLink fkToDelete = ourFk(db);
	if (fkToDelete != null) {

	    Table constrainedTable = DbModelUtil.findTable(db, change.getBaseTableCatalogName(), change.getBaseTableSchemaName(),
		    change.getBaseTableName());
	    /*
	     * First just add all lines from the table that owns the foreign key. Then lastly, if we find a table corresponding to
	     * the table it references, we add all lines from that as well.
	     */

	    Collection<FkLink> links = Lists.newArrayList();

	    links.addAll(wrappedConstraints(constrainedTable));

	    // The referenced table is looked up in the base table's catalog and schema, so a
	    // referenced table in another schema is not found and contributes no links.
	    Table referencedTable = DbModelUtil.findTable(db, change.getBaseTableCatalogName(), change.getBaseTableSchemaName(),
		    fkToDelete.getReferencedTableName());
	    if (referencedTable != null && !referencedTable.equals(constrainedTable)) {
		links.addAll(wrappedConstraints(referencedTable));
	    }
	    return links;
	}
	return Collections.emptyList();
    }

    private Collection<? extends FkLink> wrappedConstraints(Table t) {
	ArrayList<FkLink> list = Lists.newArrayList();
	for (FkConstraint fk : t.getFkConstraints()) {
	    list.add(new FkLink(t, fk));
	}
	return list;
    }

    /**
     * @param db - the virtual db model
     * @return the FkLink for the FkConstraint found in the db that has our name, if it exists.
     */
    private FkLink ourFk(DbModel db) {
	Table detailConstrainedTable = DbModelUtil.findTable(db, change.getBaseTableCatalogName(), change.getBaseTableSchemaName(),
		change.getBaseTableName());
	if (detailConstrainedTable == null) {
	    return null;
	}
	for (FkConstraint fk : detailConstrainedTable.getFkConstraints()) {
	    // Names are compared exactly and case-sensitively; two null names also count as equal.
	    if (StringUtils.equals(fk.getName(), change.getConstraintName())) {
		return new FkLink(detailConstrainedTable, fk);
	    }
	}
	return null;
    }

    private List<Relationship> buildRelations(Collection<FkLink> fks) {
	List<Relationship> relations = Lists.newArrayList();
	for (FkLink fk : fks) {
	    Relationship r = ForecastModelFactory.eINSTANCE.createRelationship();
	    r.setRfrom(fk.getConstrainedTableName());
	    r.setRto(fk.getReferencedTableName());
	    relations.add(r);
	}
	return relations;
    }
}
