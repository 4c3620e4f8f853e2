/*
 * Data binding converter from a declared source type to String. The declared type is only reported
 * by getFromType, and convert accepts any object.
 */
package com.dradedex.db.ui.databinding.converters;

import org.eclipse.core.databinding.conversion.IConverter;

public class ToStringConverter implements IConverter {

	private Class type;

	/**
	 * Assumes the from type is {@link Object}.
	 */
	public ToStringConverter() {
		this(Object.class);
	}

	public ToStringConverter(Class type) {
		this.type = type;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.databinding.conversion.IConverter#getFromType()
	 */
	@Override
	public Object getFromType() {
		return type;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.databinding.conversion.IConverter#getToType()
	 */
	@Override
	public Object getToType() {
		return String.class;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.databinding.conversion.IConverter#convert(java.lang.
	 * Object)
	 */
	@Override
	public Object convert(Object fromObject) {
		// Null stays null rather than becoming the text "null"; other values use their own
		// toString.
		return (fromObject == null ? null : fromObject.toString());
	}

}
