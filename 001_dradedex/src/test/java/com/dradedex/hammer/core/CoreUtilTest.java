/*
 * Checks that CoreUtil.encrypt gives text other than the plain Base64 of the password's UTF-8
 * bytes, and that CoreUtil.decrypt turns that text back into the password.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class CoreUtilTest {

    @Test
    void anEncryptedPasswordIsNotItsBase64FormAndDecryptsBack() {
        String encrypted = CoreUtil.encrypt("tiger");
        assertNotEquals(Base64.getEncoder().encodeToString("tiger".getBytes(StandardCharsets.UTF_8)), encrypted);
        assertEquals("tiger", CoreUtil.decrypt(encrypted));
    }
}
