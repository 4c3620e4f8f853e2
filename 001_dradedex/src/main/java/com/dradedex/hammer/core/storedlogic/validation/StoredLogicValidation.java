package com.dradedex.hammer.core.storedlogic.validation;

import com.dradedex.db.forecastmodel.Validity;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * One stored-logic object's compile result; validationErrors is the HTML-escaped form of
 * rawValidationErrors, with line breaks as &lt;br/&gt;, kept index for index.
 */
public class StoredLogicValidation {

	public StoredLogicValidation(String name, String owner, String type, Validity status) {
		this.objectName = name;
		this.owner = owner;
		this.type = type;
		this.status = status;
		this.validationErrors = Lists.newArrayList();
		this.rawValidationErrors = Lists.newArrayList();
	}
	
	/**
	 * Object name (the name of things like stored procedures, functions, etc).
	 */
	private String objectName = null;
	
	/**
	 * Object owner 
	 */
	private String owner = null;
	
	
	private String schemaName = null;
	
	/**
	 * Object type (PROCEDURE, FUNCTION, etc).
	 */
	private String type;
	
	/**
	 * Object status (valid, invalid, etc - not related to changelogs).
	 */
	private Validity status;
	
	/**
	 * Validation errors.
	 */
	private List<String> validationErrors;

	/**
	 * Raw validation errors.
	 */
	private List<String> rawValidationErrors;
	
	public String getName() {
		return objectName;
	}
	
	public void setName(String name) {
		this.objectName = name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Validity getStatus() {
		return status;
	}

	
	
	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public List<String> getValidationErrors() {
		// Returns a copy, so changes by the caller do not reach this object.
		return Lists.newArrayList(this.validationErrors);
	}
	
	public List<String> getRawValidationErrors() {
		return Lists.newArrayList(this.rawValidationErrors);
	}
	
	/**
	 * Replaces both lists; a null messages list throws after both have already been cleared.
	 */
	public void setValidationErrors(List<String> messages) {
		this.validationErrors.clear();
		this.rawValidationErrors.clear();
		
		for(String message : messages) {
			rawValidationErrors.add(message);
			// Newlines become <br/> after escaping, so the tag itself is kept; for "a\nb<c" the
			// stored text is "a<br/>b&lt;c".
			message = StringEscapeUtils.escapeHtml(message);
			message = message.replace("\n", "<br/>");
			this.validationErrors.add(message);
		}
	}

	
}
