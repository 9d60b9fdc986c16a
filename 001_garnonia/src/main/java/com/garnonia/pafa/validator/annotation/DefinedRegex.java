/*
 * Named regex constants chosen through VRegex.defined; ConfigLoader uses a constant's regex when
 * VRegex gives no pattern of its own.
 */
package com.garnonia.pafa.validator.annotation;

/**
 * VRegex可直接使用的常用正则
 */
public enum DefinedRegex {

	None(""),
	Email("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"),
	Mobile("1\\d{10}"),
	Digits("\\d+"),
	Chinese("[\\u4e00-\\u9fa5]+"),
	PostCode("\\d{6}"),
	IdCard("\\d{15}|\\d{17}[\\dXx]"),
	Url("(https?|ftp)://\\S+");

	private String regex;

	DefinedRegex(String regex) {
		this.regex = regex;
	}

	public String getRegex() {
		return regex;
	}
}
