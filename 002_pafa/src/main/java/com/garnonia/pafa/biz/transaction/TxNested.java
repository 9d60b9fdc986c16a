/*
 * Unsynchronized counter, so each thread must hold its own; subCount does not stop at zero.
 */
package com.garnonia.pafa.biz.transaction;

/**
 * 容器事务嵌套计数（每线程一个）.
 */
public class TxNested {

	private int count;

	public int getCount() {
		return count;
	}

	public void addCount() {
		count++;
	}

	public void subCount() {
		count--;
	}
}
