package com.garnonia.pafa.framework.filter.gzip;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 将response的输出经GZIP压缩后写给客户端.<br>
 * The body written through getOutputStream or getWriter is gzipped into the wrapped response,
 * which gets the header Content-Encoding: gzip; the content length set by the chain is dropped,
 * since it counts the uncompressed body. finishResponse writes the end of the gzip stream.
 */
public class GZIPResponseWrapper extends HttpServletResponseWrapper {
    private ServletOutputStream stream = null;

    private PrintWriter writer = null;

    public GZIPResponseWrapper(HttpServletResponse response) {
        super(response);
    }

    /**
     * The stream is created lazily, so the gzip header is set only when a body is actually
     * written.
     */
    private ServletOutputStream createOutputStream() throws IOException {
        ((HttpServletResponse) getResponse()).setHeader("Content-Encoding", "gzip");
        // The GZIP header bytes are written to the underlying output as soon as this stream
        // exists.
        final GZIPOutputStream gzip = new GZIPOutputStream(getResponse().getOutputStream());
        return new ServletOutputStream() {
            public void write(int b) throws IOException {
                gzip.write(b);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                gzip.write(b, off, len);
            }

            public void flush() throws IOException {
                gzip.flush();
            }

            // Closing finishes the gzip stream, writing its trailer, and also closes the wrapped
            // response's output stream.
            public void close() throws IOException {
                gzip.close();
            }
        };
    }

    public ServletOutputStream getOutputStream() throws IOException {
        // Following the servlet rule, a response uses either the stream or the writer. Once
        // getWriter has been called, this method fails.
        if (writer != null)
            throw new IllegalStateException("getWriter() has already been called");
        if (stream == null)
            stream = createOutputStream();
        return stream;
    }

    public PrintWriter getWriter() throws IOException {
        if (writer == null) {
            if (stream != null)
                throw new IllegalStateException("getOutputStream() has already been called");
            stream = createOutputStream();
            // The writer encodes with the response's character encoding at this moment, so the
            // charset must be set before getWriter is called.
            writer = new PrintWriter(new OutputStreamWriter(stream, getCharacterEncoding()));
        }
        return writer;
    }

    public void flushBuffer() throws IOException {
        // The writer is flushed first when present, because it buffers characters that the stream
        // has not seen yet.
        if (writer != null)
            writer.flush();
        else if (stream != null)
            stream.flush();
    }

    /**
     * The chain's length counts uncompressed bytes, so it is ignored and the container is left to
     * decide how to send the body.
     */
    public void setContentLength(int len) {
    }

    /**
     * The filter must call this after the chain, or the gzip trailer is never written. If neither
     * the stream nor the writer was used, nothing is written and no header is set.
     */
    public void finishResponse() throws IOException {
        if (writer != null)
            writer.close();
        else if (stream != null)
            stream.close();
    }
}
