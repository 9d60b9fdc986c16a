/*
 * Rewrites a StringBuffer by replacing every match of one compiled regular expression, either with
 * a fixed replacement string or with the result of running the matched text through a chain of
 * nested replace units. afterPropertiesSet checks that the pattern has text and that exactly one
 * of replacement and nestedReplaceUnits is set, then compiles the trimmed pattern, so it must run
 * before replace. Both replace methods return null when nothing changed, so a caller can keep its
 * current buffer.
 */
package com.garnonia.pafa.utils.upgrader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.util.StringUtils;

/**
 * 基于正则表达式的替换单元
 * 
 * 
 */
public class RegexReplaceUnit extends AbstractPathMatcher implements
		IReplaceUnit {

	private String pattern;
	/**
	 * Compiled in afterPropertiesSet and null until then.
	 */
	protected Pattern _pattern;
	private String replacement;
	private List<IReplaceUnit> nestedReplaceUnits;

	@Override
	public StringBuffer replace(StringBuffer buffer) {
		Matcher m = _pattern.matcher(buffer);
		boolean result = m.find();
		boolean isChanged = false;
		if (result) {
			StringBuffer sb = new StringBuffer();
			do {
				if (nestedReplaceUnits != null && nestedReplaceUnits.size() > 0) {
					// When the nested chain leaves a match unchanged, appendReplacement is
					// skipped, so the matched text stays in the span that the next
					// appendReplacement or appendTail copies verbatim.
					StringBuffer t = replace(m.group());
					if (t != null) {

						isChanged = true;
						// Escapes each dollar sign so that appendReplacement copies it literally
						// instead of reading a group reference: nested output "a$b" becomes "a\$b"
						// here and "a$b" in the result.
						String temp = t.toString().replaceAll("\\$", "\\\\\\$");
						m.appendReplacement(sb, temp);
					}

				} else {
					isChanged = true;
					// The fixed replacement may use group references, e.g. pattern "v(\d)" with
					// replacement "ver$1" turns "v2" into "ver2".
					m.appendReplacement(sb, replacement);

				}
				result = m.find();
			} while (result);
			m.appendTail(sb);
			buffer = sb;

		}

		if (isChanged) {
			return buffer;
		}
		return null;
	}

	private StringBuffer replace(String subString) {
		StringBuffer r = new StringBuffer(subString);
		boolean isChanged = false;
		// Each nested unit gets the previous unit's output, and a null result keeps the current
		// text; matched is not consulted for nested units.
		for (IReplaceUnit u : nestedReplaceUnits) {
			StringBuffer temp = u.replace(r);
			if (temp != null) {
				isChanged = true;
				r = temp;
			}
		}
		if (isChanged) {
			return r;
		}
		return null;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		if (!StringUtils.hasText(pattern)) {
			throw new IllegalArgumentException("Not setter pattern");
		}
		if (replacement == null && nestedReplaceUnits == null) {
			throw new IllegalArgumentException(
					"Not setter replacement or nestedReplaceUnits");
		}
		if (replacement != null && nestedReplaceUnits != null) {
			throw new IllegalArgumentException(
					"Can't setter replacement and nestedReplaceUnits");
		}
		this.pattern = pattern.trim();
		this._pattern = Pattern.compile(pattern);
		if (logger.isInfoEnabled()) {
			logger.info("[" + getBeanName() + "]add pattern=[" + pattern
					+ "]...");
		}

	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getReplacement() {
		return replacement;
	}

	public void setReplacement(String replacement) {
		this.replacement = replacement;
	}

	public List<IReplaceUnit> getNestedReplaceUnits() {
		return nestedReplaceUnits;
	}

	public void setNestedReplaceUnits(List<IReplaceUnit> nestedReplaces) {
		this.nestedReplaceUnits = nestedReplaces;
	}

	public void setNestedReplaceUnit(IReplaceUnit nestedReplace) {
		this.nestedReplaceUnits = new ArrayList<IReplaceUnit>(1);
		this.nestedReplaceUnits.add(nestedReplace);
	}

}
