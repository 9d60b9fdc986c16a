/*
 * Reads the framework version from the Version attribute of a jar manifest at class load, keeping
 * "pafa3" when none is found. When this class comes from a jar file, that jar's manifest is read.
 * When it comes from a class directory, the first classpath entry whose path contains pafa.jar or
 * PAFA.JAR is read instead.
 */
package com.garnonia.pafa.app.lwc.core.context.support;

import java.io.File;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class VersionVO {
	public static String pafaVersion = "pafa3";

	private static final String JAVA_CLASS_PATH = "java.class.path";
	private static final String PATH_SEPARATOR = "path.separator";

	private static final String PAFA_JAR_LOWERCASE = "pafa.jar";
	private static final String PAFA_JAR_UPPERCASE = "PAFA.JAR";
	private static final String PAFA_VERSION = "Version";

	static {
		try {
			URL location = VersionVO.class.getProtectionDomain().getCodeSource().getLocation();
			File file = new File(location.getFile());
			if (file.isFile()) {
				JarFile jarFile = new JarFile(location.getPath());
				Manifest manifest = jarFile.getManifest();
				Attributes mainAttributes = manifest.getMainAttributes();
				String value = mainAttributes.getValue(PAFA_VERSION);
				if (value != null)
					pafaVersion = value;
			} else if (file.isDirectory()) {
				String classPath = System.getProperties().getProperty(JAVA_CLASS_PATH);
				String separator = System.getProperty(PATH_SEPARATOR);
				if (classPath != null && classPath.trim().length() > 0 && separator != null) {
					String[] entries = classPath.split(separator);
					int len = entries == null ? 0 : entries.length;
					for (int i = 0; i < len; i++) {
						String entry = entries[i];
						// Any entry containing the name counts, such as lib/mypafa.jar, and the
						// loop stops at the first match even if that jar has no Version.
						if (entry.indexOf(PAFA_JAR_LOWERCASE) > -1 || entry.indexOf(PAFA_JAR_UPPERCASE) > -1) {
							JarFile jarFile = new JarFile(new File(entry));
							Manifest manifest = jarFile.getManifest();
							Attributes mainAttributes = manifest.getMainAttributes();
							String value = mainAttributes.getValue(PAFA_VERSION);
							if (value != null)
								pafaVersion = value;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as an unreadable jar or one without a manifest, is printed and
			// leaves the current value.
			e.printStackTrace();
		}
	}
}
