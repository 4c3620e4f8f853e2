/*
 * Maps each stored-logic change object to the short English label shown in the Change Set Wizard's
 * summary table. doSwitch on the inherited switch dispatches on the object's model class and calls
 * the matching case method below. The summary page's label provider tries this switch only after
 * the change-type switch yields null. It falls through to the appdba switch when this one also
 * yields null, so a non-null result here ends the chain.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.xml.ns.storedlogic.AddCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.dradedex.xml.ns.storedlogic.DisableCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.DisableTriggerType;
import com.dradedex.xml.ns.storedlogic.DropCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.DropFunctionType;
import com.dradedex.xml.ns.storedlogic.DropPackageBodyType;
import com.dradedex.xml.ns.storedlogic.DropPackageType;
import com.dradedex.xml.ns.storedlogic.DropTriggerType;
import com.dradedex.xml.ns.storedlogic.EnableCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.EnableTriggerType;
import com.dradedex.xml.ns.storedlogic.RenameTriggerType;
import com.dradedex.xml.ns.storedlogic.util.StoredlogicSwitch;

/**
 * The String type argument makes every case return a label; a type with no override here gets
 * whatever the base switch returns for it.
 */
public class StoredlogicTypeLabelSwitch extends StoredlogicSwitch<String> {

    /**
     * Package and package body are separate model types and keep separate labels, as do their drop
     * counterparts.
     */
    @Override
    public String caseCreatePackageType(CreatePackageType object) {
        return "Create Package";
    }

    @Override
    public String caseCreatePackageBodyType(CreatePackageBodyType object) {
        return "Create Package Body";
    }

    @Override
    public String caseCreateFunctionType(CreateFunctionType object) {
        return "Create Function";
    }

    @Override
    public String caseCreateTriggerType(CreateTriggerType object) {
        return "Create Trigger";
    }

    @Override
    public String caseDropFunctionType(DropFunctionType object) {
        return "Drop Function";
    }

    @Override
    public String caseDropPackageType(DropPackageType object) {
        return "Drop Package";
    }

    @Override
    public String caseDropPackageBodyType(DropPackageBodyType object) {
        return "Drop Package Body";
    }

    @Override
    public String caseDropTriggerType(DropTriggerType object) {
        return "Drop Trigger";
    }

    /**
     * Trigger enable, disable and rename each get their own label, so the summary tells them apart
     * from creating or dropping a trigger.
     */
    @Override
    public String caseDisableTriggerType(DisableTriggerType object) {
        return "Disable Trigger";
    }

    @Override
    public String caseEnableTriggerType(EnableTriggerType object) {
        return "Enable Trigger";
    }

    @Override
    public String caseRenameTriggerType(RenameTriggerType object) {
        return "Rename Trigger";
    }

    @Override
    public String caseEnableCheckConstraintType(EnableCheckConstraintType object) {
        return "Enable Check Constraint";
    }

    @Override
    public String caseDisableCheckConstraintType(DisableCheckConstraintType object) {
        return "Disable Check Constraint";
    }

    @Override
    public String caseDropCheckConstraintType(DropCheckConstraintType object) {
        return "Drop Check Constraint";
    }

    @Override
    public String caseAddCheckConstraintType(AddCheckConstraintType object) {
        return "Add Check Constraint";
    }
}
