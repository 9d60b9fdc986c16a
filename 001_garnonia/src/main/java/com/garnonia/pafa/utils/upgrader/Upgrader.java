/*
 * Upgrades a project tree in place. Each delete unit first acts on the project root, then the tree
 * is walked depth-first: in each directory, create units whose matched check accepts the directory
 * path write their file there, and then every file is passed through all matching replace units in
 * turn, each getting the previous unit's result. A file is read at most once and is rewritten in
 * the same charset only when some unit returned a non-null buffer. The static execute assembles an
 * instance from a Spring context's beans.
 */
package com.garnonia.pafa.utils.upgrader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;

/**
 * 升级器
 * 
 * 
 */
public class Upgrader {
	private Log logger = LogFactory.getLog(getClass());
	private Collection<IReplaceUnit> replaceUnits;
	private Collection<IFileCreateUnit> fileCreateUnits;
	private Collection<IFileDeleteUnit> fileDeleteUnits;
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
		// At least one replace unit is required, while create and delete units are optional.
		if (replaceUnits == null || replaceUnits.size() == 0) {
			throw new IllegalArgumentException("Not setter replaceUnits");
		}
		logger.info("src=" + projectDir.getPath());
		long t1 = System.currentTimeMillis();
		// Runs before the walk, so anything the delete units remove is no longer listed or
		// rewritten.
		deleteFiles();
		executeDir(projectDir);

		long t2 = System.currentTimeMillis();
		logger.info("Execute completed,use " + (t2 - t1) + "ms");
	}

	private void deleteFiles() {
		if (fileDeleteUnits == null) {
			return;
		}
		for (IFileDeleteUnit unit : fileDeleteUnits) {
			unit.execute(this.projectDir);

		}
	}

	private void executeDir(File dir) throws Exception {
		// For the project root this is the empty string; a child "proj/src" of "proj" gives
		// "/src".
		String dirPath = getFilePath(dir);
		if (fileCreateUnits != null) {

			for (IFileCreateUnit fileCreateUnit : fileCreateUnits) {
				if (fileCreateUnit.matched(dirPath)) {
					StringBuffer fileBuffer = fileCreateUnit.getContent();
					if (fileBuffer != null) {
						if (logger.isInfoEnabled()) {
							logger.info("Create File[" + dir + "/"
									+ fileCreateUnit.getFileName() + "]...");
						}
						File targetFile = new File(dir, fileCreateUnit
								.getFileName());
						if (!targetFile.exists()) {
							// writeStringToFile then replaces any existing content, so a file
							// already present under that name is overwritten.
							targetFile.createNewFile();
						}
						FileUtils.writeStringToFile(targetFile, fileBuffer.toString(),
								fileCreateUnit.getCharset());

					}
				}
			}
		}

		// Listing happens after the create units run, so a newly created file is listed here and
		// passed through the replace units too.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				executeDir(f);
			} else {
				executeFile(f);
			}
		}

	}

	private String getCharset() {
		return defaultCharset;
	}

	private void executeFile(File srcFile) throws Exception {

		String filePath = getFilePath(srcFile);

		long t1 = System.currentTimeMillis();
		StringBuffer fileBuffer = null;
		boolean isChanged = false;
		for (IReplaceUnit replaceUnit : replaceUnits) {

			if (replaceUnit.matched(filePath)) {
				// The file is read only once a unit matches, so files that no unit matches are
				// never opened.
				if (fileBuffer == null) {
					fileBuffer = new StringBuffer(FileUtils.readFileToString(srcFile,
							getCharset()));
					if (logger.isInfoEnabled()) {
						logger.info("Begin processFile[" + filePath + "]...");

					}
				}
				StringBuffer result;
				result = replaceUnit.replace(fileBuffer);
				if (result != null) {
					// The next unit works on this result, so the order of the collection decides
					// the outcome when patterns overlap.
					fileBuffer = result;
					isChanged = true;
				}
			}

		}

		if (isChanged) {
			// Clears a read-only flag before the file is written.
			srcFile.setWritable(true);
			FileUtils.writeStringToFile(srcFile, fileBuffer.toString(), getCharset());
		}
		long t2 = System.currentTimeMillis();
		// Only files that were read get a completion log line.
		if (fileBuffer != null && logger.isInfoEnabled()) {
			logger.info("Complete processFile[" + filePath + "]["
					+ (t2 - t1) + "ms]...");
		}

	}

	protected String getFilePath(File srcFile) {
		// Relies on each File's path starting with the project path, which holds because listFiles
		// builds each child from its parent's path.
		String filePath = srcFile.getPath().substring(projectDir.getPath().length());
		return filePath.replace('\\', '/');
	}

	public Log getLogger() {
		return logger;
	}

	public void setLogger(Log logger) {
		this.logger = logger;
	}

	public String getDefaultCharset() {
		return defaultCharset;
	}

	public void setDefaultCharset(String defaultCharset) {
		this.defaultCharset = defaultCharset;
	}

	public Collection<IReplaceUnit> getReplaceUnits() {
		return replaceUnits;
	}

	public void setReplaceUnits(Collection<IReplaceUnit> replaceUnits) {
		this.replaceUnits = replaceUnits;
	}

	public File getProjectDir() {
		return projectDir;
	}

	public void setProjectDir(File projectDir) {
		this.projectDir = projectDir;
	}

	public Collection<IFileCreateUnit> getFileCreateUnits() {
		return fileCreateUnits;
	}

	public void setFileCreateUnits(Collection<IFileCreateUnit> fileCreateUnits) {
		this.fileCreateUnits = fileCreateUnits;
	}

	public Collection<IFileDeleteUnit> getFileDeleteUnits() {
		return fileDeleteUnits;
	}

	public void setFileDeleteUnits(Collection<IFileDeleteUnit> fileDeleteUnits) {
		this.fileDeleteUnits = fileDeleteUnits;
	}

	public static void execute(ApplicationContext context, File projectDir)
			throws Exception {
		Upgrader upgrader = new Upgrader();
		upgrader.setProjectDir(projectDir);
		Map<String, IReplaceUnit> replaceUnits = context
				.getBeansOfType(IReplaceUnit.class);
		if (replaceUnits != null) {
			upgrader.setReplaceUnits(replaceUnits.values());
		}
		Map<String, IFileCreateUnit> createUnits = context
				.getBeansOfType(IFileCreateUnit.class);
		if (createUnits != null) {
			upgrader.setFileCreateUnits(createUnits.values());
		}
		Map<String, IFileDeleteUnit> deleteUnits = context
				.getBeansOfType(IFileDeleteUnit.class);
		if (deleteUnits != null) {
			upgrader.setFileDeleteUnits(deleteUnits.values());
		}
		upgrader.execute();
	}

}
