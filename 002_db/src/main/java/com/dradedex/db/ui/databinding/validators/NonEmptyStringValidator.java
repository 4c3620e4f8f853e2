/*
 * Base validator that accepts any non-empty String and rejects empty strings and non-String
 * values, including null, with separate messages. Subclasses extend or replace this check.
 */
package com.dradedex.db.ui.databinding.validators;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class NonEmptyStringValidator
implements IValidator
{    
    public IStatus validate( Object value )
    {
        if( value instanceof String )
        {
            // Whitespace counts as content, so " " passes.
            if( ( (String) value ).isEmpty() )
                return ValidationStatus.error( "Value is required" );
            else
                return ValidationStatus.ok();
        }
        else
            return ValidationStatus.error( "Not a string" );
    }
}
