/*
 * A mutable row model for editing a changelog property. It holds the PropertyType it stands for
 * together with a separately editable key, value, contexts, labels, substitution mode and target.
 * The setters only assign fields of this object and never write into the PropertyType.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;

import org.liquibase.xml.ns.dbchangelog.PropertyType;

public class ManagePropertyModel {

	/**
	 * The underlying property element; the other fields are not kept in sync with it.
	 */
	private PropertyType property;
	private String propertyKey;
	private String propertyValue;
	private String contexts;
	private String labels;
	private SubstitutionModeEnum substitutionMode;
	private String target;
	
	public ManagePropertyModel(PropertyType property, String propertyKey, String propertyValue, String context, String labels,
			SubstitutionModeEnum substitutionMode, String target) {
		this.property = property;
		this.propertyKey = propertyKey;
		this.propertyValue = propertyValue;
		// The constructor's context parameter is stored as contexts, which getContexts and
		// setContexts read and write.
		this.contexts = context;
		this.labels = labels;
		this.substitutionMode = substitutionMode;
		this.target = target;
	}
	public PropertyType getProperty() {
		return property;
	}
	public void setProperty(PropertyType property) {
		this.property = property;
	}
	public String getPropertyKey() {
		return propertyKey;
	}
	public String getPropertyValue() {
		return propertyValue;
	}
	public String getContexts() {
		return contexts;
	}
	public String getLabels() {
		return labels;
	}
	
	public void setPropertyKey(String propertyKey) {
		this.propertyKey = propertyKey;
	}
	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}
	public void setContexts(String context) {
		this.contexts = context;
	}
	public void setLabels(String labels) {
		this.labels = labels;
	}
	public SubstitutionModeEnum getSubstitutionMode() {
		return substitutionMode;
	}
	public void setSubstitutionMode(SubstitutionModeEnum substitutionMode) {
		this.substitutionMode = substitutionMode;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	
}
