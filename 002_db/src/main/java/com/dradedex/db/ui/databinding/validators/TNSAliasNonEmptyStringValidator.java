/*
 * Requires a TNS alias when the Oracle connection builder's selected type is "TNSNAMES/LDAP". For
 * other types an empty value passes, while non-String values always fail.
 */
package com.dradedex.db.ui.databinding.validators;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.ui.builders.OracleConnectionBuilder;
import com.dradedex.hammer.dbsim.util.EMFUtil;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class TNSAliasNonEmptyStringValidator
implements IValidator
{
    private DatabaseDef dbDef;
    private OracleConnectionBuilder connectionBuilder;

    public TNSAliasNonEmptyStringValidator( OracleConnectionBuilder connectionBuilder, DatabaseDef dbDef )
    {
        this.connectionBuilder = connectionBuilder;
        this.dbDef = dbDef;
    }

    public IStatus validate( Object value )
    {
        if( value instanceof String )
        {
            if( ( (String) value ).isEmpty() )
            {
                String connectionType = this.connectionBuilder.getSelectedConnectionType();
                // An exact, case-sensitive match, so "BASIC" or a null type skips the check.
                if( "TNSNAMES/LDAP".equals( connectionType ) )
                {
                    // Before returning the error, this writes "" into the definition's "tnsName"
                    // attribute through the EMFUtil helper, so a failed validation also changes
                    // the model.
                    EMFUtil.setAttributeWithoutNotification( this.dbDef, "tnsName", "" );
                    return ValidationStatus.error( "You must specify the TNS Alias value" );
                }
            }
            return ValidationStatus.ok();
        }
        else
            return ValidationStatus.error( "Not a string" );
    }
}
