/*
 * Requires the SID or service name only when the Oracle connection builder's selected connection
 * type is "BASIC". An empty value under any other type is accepted.
 */
package com.dradedex.db.ui.databinding.validators;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.ui.builders.OracleConnectionBuilder;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ServiceIdentifierNonEmptyStringValidator
implements IValidator
{
    private OracleConnectionBuilder connectionBuilder;
    /**
     * Stored, but not read by validate.
     */
    private DatabaseDef dbDef;

    public ServiceIdentifierNonEmptyStringValidator( OracleConnectionBuilder connectionBuilder, DatabaseDef dbDef )
    {
        this.dbDef = dbDef;
        this.connectionBuilder = connectionBuilder;
    }

    public IStatus validate( Object value )
    {
        // Non-String values, including null, fail whatever the connection type.
        if( value instanceof String )
        {
            if( ( (String) value ).isEmpty() )
            {
                // The type is read at validation time, so switching connection type changes the
                // result only when validation runs again.
                String connectionType = this.connectionBuilder.getSelectedConnectionType();
                if( "BASIC".equals( connectionType ) )
                {
                    return ValidationStatus.error( "You must specify a SID or Service name value" );
                }
            }
            return ValidationStatus.ok();
        }
        else
            return ValidationStatus.error( "Not a string" );
    }
}
