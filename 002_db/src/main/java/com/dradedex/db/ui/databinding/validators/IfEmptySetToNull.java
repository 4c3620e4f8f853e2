/*
 * Update strategy that writes null instead of an empty string to the target observable and passes
 * every other value through as given.
 */
package com.dradedex.db.ui.databinding.validators;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;

public class IfEmptySetToNull
extends UpdateValueStrategy
{

    @Override
    protected IStatus doSet( IObservableValue observableValue, Object value )
    {
        Object actualValue = value;
        if( value instanceof String )
        {
            String stringValue = (String) value;
            if( stringValue.isEmpty() )
            {
                // Only the exact empty string maps to null, so " " is written unchanged.
                actualValue = null;
            }
        }
        return super.doSet( observableValue, actualValue );
    }
}
