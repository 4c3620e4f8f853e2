/*
 * Replaces the inherited non-empty check entirely, keeping the same rules but using schema-name
 * wording in both error messages.
 */
package com.dradedex.db.ui.databinding.validators;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class SchemaNameValidator
extends NonEmptyStringValidator
{
    @Override
    public IStatus validate( Object value )
    {
        if( value instanceof String )
        {
            // There is no super call, so changes to the parent's rules do not reach this class.
            if( ( (String) value ).isEmpty() )
                return ValidationStatus.error( "Name is required" );
            else
                return ValidationStatus.ok();
        }
        else
            return ValidationStatus.error( "Name must be a string" );
    }
}
