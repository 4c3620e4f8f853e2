/*
 * Checks that setValidationErrors escapes < as &lt; and turns each line break into <br/>, so a
 * two-line message stays one entry with its break kept.
 */
package com.dradedex.hammer.core.storedlogic.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class StoredLogicValidationTest {

    @Test
    void aMessageOfSeveralLinesKeepsItsLineBreaks() {
        StoredLogicValidation validation = new StoredLogicValidation("P1", "APP", "PROCEDURE", null);
        validation.setValidationErrors(Collections.singletonList("line 1: a < b\nline 2: missing ;"));
        assertEquals("line 1: a &lt; b<br/>line 2: missing ;", validation.getValidationErrors().get(0));
    }
}
