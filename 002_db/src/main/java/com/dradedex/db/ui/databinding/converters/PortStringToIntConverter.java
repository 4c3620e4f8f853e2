/*
 * Converts a port string for data binding: with portIsNeeded true, the default, "5432" becomes the
 * Integer 5432; with it false, the input's toString is returned unchanged.
 */
package com.dradedex.db.ui.databinding.converters;

import org.eclipse.core.databinding.conversion.IConverter;

public class PortStringToIntConverter extends StringToIntConverter implements IConverter {
	private boolean portIsNeeded = true;

	public void setPortIsNeeded(boolean portIsNeeded) {
		this.portIsNeeded = portIsNeeded;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.databinding.conversion.IConverter#convert(java.
	 * lang.Object)
	 */
	public Object convert(Object fromObject) {
		if (!portIsNeeded) {
			return fromObject.toString();
		} else {
			return Integer.parseInt((String) fromObject);
		}
	}
}
