/*
 * Extracts matching text fragments from a character buffer.
 */
package com.garnonia.pafa.utils.upgrader;

import java.util.List;

public interface IRegexFoundUnit {
	
	List<String> find(CharSequence buffer);

}
