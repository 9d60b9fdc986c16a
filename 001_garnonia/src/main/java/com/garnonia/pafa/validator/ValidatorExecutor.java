/*
 * Walks one object graph. validateBean checks a bean against its cached annotation rules, then
 * descends into each readable property or collection and array element whose object is
 * validatable. Before each descent it pushes the property name onto the Errors nested path, so
 * rejections land under paths such as items[0].code. The fields target and visiting are shared
 * across the recursion, and rules read target through the ValidateContext getters. validate() runs
 * the extra path rules last, against the root.
 */
package com.garnonia.pafa.validator;

import com.garnonia.pafa.validator.annotation.ConfigLoader;
import com.garnonia.pafa.validator.annotation.Valid;

import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.Errors;

/**
 * 执行一次校验：先按注解规则校验对象，再进入其中可校验的属性对象（有Valid注解或实现IValidatable，
 * 含集合、数组中的元素）按嵌套路径校验；最后在根对象上执行传入的路径规则。
 * 每个路径只记录第一个不通过的规则，错误码为规则类型名，默认信息为规则的提示信息。
 */
public class ValidatorExecutor implements ValidateContext {

	private Object targetRoot;
	private Object target;
	private Errors errors;
	private ConfigLoader configLoader;
	private Map<String, NestedPathValidators> pathValidators;
	/**
	 * Identity set of the beans on the current recursion path; a bean met again while it is still
	 * being visited is skipped, which stops cycles even for beans whose equals would match.
	 */
	private Set<Object> visiting = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	public ValidatorExecutor(Object targetRoot, Errors errors, ConfigLoader configLoader,
			Map<String, NestedPathValidators> pathValidators) {
		this.targetRoot = targetRoot;
		this.errors = errors;
		this.configLoader = configLoader;
		this.pathValidators = pathValidators;
	}

	public void validate() {
		validateBean(targetRoot);
		if (pathValidators != null) {
			// Nested recursion leaves target pointing at the last bean visited, so it is reset
			// before the root-level rules run.
			target = targetRoot;
			check(new BeanWrapperImpl(targetRoot), pathValidators);
		}
	}

	private void validateBean(Object bean) {
		// add returns false when the bean is already on the path, for example a parent that its
		// child refers back to.
		if (!visiting.add(bean))
			return;
		target = bean;
		BeanWrapper bw = new BeanWrapperImpl(bean);
		check(bw, configLoader.getNestedPathValidators(bean.getClass()));
		for (PropertyDescriptor pd : bw.getPropertyDescriptors()) {
			// Write-only properties and getClass are skipped.
			if (pd.getReadMethod() == null || pd.getName().equals("class"))
				continue;
			Object value = bw.getPropertyValue(pd.getName());
			// Elements of a collection or array get indexed paths, so the third element of items
			// becomes items[2]; elements that are not validatable still advance the index.
			if (value instanceof Collection || value instanceof Object[]) {
				int i = 0;
				for (Object o : value instanceof Collection ? (Collection<?>) value : CollectionUtils.arrayToList(value)) {
					validateNested(pd.getName() + "[" + (i++) + "]", o);
				}
			} else {
				validateNested(pd.getName(), value);
			}
		}
		// Removing the bean after its walk lets it be checked again when another branch reaches
		// it, for example one object shared by two properties.
		visiting.remove(bean);
	}

	private void validateNested(String path, Object value) {
		if (value == null || !(value instanceof IValidatable || value.getClass().isAnnotationPresent(Valid.class)))
			return;
		// Push and pop bracket the recursion, so nested rejections are recorded relative to this
		// path and the path is restored for the next sibling.
		errors.pushNestedPath(path);
		validateBean(value);
		errors.popNestedPath();
	}

	private void check(BeanWrapper bw, Map<String, NestedPathValidators> validators) {
		for (Map.Entry<String, NestedPathValidators> e : validators.entrySet()) {
			String path = e.getKey();
			// a null object on the way (user.name with no user) counts as a null value
			Object value = bw.isReadableProperty(path) ? bw.getPropertyValue(path) : null;
			for (IValidator v : e.getValue().toList()) {
				if (!v.validate(value, this)) {
					// The error code is the rule type name, for example NotEmpty; break keeps only
					// the first failure per path, so later rules on that path do not run.
					errors.rejectValue(path, v.getRuleType().name(), v.getMessage());
					break;
				}
			}
		}
	}

	public Object getTargetRoot() {
		return targetRoot;
	}

	public Object getTarget() {
		return target;
	}

	/**
	 * Includes every path pushed by validateNested on the way to the current bean.
	 */
	public String getTargetNestedPath() {
		return errors.getNestedPath();
	}

	public Errors getErrors() {
		return errors;
	}
}
