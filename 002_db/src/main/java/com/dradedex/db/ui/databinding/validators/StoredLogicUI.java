/*
 * Page state that validators query and ask to refresh.
 */
package com.dradedex.db.ui.databinding.validators;

public interface StoredLogicUI
{
    boolean isReferenceExisting();
    boolean isCreateNew();
    boolean isCreateExternal();
    void updatePage();
    boolean canProceed();
}
