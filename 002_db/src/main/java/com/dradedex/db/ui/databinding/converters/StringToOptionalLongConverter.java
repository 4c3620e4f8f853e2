/*
 * Converts a String to Long and falls back to 0 when parsing fails: "17" gives 17, while "", "abc"
 * or null give 0.
 */
package com.dradedex.db.ui.databinding.converters;

import org.eclipse.core.databinding.conversion.IConverter;

public class StringToOptionalLongConverter implements IConverter {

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
		long longValue = 0;
		try {
			longValue = Long.parseLong((String) fromObject);
		} catch (NumberFormatException nfe) {
			//oh well...
		}
		
		return longValue;
	}

}
