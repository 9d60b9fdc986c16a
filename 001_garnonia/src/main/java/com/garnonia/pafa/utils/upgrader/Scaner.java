/*
 * Walks a project directory tree and collects warning messages about its files without writing to
 * them. For each file, every scanner unit whose matched check accepts the project-relative path
 * gets the file text, read once and shared across the units in iteration order. A configured jar
 * dependence scaner is then given the file's absolute path when it matches. All messages go into
 * one list, which is printed to standard error with the elapsed time after the walk. The static
 * execute builds an instance from the beans of a Spring context.
 */
package com.garnonia.pafa.utils.upgrader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;

/**
 * 扫描器
 * 
 * 
 */
public class Scaner {
	private Log logger = LogFactory.getLog(getClass());
	private Collection<IScanerUnit> scanerUnits;
	private JarDependenceScaner jarDependenceScaner;
	/**
	 * ISO-8859-1 maps every byte to one character, so any file decodes without error.
	 */
	private String defaultCharset = "iso-8859-1";
	/**
	 * 工程路径
	 */
	private File projectDir;

	public void execute() throws Exception {
		if (projectDir == null) {
			throw new IllegalArgumentException("Not setter projectDir");
		}
		if (!projectDir.exists()) {
			throw new FileNotFoundException("Dir[" + projectDir.getPath()
					+ "] Not found.");
		}
		if (!projectDir.isDirectory()) {
			throw new IllegalArgumentException("[" + projectDir.getPath()
					+ "] Not be  Directory.");

		}

		logger.info("src=" + projectDir.getPath());
		long t1 = System.currentTimeMillis();
		List<String> msgs = new ArrayList<String>();

		executeDir(projectDir, msgs);

		long t2 = System.currentTimeMillis();
		System.err
				.println("=================================================================================");
		System.err.println("Execute completed,use " + (t2 - t1)
				+ "ms,Warn Messages list,size=" + msgs.size() + ":");
		for (String msg : msgs) {
			System.err.println(msg);
		}
		System.err
				.println("=================================================================================");
	}

	private void executeDir(File dir, List<String> msgs) throws Exception {
		File[] files = dir.listFiles();
		// listFiles returns null when the directory cannot be read, and that subtree is then
		// skipped without a message.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				executeDir(f, msgs);
			} else {
				executeFile(f, msgs);
			}
		}
	}

	private void executeFile(File srcFile, List<String> msgs) throws Exception {
		String filePath = getFilePath(srcFile);
		if (scanerUnits != null) {
			StringBuffer fileBuffer = null;
			for (IScanerUnit scaner : scanerUnits) {
				if (scaner.matched(filePath)) {
					// The file is read only when the first unit matches, so files that no unit
					// matches are never opened.
					if (fileBuffer == null) {
						fileBuffer = new StringBuffer(FileUtils.readFileToString(srcFile,
								getCharset()));
						if (logger.isInfoEnabled()) {
							logger.info("Begin processFile[" + filePath + "]...");

						}
					}
					List<String> temp = scaner.scan(fileBuffer, filePath);
					if (temp != null) {
						msgs.addAll(temp);
					}

				}
			}

		}
		// Runs on every file whether or not any scanner unit matched it.
		if (jarDependenceScaner != null) {
			if (jarDependenceScaner.matched(filePath)) {
				List<String> temp = jarDependenceScaner.scanJar(
						srcFile.getAbsolutePath(), filePath);
				if (temp != null) {
					msgs.addAll(temp);
				}
			}
		}

	}

	private String getCharset() {
		return defaultCharset;
	}

	protected String getFilePath(File srcFile) {
		// Removes the project prefix, e.g. "C:\proj\src\A.java" with projectDir "C:\proj" gives
		// "/src/A.java".
		String filePath = srcFile.getPath().substring(projectDir.getPath().length());
		return filePath.replace('\\', '/');
	}

	public Collection<IScanerUnit> getScanerUnits() {
		return scanerUnits;
	}

	public void setScanerUnits(Collection<IScanerUnit> scanerUnits) {
		this.scanerUnits = scanerUnits;
	}

	public JarDependenceScaner getJarDependenceScaner() {
		return jarDependenceScaner;
	}

	public void setJarDependenceScaner(JarDependenceScaner jarDependenceScaner) {
		this.jarDependenceScaner = jarDependenceScaner;
	}

	public String getDefaultCharset() {
		return defaultCharset;
	}

	public void setDefaultCharset(String defaultCharset) {
		this.defaultCharset = defaultCharset;
	}

	public File getProjectDir() {
		return projectDir;
	}

	public void setProjectDir(File projectDir) {
		this.projectDir = projectDir;
	}

	public static void execute(ApplicationContext context, File projectDir)
			throws Exception {
		Scaner scaner = new Scaner();
		scaner.setProjectDir(projectDir);
		Map<String, IScanerUnit> scanersUnits = context
				.getBeansOfType(IScanerUnit.class);
		// getBeansOfType gives an empty map when no bean matches, so scanerUnits ends up as an
		// empty collection.
		if (scanersUnits != null) {
			scaner.setScanerUnits(scanersUnits.values());
		}
		// Spring's getBean by type throws when the context holds no unique bean of that type, so a
		// jar dependence scaner must be defined even when only scanner units are wanted.
		JarDependenceScaner jarDependenceScaner = context
				.getBean(JarDependenceScaner.class);
		scaner.setJarDependenceScaner(jarDependenceScaner);

		scaner.execute();
	}

}
