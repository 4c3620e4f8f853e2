/*
 * Data binding converter from String to Long via Long.parseLong, so "42" gives 42 and text such as
 * "4x" throws NumberFormatException.
 */
package com.dradedex.db.ui.databinding.converters;

import org.eclipse.core.databinding.conversion.IConverter;

public class StringToLongConverter implements IConverter {

	@Override
	public Object getFromType() {
		return String.class;
	}

	@Override
	public Object getToType() {
		return Long.class;
	}

	@Override
	public Object convert(Object fromObject) {
		return Long.parseLong((String) fromObject);
	}

}
