/*
 * Accepts a string only if it names an existing file or directory, running the parent's type and
 * emptiness checks first.
 */
package com.dradedex.db.ui.databinding.validators;

import java.io.File;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class FileExistsStringValidator
extends NonEmptyStringValidator
{

    @Override
    public IStatus validate( Object value )
    {
        IStatus result = super.validate( value );
        // Parent errors are returned unchanged, so the file test runs only on non-empty strings.
        if( result.isOK() )
        {
            File f = new File( (String) value );
            if( !f.exists() )
            {
                return ValidationStatus.error( "Cannot open file: " + f );
            }
        }
        return result;
    }

}
