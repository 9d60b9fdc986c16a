/*
 * Compiles Java source text at run time and loads the resulting class. The constructor keeps the
 * source as a template. compile() fills in the class and package placeholders and writes the
 * result to a temporary .java file under the package directory of the class path root. It then
 * runs the platform compiler with output going to that root and loads the class through a new
 * URLClassLoader on that root. The source and class files are deleted afterwards, whether or not
 * compilation succeeded.
 */
package com.garnonia.pafa.util;

import com.garnonia.pafa.exceptions.PafaException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.apache.commons.lang.StringUtils;

public class PFJavaCompiler {

	public static String CLASS_NAME = "<<class>>";
	public static String PACKAGE_NAME = "<<package>>";
	private String _sPackageName;
	private String _sClassName;
	private String _sCode;
	/**
	 * Kept unchanged so that each compile() substitutes from the original text; _sCode holds the
	 * last substituted result.
	 */
	private String _sTemplate;
	private String _sClassPath;
	private final static String _sSuffix = ".java";

	public PFJavaCompiler(String inPackageName, String inClassName,
			String inCode, String inClassPath) {
		_sPackageName = inPackageName;
		_sClassName = inClassName;
		_sCode = inCode;
		_sTemplate = inCode;
		_sClassPath = inClassPath;
	}

	private String getClassName(String inFileName) {
		return inFileName.substring(0, inFileName.length()
				- _sSuffix.length());
	}

	private String getClassPathUrl() {
		return "file:" + _sClassPath + "/";
	}

	private String getClassDir() {
		return _sClassPath + File.separator
				+ _sPackageName.replace('.', File.separatorChar);
	}

	public String getCode() {
		return _sCode;
	}

	public Class compile() throws PafaException {

		String sVersion = System.getProperty("java.specification.version");
		// This is a plain string comparison against "1.4"; below it, null is returned without
		// compiling.
		if (sVersion.compareTo("1.4") < 0) {
			System.out.println("Current JVM Version is less than 1.4:"
					+ sVersion);
			return null;
		}

		File fClassDir = new File(getClassDir());
		File fCode = null;
		FileWriter fw = null;
		StringWriter sw = null;
		File fClass = null;
		String sFullClassName = null;
		try {
			if (!fClassDir.exists())
				fClassDir.mkdirs();

			fCode = File.createTempFile(_sClassName, _sSuffix, new File(
					getClassDir()));
			fw = new FileWriter(fCode);
			sw = new StringWriter();

			PrintWriter pw = new PrintWriter(sw);
			// The temp file name is the class prefix plus generated digits, so "Foo12345.java"
			// gives class "Foo12345". Using it as the class name keeps the public class matching
			// its file name, as the compiler requires.
			String sClassName = getClassName(fCode.getName());
			_sCode = StringUtils.replace(_sTemplate, CLASS_NAME, sClassName);
			_sCode = StringUtils.replace(_sCode, PACKAGE_NAME, _sPackageName);

			pw.print(_sCode);
			pw.flush();
			pw.close();

			fw.write(sw.toString());
			fw.close();

			String sPafaPath = Version.getPafaLibPath();

			String[] args = { "-d", _sClassPath, "-classpath", sPafaPath,
					fCode.getPath() };

			JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
			int iStatus = compiler.run(null, null, null, args);

			if (iStatus != 0) {
				throw new PafaException("Compile Exception. status = "
						+ iStatus + ".code =\n" + sw.toString());
			}


			// Because -d points at the class path root, the compiler writes the class beside its
			// source in the package directory, so this path is the source path with .java
			// replaced.
			fClass = new File(getClassName(fCode.getPath()) + ".class");


			if (!fClass.exists()) {
				throw new PafaException(fClass.getPath()
						+ " doesnot exist .code =\n" + sw.toString());
			}

			URLClassLoader uc = new URLClassLoader(new URL[] { new File(
					_sClassPath).toURL() }, this.getClass()
					.getClassLoader());

			sFullClassName = _sPackageName + "." + sClassName;
			Class c = uc.loadClass(sFullClassName);
			
			return c;

		} catch (java.lang.ClassNotFoundException ex) {
			throw new PafaException("can't find class:" + sFullClassName
					+ "@" + getClassPathUrl(), ex);
		} catch (java.io.IOException ex) {
			throw new PafaException(ex.getMessage() + "\ntempclasspath:"
					+ getClassDir() + "\ncode:" + sw, ex);
		} finally {
			try {
				if (fClass != null)
					fClass.delete();
			} catch (Exception ex) {

			}
			try {
				if (fCode != null)
					fCode.delete();
			} catch (Exception ex) {

			}
		}

	}

}
