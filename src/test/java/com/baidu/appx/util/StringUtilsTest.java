/*
 * Checks that StringUtils counts only null and the zero-length string as empty, so a single space
 * is content. nullToEmpty turns null into "" and returns other text unchanged, leading space
 * included.
 */
package com.baidu.appx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {
	
	@Test
	public void emptyMeansNullOrNoCharacters() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		assertFalse(StringUtils.isEmpty(" "));
		assertFalse(StringUtils.isEmpty("a"));
		
		assertFalse(StringUtils.isNotEmpty(null));
		assertFalse(StringUtils.isNotEmpty(""));
		assertTrue(StringUtils.isNotEmpty(" "));
		
		assertEquals("", StringUtils.nullToEmpty(null));
		assertEquals(" a", StringUtils.nullToEmpty(" a"));
	}
}
