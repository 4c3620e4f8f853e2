package com.dradedex.hammer.repl.util;

import dnl.utils.text.table.TextTable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Sends table output through ReplUtil so it follows the same console routing as other output, not
 * straight to System.out.
 */
public class DradedexTextTable extends TextTable {

	public DradedexTextTable(String[] columnNames, Object[][] data) {
		super(columnNames, data);
	}

	@Override
	public void printTable() {

		//
		// Get an output stream in context as a byte array.
		//
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		//
		// Wrap the output stream into a printstream.
		//
		PrintStream printStream = new PrintStream(bytes);

		//
		// Delegate to the super class implementation for printing the
		// table except that it will print to this output stream.
		//
		super.printTable(printStream, 0);

		//
		// Get the output as a string
		//
		ReplUtil.consoleOut(bytes.toString());
	}

	/**
	 * Same as printTable but writes to the error console.
	 */
	public void printErrTable() {

		//
		// Get an output stream in context as a byte array.
		//
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		//
		// Wrap the output stream into a printstream.
		//
		PrintStream printStream = new PrintStream(bytes);

		//
		// Delegate to the super class implementation for printing the
		// table except that it will print to this output stream.
		//
		super.printTable(printStream, 0);

		//
		// Get the output as a string
		//
		ReplUtil.consoleErr(bytes.toString());
	}

}
