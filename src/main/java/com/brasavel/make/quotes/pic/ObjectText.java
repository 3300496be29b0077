package com.brasavel.make.quotes.pic;

/**
 * One position of the quote: its character and its colour as HTML font colour text, or a run of
 * such characters in {@code text} when setTextHtml groups them.
 */
public class ObjectText {
	public String text;
	private String color;
	private char character;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public char getCharacter() {
		return character;
	}

	public void setCharacter(char character) {
		this.character = character;
	}
}
