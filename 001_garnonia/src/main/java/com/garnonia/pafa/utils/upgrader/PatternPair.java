package com.garnonia.pafa.utils.upgrader;

import java.util.regex.Pattern;

/**
 * A compiled regex and the replacement written for each of its matches.
 */
public class PatternPair {
	private Pattern pattern;
	private String replacement;

	public PatternPair(String regex, String replacement) {
		// The regex is compiled once here, so a bad pattern throws PatternSyntaxException when the
		// pair is built, not when it is first used.
		this.pattern = Pattern.compile(regex);
		this.replacement = replacement;
	}

	public Pattern getPattern() {
		return pattern;
	}

	public String getReplacement() {
		return replacement;
	}
}
