/*
 * Marks a Command as dangerous by type alone; it adds no methods.
 */
package com.dradedex.hammer.repl.command;

public interface DangerousCommand extends Command{

}
