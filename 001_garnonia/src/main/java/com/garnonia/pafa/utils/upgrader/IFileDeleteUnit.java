/*
 * Unit that performs an action on a given file.
 */
package com.garnonia.pafa.utils.upgrader;

import java.io.File;

public interface IFileDeleteUnit{
	
	void execute(File file);
	
}
