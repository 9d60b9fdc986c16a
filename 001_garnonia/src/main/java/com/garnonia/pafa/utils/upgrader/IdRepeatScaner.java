/*
 * Flags ids that occur more than once in one file, using an IRegexFoundUnit to pull the ids out of
 * the content.
 */
package com.garnonia.pafa.utils.upgrader;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;

public class IdRepeatScaner extends AbstractPathMatcher implements IScanerUnit {
	private IRegexFoundUnit regexFoundUnit;
	private String level = "error";

	/**
	 * Compares ids in the order found, so every occurrence after the first gives its own message;
	 * ids [a,b,a,a] yield two messages for "a". Returns null when there are no repeats.
	 */
	public List<String> scan(CharSequence buffer, String fileName) {
		List<String> errorMsg = null;
		List<String> ids = this.regexFoundUnit.find(buffer);
		if ((ids != null) && (ids.size() > 0)) {
			// ids already seen earlier in this file
			List<String> foundIds = new ArrayList<String>();
			for (String id : ids) {
				// Blank ids are skipped and never counted as repeats.
				if ((id != null) && (StringUtils.hasText(id))) {
					if (this.logger.isInfoEnabled()) {
						this.logger.info("Find id=[" + id + "]in file[" + fileName + "].");
					}
					if (foundIds.contains(id)) {
						String msg = new StringBuilder().append("[").append(this.level).append("][")
								.append(getBeanName()).append("]find Id[").append(id).append("]repeat in file[")
								.append(fileName).append("].").toString();
						if (errorMsg == null) {
							errorMsg = new ArrayList<String>();
						}
						this.logger.warn(msg);
						errorMsg.add(msg);
					} else {
						foundIds.add(id);
					}
				}
			}
		}
		return errorMsg;
	}

	public IRegexFoundUnit getRegexFoundUnit() {
		return this.regexFoundUnit;
	}

	public void setRegexFoundUnit(IRegexFoundUnit regexFoundUnit) {
		this.regexFoundUnit = regexFoundUnit;
	}

	public String getLevel() {
		return this.level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
