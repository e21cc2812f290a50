package com.zaltenor.config;

import java.nio.charset.StandardCharsets;

public class StringUtils
{
	/** true when every character of s is US-ASCII. */
	public static boolean isPureAscii(String s)
	{
		return StandardCharsets.US_ASCII.newEncoder().canEncode(s);
	}
}
