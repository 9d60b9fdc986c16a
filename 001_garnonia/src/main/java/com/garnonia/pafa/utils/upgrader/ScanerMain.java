/*
 * Command-line entry point that reads a project directory and an optional comma-separated list of
 * classpath Spring configuration files, loads the context and runs the scanner over the directory.
 */
package com.garnonia.pafa.utils.upgrader;

import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.io.File;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 升级程序的main类，调用此类可以执行项目目录{@link Scaner#setProjectDir(java.io.File)}
 * 
 * 
 */
public class ScanerMain {

	public static void main(String[] args) throws Exception {
		mainDo(args);
	}

	public static void mainDo(String[] args) throws Exception {
		String projectDir = null;
		String configs = null;
		// Arguments are read as flag-value pairs at even indexes, e.g. "--projectDir proj
		// --configs a.xml,b.xml"; a flag at an odd index is never seen.
		for (int i = 0; i < args.length; i += 2) {

			if (args[i].equals("--projectDir") && args.length > (i + 1)) {
				projectDir = args[i + 1];
			}

			if (args[i].equals("--configs") && args.length > (i + 1)) {
				configs = args[i + 1];
			}

		}
		if (projectDir == null || (projectDir = projectDir.trim()).length() == 0) {

			throw new PafaRuntimeException("param[--projectDir] error");
		}
		if (configs == null || (configs = configs.trim()).length() == 0) {
			configs = "/com/garnonia/pafax/util/upgrader/upgrader-context.xml";
		}
		String[] temp = configs.split(",");
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
				temp);
		Scaner.execute(context, new File(projectDir));

	}
}
