/*
 * Hands out int message ids from a shared mutable counter that starts at 13.
 */
package com.vallalor.common;

public class CommonConstants {

	public static int FIRST_VAL = 13;

	public static final int CALL_FUNCTION = FIRST_VAL++;
	
	public static final int WHAT_SHOW_TOAST_TEXT = FIRST_VAL++;
	public static final int WHAT_CALL_FUNCTION = FIRST_VAL++;
}
