package com.garnonia.pafa.validator;

/**
 * 校验规则
 * 其属性（规则类型、提示信息及规则参数）以JSON输出到页面，供浏览器端使用同样的规则
 */
public interface IValidator {

	/**
	 * 规则类型
	 */
	enum RuleType {
		Empty(1), NotEmpty(2), Length(3), Number(4), Date(5), Enum(6), Regex(7), Custom(8);

		private int typeCode;

		RuleType(int typeCode) {
			this.typeCode = typeCode;
		}

		public int getTypeCode() {
			return typeCode;
		}
	}

	/**
	 * The constant's name() is also the error code that ValidatorExecutor records when this rule
	 * fails.
	 */
	RuleType getRuleType();

	/**
	 * 校验不通过时的提示信息
	 */
	String getMessage();

	void setMessage(String message);

	/**
	 * 校验属性值
	 * 
	 * @param value 属性值
	 * @param context 校验上下文
	 * @return 通过为true；不通过时由执行器把getMessage()记入Errors中该属性的路径下
	 */
	boolean validate(Object value, ValidateContext context);
}
