/*
 * Maps a changeset status object to its id for Commons Collections transforms; any other element,
 * including null, maps to null.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import org.apache.commons.collections.Transformer;

/**
 * Commons Collections transformer that maps a DradedexChangeSetStatus to its changeset id.
 */
public class GetChangesetIdFromStatus implements Transformer {

    @Override
    public Object transform(Object element) {
        if (element instanceof DradedexChangeSetStatus) {
            DradedexChangeSetStatus status = (DradedexChangeSetStatus) element;
            String changesetId = status.getId();
            return changesetId;
        }
        return null;
    }
}
