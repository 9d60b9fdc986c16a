/*
 * A servlet output stream that drops every byte written to it.
 */
package com.garnonia.pafa.web.model1;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

public class EmptyOutputStream extends ServletOutputStream {
	public void write(int b) throws IOException {
	}
}
