/*
 * Plain stand-in for com.otra.foEnc.encfile, an outside PDF encryption program no package registry
 * serves; FileOpen runs it as encfile.main("-f", file, "-i", docid, "-p", outDir, "-k", key).
 * It encrypts nothing: it writes the file unchanged to outDir as "<file name>.enc", the name the
 * outbound document handler sends.
 */
package com.otra.foEnc;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class encfile {

	public static void main(String[] args) {
		String file = null, outDir = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if ("-f".equals(args[i])) file = args[i + 1];
			if ("-p".equals(args[i])) outDir = args[i + 1];
		}
		File in = new File(file);
		try {
			FileUtils.copyFile(in, new File(outDir, in.getName() + ".enc"));
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
}
