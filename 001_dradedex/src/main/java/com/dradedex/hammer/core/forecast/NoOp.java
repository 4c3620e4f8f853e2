/*
 * Fallback operation for change types that have no dedicated handler. It reports zero rows touched
 * and zero values deleted, returns no before or after context, and builds a warning impact naming
 * the unrecognised change type.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

class NoOp extends AbstractChangeOp {

    EObject change;

    public NoOp(ChangeInterrogator interrogator, Object change) {
        super(interrogator);
        this.change = (EObject) change;
    }

    @Override
    public ChangeImpact getChangeImpact(DbModel beforeModel, DbModel afterModel, Collection<DbSimMessage> messages) {
        // The toString text is only a default; the returned impact uses the feature name found
        // below.
        String changeDescription = change.toString();

        List<Impact> impacts = Collections.emptyList();

        EObject container = change.eContainer();
        if (container instanceof ChangeSetType) {
            ChangeSetType changeset = (ChangeSetType) container;
            FeatureMap changeSetChildren = changeset.getChangeSetChildren();
            // Names the changeset's first child feature, which need not be this change. A first
            // child named "fooBar" yields "Unknown Change Type 'fooBar'".
            if (changeSetChildren.size() > 0) {
                FeatureMap.Entry entry = changeSetChildren.get(0);
                changeDescription = entry.getEStructuralFeature().getName();

                String message = "Unknown Change Type '" + changeDescription + "'";

                ChangeImpact changeImpact = ChangeImpactUtil.buildChangeImpact(message, impacts);
                changeImpact.setChange(message);
                // The simulator messages are carried onto the impact, and the same text is also
                // issued as a warning.
                changeImpact.getMessages().addAll(buildMessages(messages));
                warn(message);

                return changeImpact;
            }
        }

        // Returns null when the change is not inside a changeset or the changeset has no children,
        // so callers must handle a missing impact.
        return null;
    }

    @Override
    public long getRowsTouched(DbModel db) {
        return 0;
    }

    @Override
    public long getValuesDeleted(DbModel db) {
        return 0;
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        // No context is produced before or after, so callers receive null for both.
        return null;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        return null;
    }
}
