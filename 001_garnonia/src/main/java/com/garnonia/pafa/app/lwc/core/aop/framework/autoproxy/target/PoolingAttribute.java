/*
 * Carries the maximum pool size that the pooling creator applies to a bean's commons-pool target
 * source.
 */
package com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.target;

/**
 *  Metadata Attributes：Pooling 标注，带对象池的最大容量
 *
 */
public class PoolingAttribute {

	private int size;

	public PoolingAttribute(int size) {
		this.size = size;
	}

	/**
	 * @return 对象池的最大容量
	 */
	public int getSize() {
		return size;
	}

}
