/*
 * Validates the Oracle connection's schema name when Kerberos authentication is selected. It
 * ignores the value passed in and reads the builder's schema text widget directly.
 */
package com.dradedex.db.ui.databinding.validators;

import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.builders.OracleConnectionBuilder;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Text;

public class KerberosDependsOnSchemaValidator
implements IValidator
{

    private Project project;
    private OracleConnectionBuilder connectionBuilder;

    public KerberosDependsOnSchemaValidator( OracleConnectionBuilder connectionBuilder, Project project )
    {
        this.connectionBuilder = connectionBuilder;
        this.project = project;
    }

    public IStatus validate( Object value )
    {
        // With the Kerberos checkbox cleared, no schema is required.
        if( !connectionBuilder.isKerberosCheckbox() )
        {
            return ValidationStatus.ok();
        }

        Text schemaText = connectionBuilder.getSchemaText();
        // An error needs all three conditions: empty schema text, a single-schema project, and the
        // schema taken from the database definition. For example, a multi-schema project with
        // empty text passes.
        if( schemaText.getText().isEmpty()
            && !this.project.isMultiSchema()
            && DbSchemaDefinitionType.DB_DEF.equals( this.project.getDbSchemaDefinition() ) )
        {
            return ValidationStatus.error( "Schema Name is required when using Kerberos authentication" );
        }
        return ValidationStatus.ok();
    }
}
