/*
 * Turns data-binding validation errors into dialog messages that name the model attribute at
 * fault. For an error status it scans the binding's models, and the first EMF observable value
 * found supplies its feature name, which is capitalized and put in front of the message. DB2
 * definitions show "defaultSchemaName" as "Schema". Non-error messages, and errors with no EMF
 * observable model, pass through unchanged.
 */
package com.dradedex.db.ui.databinding.validators;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.emf.databinding.EObjectObservableValue;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.databinding.dialog.ValidationMessageProvider;
import org.eclipse.jface.dialogs.IMessageProvider;

public final class EMFValidationMessageProvider
extends ValidationMessageProvider
{

    /**
     * Read only to decide whether the DB2 schema relabel applies.
     */
    private DatabaseDef dbDef;

    public EMFValidationMessageProvider( DatabaseDef dbDef )
    {
        this.dbDef = dbDef;
    }

    @Override
    public String getMessage( ValidationStatusProvider statusProvider )
    {
        String message = super.getMessage( statusProvider );
        if( getMessageType( statusProvider ) == IMessageProvider.ERROR )
        {
            // Try to prepend the EStructuralFeature name to the message
            // to make it more readable for the end-user
            for( Object o : statusProvider.getModels() )
            {
                if( o instanceof EObjectObservableValue )
                {
                    EObjectObservableValue value = (EObjectObservableValue) o;
                    // The observable's value type is taken to be the EMF feature itself, which is
                    // where the displayed name comes from.
                    EStructuralFeature feature = (EStructuralFeature) value.getValueType();
                    String featureName = feature.getName();
                    if( dbDef instanceof Db2DbDef && featureName.equals( "defaultSchemaName" ))
                    {
                        featureName = "Schema";
                    }
                    // Only the first matching model is used, e.g. feature "port" with message
                    // "Value is required" yields "Port: Value is required".
                    return MessageFormat.format( "{0}: {1}", StringUtils.capitalize( featureName ), message );
                }
            }
            return message;
        }
        return message;
    }
}
