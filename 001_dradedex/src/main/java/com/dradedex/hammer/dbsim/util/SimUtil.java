package com.dradedex.hammer.dbsim.util;

import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;

public final class SimUtil {
    private SimUtil() {}

    public static List<Pair> gatherChangeList(DatabaseChangeLogType changelog) {
        List<Pair> changelist = Lists.newArrayList();
        for (ChangeSetType set : changelog.getChangeSet()) {
            // eAllContents walks the whole subtree, so nested objects are listed as well as the
            // top-level changes.
            TreeIterator<EObject> iterator = set.eAllContents();
            while (iterator.hasNext()) {
                EObject change = iterator.next();
                EObject parent = change.eContainer();

                // skip rollback type
                if (change instanceof RollbackType || parent instanceof RollbackType) {
                    continue;
                }
                changelist.add(new Pair(set, change));
            }
        }

        return changelist;
    }

    public static Pair first(List<Pair> changesToRun) {
        // Throws NoSuchElementException on an empty list. last likewise fails when the list is
        // empty.
        return changesToRun.iterator().next();
    }

    public static Pair last(List<Pair> changes) {
        return Iterables.getLast(changes);
    }

    /**
     * The key holds only the changeset's id and author, so all changes in one changeset map to
     * equal key values.
     */
    public static ChangesetKey toChangesetKey(Pair changePair) {
        ChangesetKey key = ForecastModelFactory.eINSTANCE.createChangesetKey();
        ChangeSetType changeSet = changePair.getChangeSet();
        key.setChangeId(changeSet.getId());
        key.setAuthor(changeSet.getAuthor());
        return key;
    }
}
