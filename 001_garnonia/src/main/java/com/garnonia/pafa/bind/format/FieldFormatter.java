package com.garnonia.pafa.bind.format;

/**properties中key-field值的转换接口
 * formatter 
 */
public interface FieldFormatter {
	
	//将对象数据转换为字符串用于在properties中保存
	public String print(Object obj);
	
	//将properties中的字符串格式转换为对应对象格式
	public Object parse(String data);

}
