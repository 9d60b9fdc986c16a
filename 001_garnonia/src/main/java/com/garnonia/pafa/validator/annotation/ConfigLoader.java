/*
 * Builds, per class, a map from property name to the rules derived from the V* annotations that
 * ReflectUtils finds for each property descriptor. The map is cached, so later validations of the
 * same class reuse the same rule objects. Properties with no annotation are left out. withMessage
 * replaces a rule's message only when the annotation gives a non-empty one.
 */
package com.garnonia.pafa.validator.annotation;

import com.garnonia.pafa.utils.ReflectUtils;
import com.garnonia.pafa.validator.IValidator;
import com.garnonia.pafa.validator.NestedPathValidators;
import com.garnonia.pafa.validator.impl.CustomValidatorFactory;
import com.garnonia.pafa.validator.impl.DateValidator;
import com.garnonia.pafa.validator.impl.EmptyValidator;
import com.garnonia.pafa.validator.impl.EnumsValidator;
import com.garnonia.pafa.validator.impl.NotEmptyValidator;
import com.garnonia.pafa.validator.impl.NumberValidator;
import com.garnonia.pafa.validator.impl.RegexValidator;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.BeanUtils;

/**
 * 读取类属性（字段、getter或setter）上的V*注解，生成以属性名为路径的校验规则，按类缓存
 */
public class ConfigLoader {

	/**
	 * Shared by every caller of this loader; ConcurrentHashMap lets threads read and fill it at
	 * the same time.
	 */
	private Map<Class<?>, Map<String, NestedPathValidators>> cache = new ConcurrentHashMap<Class<?>, Map<String, NestedPathValidators>>();

	public Map<String, NestedPathValidators> getNestedPathValidators(Class<?> clazz) {
		Map<String, NestedPathValidators> result = cache.get(clazz);
		// Two threads may both miss and load the same class; the later put replaces the earlier
		// map.
		if (result == null) {
			result = load(clazz);
			cache.put(clazz, result);
		}
		return result;
	}

	/**
	 * Rules of a property run in this order: VNotEmpty, VEmpty, VNumber, VDate, VEnum, VRegex, VCustom.
	 */
	private Map<String, NestedPathValidators> load(Class<?> clazz) {
		// LinkedHashMap keeps properties in descriptor order, which is the order in which the
		// executor checks them and records errors.
		Map<String, NestedPathValidators> result = new LinkedHashMap<String, NestedPathValidators>();
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(clazz)) {
			NestedPathValidators vs = new NestedPathValidators();
			vs.setPath(pd.getName());

			VNotEmpty notEmpty = ReflectUtils.getAnnotation(pd, VNotEmpty.class);
			if (notEmpty != null)
				vs.add(withMessage(new NotEmptyValidator(), notEmpty.message()));
			VEmpty empty = ReflectUtils.getAnnotation(pd, VEmpty.class);
			if (empty != null)
				vs.add(withMessage(new EmptyValidator(), empty.message()));
			VNumber number = ReflectUtils.getAnnotation(pd, VNumber.class);
			if (number != null) {
				NumberValidator v = new NumberValidator();
				// the defaults, Double.MIN_VALUE and Double.MAX_VALUE, mean no bound
				if (number.min() != Double.MIN_VALUE)
					v.setMin(number.min());
				if (number.max() != Double.MAX_VALUE)
					v.setMax(number.max());
				// precision is passed through as given; a negative value turns off the
				// decimal-place check in NumberValidator.
				v.setPrecision(number.precision());
				vs.add(withMessage(v, number.message()));
			}
			VDate date = ReflectUtils.getAnnotation(pd, VDate.class);
			if (date != null)
				vs.add(withMessage(new DateValidator(date.pattern(), date.min(), date.max()), date.message()));
			VEnum enums = ReflectUtils.getAnnotation(pd, VEnum.class);
			// The annotation's option strings become the allowed list, and each value is compared
			// by its toString.
			if (enums != null)
				vs.add(withMessage(new EnumsValidator(Arrays.asList(enums.value())), enums.message()));
			VRegex regex = ReflectUtils.getAnnotation(pd, VRegex.class);
			if (regex != null) {
				// An explicit regex takes precedence; only when value is empty is the regex of the
				// chosen DefinedRegex constant used.
				String r = regex.value().length() > 0 ? regex.value() : regex.defined().getRegex();
				vs.add(withMessage(new RegexValidator(r), regex.message()));
			}
			VCustom custom = ReflectUtils.getAnnotation(pd, VCustom.class);
			// Custom rules come from the factory as built and do not pass through withMessage, so
			// their message is set by the factory.
			if (custom != null)
				vs.add(CustomValidatorFactory.getByAnnotation(custom));

			// Only properties with at least one rule are entered, so check never reads a property
			// that has no annotations.
			if (!vs.toList().isEmpty())
				result.put(pd.getName(), vs);
		}
		return result;
	}

	private static IValidator withMessage(IValidator v, String message) {
		// An empty annotation message leaves the rule's current message in place, which is null
		// for the rules built here.
		if (message.length() > 0)
			v.setMessage(message);
		return v;
	}
}
