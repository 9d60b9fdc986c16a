package com.garnonia.pafa.app.lwc.service.transaction.interceptor;

import org.springframework.transaction.interceptor.RuleBasedTransactionAttribute;

/**
 * 混合型事务属性,增加了是否采用全局事务。
 * 
 * 
 */
public class MixedTransactionAttribute extends RuleBasedTransactionAttribute {

	public static final String GLOBAL_MARKER = "global";

	private boolean global = false;

	/**
	 * @param global
	 *            the global to set
	 */
	public final void setGlobal(boolean global) {
		this.global = global;
	}

	/**
	 * @return the global
	 */
	public final boolean isGlobal() {
		return global;
	}

	/**
	 * Return a String representation of this transaction rule.
	 * @return a combined String representation describing all rule settings
	 */
	public String toString() {
		StringBuffer desc = new StringBuffer();
		// The global marker is appended only when true, so a local attribute prints exactly as its
		// parent does, for example "PROPAGATION_REQUIRED" against "PROPAGATION_REQUIRED,global".
		if (global) {
			desc.append(',');
			desc.append(GLOBAL_MARKER);
		}
		return super.toString() + desc.toString();
	}
}
