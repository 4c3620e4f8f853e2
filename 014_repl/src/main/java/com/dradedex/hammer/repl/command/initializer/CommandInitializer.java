package com.dradedex.hammer.repl.command.initializer;

/** Provides methods that can be used to initialize commands and their environment. */
public interface CommandInitializer {

    // Currently CommandInitializer has no abstract methods.

}
