/*
 * Checks that CheckUtil.checkPhone accepts an eleven-digit string starting with 1, and rejects
 * null, the text "null", empty, wrong lengths, other first digits, spaces and letters.
 */
package com.alnefen.archmage.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckUtilTest {

    @Test
    public void checkPhoneTakesElevenDigitsStartingWithOneOnly() {
        assertTrue(CheckUtil.checkPhone("13812345678"));
        for (String bad : new String[]{null, "null", "", "1381234567", "138123456789", "23812345678",
                " 13812345678", "138 1234 5678", "1381234567a"}) {
            // The rejected value is the failure message, so a failing case names itself.
            assertFalse(bad, CheckUtil.checkPhone(bad));
        }
    }
}
