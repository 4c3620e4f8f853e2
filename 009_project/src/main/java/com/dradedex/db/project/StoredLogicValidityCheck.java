package com.dradedex.db.project;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Stored Logic Validity Check</b></em>',
 * and utility methods for working with them.
 */
public enum StoredLogicValidityCheck implements Enumerator {
	/**
	 * The '<em><b>Local</b></em>' literal object.
	 * @see #LOCAL_VALUE
	 */
	LOCAL(0, "local", "local"),

	/**
	 * The '<em><b>Global</b></em>' literal object.
	 * @see #GLOBAL_VALUE
	 */
	GLOBAL(1, "global", "global"),

	/**
	 * The '<em><b>Disabled</b></em>' literal object.
	 * @see #DISABLED_VALUE
	 */
	DISABLED(2, "disabled", "disabled"),

	/**
	 * The '<em><b>Limited</b></em>' literal object.
	 * @see #LIMITED_VALUE
	 */
	LIMITED(3, "limited", "limited");

	/**
	 * The '<em><b>Local</b></em>' literal value.
	 * @see #LOCAL
	 */
	public static final int LOCAL_VALUE = 0;

	/**
	 * The '<em><b>Global</b></em>' literal value.
	 * @see #GLOBAL
	 */
	public static final int GLOBAL_VALUE = 1;

	/**
	 * The '<em><b>Disabled</b></em>' literal value.
	 * @see #DISABLED
	 */
	public static final int DISABLED_VALUE = 2;

	/**
	 * The '<em><b>Limited</b></em>' literal value.
	 * @see #LIMITED
	 */
	public static final int LIMITED_VALUE = 3;

	/**
	 * An array of all the '<em><b>Stored Logic Validity Check</b></em>' enumerators.
	 */
	private static final StoredLogicValidityCheck[] VALUES_ARRAY =
		new StoredLogicValidityCheck[] {
			LOCAL,
			GLOBAL,
			DISABLED,
			LIMITED,
		};

	/**
	 * A public read-only list of all the '<em><b>Stored Logic Validity Check</b></em>' enumerators.
	 */
	public static final List<StoredLogicValidityCheck> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Stored Logic Validity Check</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static StoredLogicValidityCheck get(String literal) {
		// Matches on toString(), which returns the literal, so this compares literal strings, not
		// names; a null literal never matches and yields null rather than throwing.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			StoredLogicValidityCheck result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		// An unknown or null literal returns null instead of throwing, so callers must check the
		// result before use.
		return null;
	}

	/**
	 * Returns the '<em><b>Stored Logic Validity Check</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static StoredLogicValidityCheck getByName(String name) {
		// Compares with the name field; the name and literal are the same string for every
		// constant here, but this lookup keeps working if they ever differ.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			StoredLogicValidityCheck result = VALUES_ARRAY[i];
			// equals is called on the stored name, so a null argument matches nothing and falls
			// through to null.
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Stored Logic Validity Check</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static StoredLogicValidityCheck get(int value) {
		// The case labels must stay in step with the int passed to each constant's constructor;
		// adding a constant means adding both a _VALUE field and a case here.
		switch (value) {
			case LOCAL_VALUE: return LOCAL;
			case GLOBAL_VALUE: return GLOBAL;
			case DISABLED_VALUE: return DISABLED;
			case LIMITED_VALUE: return LIMITED;
		}
		// Any int outside 0..3 yields null, not an exception.
		return null;
	}

	/**
	 * The literal value of the enumerator.
	 */
	private final int value;

	/**
	 * The name of the enumerator.
	 */
	private final String name;

	/**
	 * The literal string of the enumerator.
	 */
	private final String literal;

	/**
	 * Only this class can construct instances.
	 */
	private StoredLogicValidityCheck(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its int value.
	 * @return the integer value.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Returns the name of the enumerator.
	 * @return the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * @return the literal value.
	 */
	public String getLiteral() {
		return literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
	@Override
	public String toString() {
		// Returning the literal rather than the constant name is what get(String) relies on;
		// changing this would break literal lookup.
		return literal;
	}

}
