/*
 * Marker interface with no methods, implemented by BaseServices.
 */
package com.garnonia.pafa.biz.services;

	public interface Services {
	
}
