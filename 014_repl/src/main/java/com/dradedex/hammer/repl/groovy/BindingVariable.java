/*
 * Enumerates named variables, each constant pairing a lookup name with the Java type its value is
 * expected to have; callers read both through the two getters.
 */
package com.dradedex.hammer.repl.groovy;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.command.DradedexDBHelper;
import com.dradedex.hammer.repl.command.DradedexOptionsContext;

import java.io.File;
import java.util.List;

public enum BindingVariable {
	DRADEDEX_DB_HELPER("DradedexDB", DradedexDBHelper.class),
	PROJECT("project", Project.class),
	/**
	 * Only the raw List type is recorded, so the element types of parameters and newChangeSets are
	 * not part of this mapping.
	 */
	PARAMETERS("parameters", List.class),
	CWD("cwd", File.class),
	OPTION_CONTEXT("optionsContext", DradedexOptionsContext.class),
	GROOVY_SCRIPT_PATH("groovyScriptPath", File.class),
	SCRIPT_PATH("scriptPath", File.class),
	NEW_CHANGE_SETS("newChangeSets", List.class);

	private final String name;
	private final Class clazz;

	BindingVariable(String name, Class clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	public Class getType() {
		return clazz;
	}

	public String getName() {
		return name;
	}

	public void printBindingVariable() {
	}

}
