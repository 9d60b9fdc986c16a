/*
 * Marker interface for data transfer objects that adds nothing beyond IValidatable.
 */
package com.garnonia.pafa.biz.dto;

import com.garnonia.pafa.validator.IValidatable;

	public interface DTO extends IValidatable{
	
}
