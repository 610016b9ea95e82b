package com.cyrovio.applock.Lockapp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recovery e-mail of setup and of the change-e-mail dialog is accepted only in e-mail form. */
@RunWith(RobolectricTestRunner.class)
public class ValidateUtilsTest {

    @Test
    public void acceptsOnlyAnEmailAddress() {
        assertTrue(ValidateUtils.isEmailFormat("owner@example.com"));
        // An address with nothing after the "@" is rejected, and so are empty and null input,
        // which must return false rather than throw.
        assertFalse(ValidateUtils.isEmailFormat("owner@"));
        assertFalse(ValidateUtils.isEmailFormat(""));
        assertFalse(ValidateUtils.isEmailFormat(null));
    }
}
