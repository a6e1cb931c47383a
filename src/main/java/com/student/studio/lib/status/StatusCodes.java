/*
 * Holds static, non-final level values from 0 to 3, with levelNone and levelZero both 0, and
 * countMax set to 4.
 */
package com.student.studio.lib.status;

public final class StatusCodes {
	/**
	 * Status level constants
	 */
	static public int levelNone = 0;
	static public int levelZero = 0;
	static public int levelOne = 1;
	static public int levelTwo = 2;
	static public int levelThree = 3;
	static public int countMax = 4;
}
