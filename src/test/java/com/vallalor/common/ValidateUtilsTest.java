/*
 * Checks the app's input validators against fixed samples: mobile numbers, SMS codes, passwords
 * and ID numbers. The password failure is read back as text through the app's string resources.
 */
package com.vallalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;

public class ValidateUtilsTest extends AppTestSupport {

	/** Mobile number, SMS code and password checks; checkPass answers 0 or its message. */
	@Test
	public void checksMobileCodeAndPassword() {
		assertTrue(ValidateUtils.checkMblNo("13800138000"));
		assertFalse(ValidateUtils.checkMblNo("1380013800"));
		assertFalse(ValidateUtils.checkMblNo("23800138000"));
		assertFalse(ValidateUtils.checkMblNo(null));
		assertTrue(ValidateUtils.checkMblCode("1234"));
		assertTrue(ValidateUtils.checkMblCode("123456"));
		assertFalse(ValidateUtils.checkMblCode("123"));
		assertFalse(ValidateUtils.checkMblCode("12a456"));
		assertEquals(0, ValidateUtils.checkPass("abc123"));
		assertEquals(0, ValidateUtils.checkPass("Abcdef1234567890"));
		for (String bad : new String[] { null, "", "abc12", "abc 123", "abc123!", "Abcdef12345678901" }) {
			// checkPass returns a string resource id on failure, so every bad input, null and
			// empty included, must resolve to the same message. bad is passed as the assertion
			// message, so a failing case names itself.
			assertEquals(bad, "密码须为6到16位字母或数字", app.getString(ValidateUtils.checkPass(bad)));
		}
	}

	/** 18 characters, the last the check character (x or X). */
	@Test
	public void validatesIdCardCheckCharacter() {
		assertEquals(0, ValidateUtils.validateIDCard("11010519491231002X"));
		assertEquals(0, ValidateUtils.validateIDCard("11010519491231002x"));
		// With the weighting newIdNumber uses, the body 11010519491231001 sums to 165, and 165 mod
		// 11 = 0 picks check character 1. The body ending in 002 sums to 167, remainder 2, which
		// picks X as in the first cases.
		assertEquals(0, ValidateUtils.validateIDCard("110105194912310011"));
		assertEquals(1, ValidateUtils.validateIDCard("110105194912310012"));
		assertEquals(1, ValidateUtils.validateIDCard("11010519491231002"));
		assertEquals(1, ValidateUtils.validateIDCard("1101051949123100X2"));
		assertEquals(1, ValidateUtils.validateIDCard(null));
	}
}
