/*
 * Outcome values for a changeset or report entry, each with an int value, a lowercase name and an
 * uppercase literal as EMF's Enumerator expects. Static lookups map a literal, a name or an int
 * back to a constant and return null on no match.
 */
package com.dradedex.db.forecastmodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Result implements Enumerator
{
    PASS(0, "pass", "PASS"),

    WARN(1, "warn", "WARN"),

    FAIL(2, "fail", "FAIL"),

    /**
     * SYNC sits between FAIL and SKIP as value 3; get(int) and the _VALUE constants depend on
     * these exact numbers.
     */
    SYNC(3, "sync", "SYNC"),

    SKIP(4, "skip", "SKIP");

    public static final int PASS_VALUE = 0;

    public static final int WARN_VALUE = 1;

    public static final int FAIL_VALUE = 2;

    public static final int SYNC_VALUE = 3;

    public static final int SKIP_VALUE = 4;

    /**
     * Here array order matches value order 0 to 4, and VALUES wraps the array as a read-only list
     * in that same order.
     */
    private static final Result[] VALUES_ARRAY =
        new Result[]
            {
                PASS,
                WARN,
                FAIL,
                SYNC,
                SKIP,
            };

    public static final List<Result> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Case-sensitive match on the literal: get("FAIL") gives FAIL, while get("fail") gives null;
     * getByName differs only in comparing the lowercase name.
     */
    public static Result get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            Result result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    public static Result getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            Result result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Values outside 0 to 4 return null, so a caller must check the result before using it.
     */
    public static Result get(int value)
    {
        switch (value)
        {
        case PASS_VALUE: return PASS;
        case WARN_VALUE: return WARN;
        case FAIL_VALUE: return FAIL;
        case SYNC_VALUE: return SYNC;
        case SKIP_VALUE: return SKIP;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private Result(int value, String name, String literal)
    {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    public int getValue()
    {
      return value;
    }

    public String getName()
    {
      return name;
    }

    public String getLiteral()
    {
      return literal;
    }

    @Override
    public String toString()
    {
      return literal;
    }
}
