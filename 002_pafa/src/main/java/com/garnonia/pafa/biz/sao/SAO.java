package com.garnonia.pafa.biz.sao;

	/**
	 * 服务访问对象标注接口，用于定义服务访问服务的pojo标注 
	 *
	 */
	public interface SAO {
	
}
