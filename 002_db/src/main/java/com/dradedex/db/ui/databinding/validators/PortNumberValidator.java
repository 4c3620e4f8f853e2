/*
 * Validates a TCP port given as text or as a Number. Strings are parsed to an integer, then the
 * value must lie in the range 1 to 65535.
 */
package com.dradedex.db.ui.databinding.validators;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class PortNumberValidator
implements IValidator
{

    public IStatus validate( Object value )
    {

        // handle non-integer values gracefully
        if( value instanceof String )
        {
            try
            {
                // Integer.valueOf accepts a leading sign but not surrounding spaces, so " 80" is
                // reported as not a number.
                value = Integer.valueOf( (String) value );
            }
            catch( NumberFormatException e )
            {
                return ValidationStatus.error( String.format( "'%s' must be a number.", value ) );
            }
        }
        if( value instanceof Number )
        {
            // intValue truncates other Number types, so 80.9 is checked as 80.
            int port = ( (Number) value ).intValue();
            // For example, 0 and 65536 fail, while 1 and 65535 pass.
            if( port > 0 && port < 65536 )
            {
                return ValidationStatus.ok();
            }
            else
            {
                return ValidationStatus.error( String.format( "'%d' must be in the range 1 ... 65535", port ) );
            }
        }
        else
            return ValidationStatus.error( String.format( "Invalid port number '%s'", value.toString() ) );
    }

}
