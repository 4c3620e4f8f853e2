/*
 * Validates the external file path, which is required only when the StoredLogicUI reports an
 * existing reference. Before returning either error, it asks the UI to refresh its page.
 */
package com.dradedex.db.ui.databinding.validators;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ExternalFilePathValidator
implements IValidator
{
    private StoredLogicUI storedLogic;

    public ExternalFilePathValidator( StoredLogicUI stored )
    {
        this.storedLogic = stored;
    }

    @Override
    public IStatus validate( Object value )
    {
        if( value instanceof String )
        {
            // An empty path passes when no reference exists, and any non-empty string passes.
            if( isEmptyString( value ) && storedLogic.isReferenceExisting() )
            {
                this.storedLogic.updatePage();
                return ValidationStatus.error( "Path for external file is required" );
            }
            else
            {
                return ValidationStatus.ok();
            }
        }
        else
        {
            this.storedLogic.updatePage();
            return ValidationStatus.error( "Not a string" );
        }
    }

    /**
     * The cast requires a String, so callers check the type first, as validate does.
     */
    public boolean isEmptyString( Object value )
    {
        return ((String)value).isEmpty();
    }

}
