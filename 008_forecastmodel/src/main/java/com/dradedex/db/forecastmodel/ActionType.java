/*
 * Enumerates the kinds of operation the forecast model records, each with an int value, a name and
 * a literal as EMF's Enumerator interface expects. Three static lookups map a literal, a name or
 * an int back to a constant, and each returns null when nothing matches.
 */
package com.dradedex.db.forecastmodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ActionType implements Enumerator
{
    DEPLOY(0, "deploy", "DEPLOY"),

    ROLLBACK(1, "rollback", "ROLLBACK"),

    SYNC(2, "sync", "SYNC"),

    /**
     * Its value 4 is out of declaration order, and its literal UPDATE_OR_AUTOROLLBACK lacks the
     * second underscore of the constant name, so a literal lookup needs that exact spelling.
     */
    UPDATE_OR_AUTO_ROLLBACK(4, "updateOrAutoRollback", "UPDATE_OR_AUTOROLLBACK"),

    /**
     * Value 3, with a lowercase literal equal to its name, so get("lastStatus") and
     * getByName("lastStatus") both find it.
     */
    LAST_STATUS(3, "lastStatus", "lastStatus"),

    FORECAST(5, "forecast", "FORECAST"),

    PACKAGE(6, "package", "PACKAGE");

    public static final int DEPLOY_VALUE = 0;

    public static final int ROLLBACK_VALUE = 1;

    public static final int SYNC_VALUE = 2;

    public static final int UPDATE_OR_AUTO_ROLLBACK_VALUE = 4;

    public static final int LAST_STATUS_VALUE = 3;

    public static final int FORECAST_VALUE = 5;

    public static final int PACKAGE_VALUE = 6;

    /**
     * Kept in declaration order rather than value order, so a position in VALUES is not the value:
     * UPDATE_OR_AUTO_ROLLBACK sits at index 3 but has value 4.
     */
    private static final ActionType[] VALUES_ARRAY =
        new ActionType[]
            {
                DEPLOY,
                ROLLBACK,
                SYNC,
                UPDATE_OR_AUTO_ROLLBACK,
                LAST_STATUS,
                FORECAST,
                PACKAGE,
            };

    public static final List<ActionType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares against toString, which returns the literal, with case-sensitive equals:
     * get("DEPLOY") gives DEPLOY, while get("deploy") or a null argument gives null.
     */
    public static ActionType get(String literal)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ActionType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal))
            {
                return result;
            }
        }
        return null;
    }

    public static ActionType getByName(String name)
    {
        for (int i = 0; i < VALUES_ARRAY.length; ++i)
        {
            ActionType result = VALUES_ARRAY[i];
            if (result.getName().equals(name))
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Any value outside 0 to 6, such as 7 or -1, falls through the switch to null.
     */
    public static ActionType get(int value)
    {
        switch (value)
        {
        case DEPLOY_VALUE: return DEPLOY;
        case ROLLBACK_VALUE: return ROLLBACK;
        case SYNC_VALUE: return SYNC;
        case UPDATE_OR_AUTO_ROLLBACK_VALUE: return UPDATE_OR_AUTO_ROLLBACK;
        case LAST_STATUS_VALUE: return LAST_STATUS;
        case FORECAST_VALUE: return FORECAST;
        case PACKAGE_VALUE: return PACKAGE;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private ActionType(int value, String name, String literal)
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
