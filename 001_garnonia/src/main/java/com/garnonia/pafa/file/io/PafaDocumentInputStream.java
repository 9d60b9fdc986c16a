/*
 * Reads a document stream in the layout PafaDocumentOutputStream writes: a properties block ended
 * by a blank line, then an eight-byte big-endian long read by readLong. readMetaData must run
 * first, because it leaves the stream just past the blank line.
 */
package com.garnonia.pafa.file.io;

import com.garnonia.pafa.file.DocumentMetadata;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PafaDocumentInputStream extends FilterInputStream {

	private static final char CR = '\r';
	private static final char LF = '\n';

	/**
	 * Buffering is what makes the mark and reset in readMetaData available on any source stream.
	 */
	public PafaDocumentInputStream(InputStream in) {
		super(new BufferedInputStream(in));
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	/**
	 * 读取元数据部分，并返回元数据对象
	 */
	public DocumentMetadata readMetaData() throws IOException {
		// 读取元数据部分
		ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
		boolean line = false;
		int b = 0;
		while ((b = in.read()) != -1) {
			// Zero bytes that arrive before any metadata are dropped, such as the single zero byte
			// that isAlive sends on the output side.
			if (out.size() == 0 && b == 0){
				continue;
			}
			out.write(b);
			// A CR followed by an LF counts as one line end, and the LF is consumed without being
			// copied. Two line ends in a row stop the loop, so "a=1\r\n\r\n" ends after the second
			// CR and its LF.
			if (b == CR || b == LF) {
				if (b == CR) {
					in.mark(1);
					int nextb = in.read();
					if (nextb != LF) {
						in.reset();
					}
				}
				if (line == true) {
					break;
				}
				line = true;
			} else {
				line = false;
			}
		}
		Properties properties = new Properties();
		properties.load(new ByteArrayInputStream(out.toByteArray()));
		return new DocumentMetadata(properties);
	}

	/**
	 * 读取 long 数据
	 */
	public long readLong() throws IOException {
		int byte1 = in.read();
		int byte2 = in.read();
		int byte3 = in.read();
		int byte4 = in.read();
		int byte5 = in.read();
		int byte6 = in.read();
		int byte7 = in.read();
		int byte8 = in.read();
		// Bytes are read most significant first: 00 00 00 00 00 00 01 00 gives 256.
		return (((long) byte1 & 0xff) << 56)
				| (((long) byte2 & 0xff) << 48)
				| (((long) byte3 & 0xff) << 40)
				| (((long) byte4 & 0xff) << 32)
				| (((long) byte5 & 0xff) << 24)
				| (((long) byte6 & 0xff) << 16)
				| (((long) byte7 & 0xff) << 8)
				| (((long) byte8 & 0xff) << 0);
	}

}
