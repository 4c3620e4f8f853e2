/*
 * Gives Groovy-run scripts a common base: the constructor copies four Binding variables into
 * fields for subclasses, and each subclass supplies run, which returns an ExitStatus.
 */
package com.dradedex.hammer.repl.groovy.skeleton;

import com.dradedex.hammer.repl.command.DradedexDBHelper;
import com.dradedex.hammer.repl.command.DradedexOptionsContext;
import com.dradedex.hammer.repl.util.ExitStatus;

import groovy.lang.Binding;

import java.io.File;
import java.util.List;

/**
 * Base for Groovy scripts; the binding must carry DradedexDB, parameters, cwd and optionsContext or
 * the casts fail.
 */
public abstract class ScriptRunnable {
  
  protected DradedexDBHelper DradedexDB;
  protected List<String> parameters;
  protected File cwd;
  /**
   * Package-private, unlike the protected fields, so subclasses outside this package cannot see
   * it.
   */
  DradedexOptionsContext optionsContext;
  private Binding binding;

  public ScriptRunnable(Binding binding) {
    this.binding = binding;
    this.DradedexDB = (DradedexDBHelper) binding.getVariable("DradedexDB");
    this.parameters = (List<String>) binding.getVariable("parameters");
    this.cwd = (File) binding.getVariable("cwd");
    this.optionsContext = (DradedexOptionsContext) binding.getVariable("optionsContext");
  }
  
  public abstract ExitStatus run();

}
