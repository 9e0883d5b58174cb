/*
 * Pins accept and reject cases of the VerifyUtils checks for phone number, SMS code, identity
 * number, real name and bank card number, without a backend. Each assertion uses one input chosen
 * to fall just inside or just outside a rule.
 */
package com.selbetix.piaou.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input checks that sign-in, attestation and the bank card rest on. */
@RunWith(RobolectricTestRunner.class)
public class VerifyUtilsTest {

    @Test
    public void phoneAndSmsCode() {
        assertTrue(VerifyUtils.checkTelNumber("13800138000"));
        // A leading 2 is rejected, and so is a number one digit short.
        assertFalse(VerifyUtils.checkTelNumber("23800138000"));
        assertFalse(VerifyUtils.checkTelNumber("1380013800"));
        assertFalse(VerifyUtils.checkTelNumber(""));
        // The four digits are taken out of the surrounding message.
        assertEquals("4321", VerifyUtils.getVerifyCode("【票友】您的验证码是4321，请勿泄露"));
        // Five digits after a space are not taken as a code.
        assertEquals("", VerifyUtils.getVerifyCode("验证码 54321"));
    }

    @Test
    public void identityAndBankCard() {
        assertTrue(VerifyUtils.checkIDcard("11010519491231002X"));
        // An upper-case X as the check character passes, lower-case does not; the 15-digit form is
        // accepted too.
        assertFalse(VerifyUtils.checkIDcard("11010519491231002x"));
        assertTrue(VerifyUtils.checkIDcard("110105491231002"));
        assertTrue(VerifyUtils.checkRealName("张三"));
        // One character is too short, and an inner space is refused.
        assertFalse(VerifyUtils.checkRealName("张"));
        assertFalse(VerifyUtils.checkRealName("张 三"));
        // 19 digits pass, 17 do not.
        assertTrue(VerifyUtils.checkBankCardNum("6222020200112233445"));
        assertFalse(VerifyUtils.checkBankCardNum("62220202001122334"));
    }
}
