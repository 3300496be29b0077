package com.brasavel.make.quotes.pic;

import java.util.ArrayList;

public class ConfigApp {
	/** A line of the quote holds at most this many characters, unless one word is longer. */
	public static final int MAX_LINE_LENGTH = 25;

	/**
	 * Makes the text show one to one in a TextView fed through Html.fromHtml, which collapses white
	 * space: each run of spaces becomes one space, line breaks keep no spaces or empty lines around
	 * them, and the ends are trimmed.
	 */
	public static String standardized(String text) {
		return text.trim().replaceAll("\\s*\\n\\s*", "\n")
				.replaceAll("[^\\S\\n]+", " ");
	}

	/**
	 * The positions that become line breaks, in increasing order: each '\n', and the last space
	 * before a line would grow past MAX_LINE_LENGTH.
	 */
	public static ArrayList<Integer> getLineText(String text) {
		ArrayList<Integer> breaks = new ArrayList<Integer>();
		int lineStart = 0, lastSpace = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				breaks.add(i);
				lineStart = i + 1;
				lastSpace = -1;
				continue;
			}
			if (c == ' ') {
				lastSpace = i;
			}
			if (i - lineStart >= MAX_LINE_LENGTH && lastSpace != -1) {
				breaks.add(lastSpace);
				lineStart = lastSpace + 1;
				lastSpace = -1;
			}
		}
		return breaks;
	}
}
