/*
 * Accepts any value when the project is single-schema; when it is multi-schema, the value must be
 * a non-empty String. An empty string gives "Schema name is required", and a non-String value
 * gives "Not a string" (null counts as a non-String, since instanceof is false for null).
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.project.Project;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ProjectRequiresSchemaValidator implements IValidator {

	private final Project project;
	
	public ProjectRequiresSchemaValidator(Project project) {
		this.project = project;
	}
	
	@Override
	public IStatus validate(Object value) {
		if (project.isMultiSchema()) {
			if (value instanceof String) {
				if (((String)value).isEmpty()) {
					return ValidationStatus.error("Schema name is required");
				} else {
					return ValidationStatus.ok();
				}
			} else {
				return ValidationStatus.error("Not a string");
			}
		}
		return ValidationStatus.ok();
	}

}
