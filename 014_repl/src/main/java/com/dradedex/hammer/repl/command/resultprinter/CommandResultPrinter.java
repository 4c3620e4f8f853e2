package com.dradedex.hammer.repl.command.resultprinter;

/**
 * Interface representing specific classes that control printing Deploy results to the console.
 */
public interface CommandResultPrinter {
}
