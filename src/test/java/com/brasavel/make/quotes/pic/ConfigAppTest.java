/*
 * Checks whitespace collapsing and line-break positions at newlines, at an overlong word and at
 * the length limit.
 */
package com.brasavel.make.quotes.pic;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ConfigAppTest {
	@Test
	public void standardizedLeavesOneSpaceOrOneLineBreakBetweenWords() {
		assertEquals("a b\nc d", ConfigApp.standardized(" \ta \t b \r\n\n  c  d  "));
	}

	@Test
	public void lineBreaksComeAtNewlinesAndAtTheLastSpaceThatKeepsALineShort() {
		String longWord = "abcdefghijklmnopqrstuvwxyz0123";
		// The word fills indices 3 to 32 and has no space, so it stays whole and the space at 33
		// becomes the break.
		assertEquals(Arrays.asList(2, 33), ConfigApp.getLineText("ab\n" + longWord + " cd"));
		// At 'y', index 25, the line passes the limit, so the space at 24 becomes the break.
		assertEquals(Arrays.asList(24), ConfigApp.getLineText("abcdefghijklmnopqrstuvwx yz"));
		assertEquals(Arrays.asList(), ConfigApp.getLineText("abcdefghijklmnopqrstuvwxy"));
	}
}
