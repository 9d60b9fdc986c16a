/*
 * A response wrapper whose writer and output stream discard all content, while other calls still
 * reach the wrapped response. EngineAjaxSupport includes files through it when their output is to
 * be ignored.
 */
package com.garnonia.pafa.web.model1;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class ResponseWrap extends HttpServletResponseWrapper {
	public ResponseWrap(HttpServletResponse response) throws ServletException {
		super(response);
	}

	private ServletOutputStream bis = new EmptyOutputStream();
	/**
	 * A single writer over the discarding stream is kept for the wrapper's whole life, so flushing
	 * it sends nothing anywhere.
	 */
	private PrintWriter out = new PrintWriter(new OutputStreamWriter(bis));

	@Override
	public PrintWriter getWriter() throws IOException {
		return out;
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		return bis;
	}
}
