/*
 * PrintStream whose close first writes the XMLFormatter tail text as a line and then closes the
 * wrapped stream; the one-argument constructor turns autoflush off.
 */
package com.garnonia.pafa.logging;

import java.io.OutputStream;
import java.io.PrintStream;

public class PafaPrintStream extends PrintStream {
	public PafaPrintStream(OutputStream out) {
		super(out,false);
	}
	
	public PafaPrintStream(OutputStream out, boolean autoFlush) {
		super(out, autoFlush);
	}
	
	public void close() {
		this.println(XMLFormatter.getTail());
		super.close();
	}
}
