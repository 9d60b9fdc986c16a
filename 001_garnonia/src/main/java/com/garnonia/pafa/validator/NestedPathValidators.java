/*
 * Groups the rules of one property path in insertion order; the executor runs toList() in that
 * order and stops at the first rule that fails.
 */
package com.garnonia.pafa.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个属性路径（如name、user.name、items[0].code）上的全部校验规则，按加入顺序执行
 */
public class NestedPathValidators {

	private String path;

	private List<IValidator> validators = new ArrayList<IValidator>(4);

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void add(IValidator validator) {
		validators.add(validator);
	}

	/**
	 * 供Spring XML配置规则
	 */
	public void setValidators(List<IValidator> validators) {
		// Replaces the whole list, so rules added earlier through add are dropped and later adds
		// go into the given list.
		this.validators = validators;
	}

	public List<IValidator> toList() {
		return validators;
	}
}
