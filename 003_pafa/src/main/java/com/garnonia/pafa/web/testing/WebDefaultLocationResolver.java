/*
 * Picks a default web context XML from the classpath root. getDefaultConfig first sets projectDir,
 * which getFilePath needs. It then recursively collects XML files whose lowercased name contains
 * web or dmz into configs as root-relative, slash-separated paths. Finally it sorts them and
 * chooses one by include and exclude keys.
 */
package com.garnonia.pafa.web.testing;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebDefaultLocationResolver {
	protected List<String> configs = new ArrayList<String>();
	private File projectDir;
	private String[] includeKeys;
	private String[] excludeKeys;

	public WebDefaultLocationResolver(String[] includeKeys, String[] excludeKeys) {
		super();
		this.includeKeys = includeKeys;
		this.excludeKeys = excludeKeys;
	}

	protected String getDefaultConfig() throws Exception {
		projectDir = new File(Thread.currentThread().getContextClassLoader()
				.getResource("").toURI());

		scanResourceFileByDir(projectDir);

		order();

		String config = null;
		// Include keys are tried in array order, so an earlier key wins even when it matches a
		// deeper file. Matching uses the lowercased path, so only lowercase keys can match.
		if (configs.size() != 1) {
			search: {
				for (String key : includeKeys) {
					for (String file : configs) {
						String t = file.toLowerCase();
						// 过滤非Web文件
						if (t.lastIndexOf(key) == -1) {
							continue;
						}
						boolean isEx = false;
						// Any exclude key found anywhere in the path disqualifies that path.
						for (String key2 : excludeKeys) {
							if (t.indexOf(key2) != -1){
								isEx = true;
							}
						}
						if(isEx){
							continue;
						}
						config = file;
						break search;
					}

				}
			}
			// With no key match, the first path after sorting, which is the shallowest, is used.
			// An empty list leads to the exception below.
			if (config == null && configs.size() > 0) {
				config = configs.get(0);
			}
		} else {
			config = configs.get(0);
		}
		if (config == null) {
			throw new PafaRuntimeException(
					"Can't resolve default web "+
					"locations [web-context.xml].");
		}
		System.err.println("---------------------- Resolve default web locations=[" + config
				+ "]...");
		return config;
	}

	/**
	 * Sorts in place by slash count, then by file name length. For example, /web.xml (one slash)
	 * precedes /conf/web.xml, and /web.xml (size 8) precedes /dmz-web.xml (size 12).
	 */
	private void order() {
		// sort
		for (int i = 0; i < configs.size(); i++) {
			for (int m = i + 1; m < configs.size(); m++) {
				String cfg1 = configs.get(m);
				String cfg = configs.get(i);
				int c = getSeparatorCount(cfg);
				int c1 = getSeparatorCount(cfg1);
				if (c1 < c) {
					enterChange(i, m, cfg, cfg1);
				} else if (c1 == c) {
					if (getFileNameSize(cfg1) < getFileNameSize(cfg)) {
						enterChange(i, m, cfg, cfg1);
					}
				}
			}
		}
	}

	private int getFileNameSize(String path) {
		return path.length() - path.lastIndexOf('/');
	}

	private void enterChange(int i, int m, String cfg, String cfg1) {
		configs.set(i, cfg1);
		configs.set(m, cfg);
	}

	private int getSeparatorCount(String path) {
		int c = 0;
		for (int k = 0; k < path.length(); k++) {
			if (path.charAt(k) == '/') {
				c++;
			}
		}
		return c;
	}

	private void scanResourceFileByDir(File dir) throws Exception {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				scanResourceFileByDir(f);
			} else {
				scanResourceFileByFile(f);
			}
		}
	}

	private void scanResourceFileByFile(File srcFile) throws Exception {
		String fn = srcFile.getName().toLowerCase();
		if (fn.endsWith(".xml")) {
			if (fn.indexOf("web") != -1 || fn.indexOf("web2") != -1
					|| fn.indexOf("dmz") != -1) {
				configs.add(getFilePath(srcFile));
			}
		}
	}

	private String getFilePath(File srcFile) {
		String filePath = srcFile.getPath()
				.replace(projectDir.getPath(), "");
		// Converting backslashes gives Windows paths the same slash form that the sort counts.
		return filePath.replace('\\', '/');
	}

}
