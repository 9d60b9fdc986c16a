/*
 * Runs the scanner and the upgrader as separate Java processes inside a temporary project. The
 * project holds an old-package import, a beans file with a repeated id and an unreadable jar.
 * write lays out files under the temp root in ISO-8859-1, and run starts a JVM there, requires
 * exit status 0 and returns the combined output. The scanner reports first, then the upgrader
 * rewrites the import in place.
 */
package com.garnonia.pafa.utils.upgrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Both tools as the README starts them: their own JVM, in a made-up project folder given as
 * "--projectDir .", with the default upgrader-context.xml.
 */
public class UpgraderToolsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File write(String path, String text) throws Exception {
    File f = new File(tmp.getRoot(), path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes("iso-8859-1"));
    return f;
  }

  private String run(Class main) throws Exception {
    // Output goes to a file beside the temp root rather than inside it, so the tools never find it
    // while scanning the project.
    File out = new File(tmp.getRoot().getParentFile(), tmp.getRoot().getName() + ".out");
    // The child uses this JVM's java binary and classpath, and --projectDir . resolves against the
    // working directory, which is set to the temp root.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), main.getName(), "--projectDir", ".")
        .directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(out).start();
    assertEquals(0, p.waitFor());
    return new String(Files.readAllBytes(out.toPath()), "iso-8859-1");
  }

  @Test
  public void scanerReportsAndUpgraderRewrites() throws Exception {
    File app = write("src/demo/App.java", "package demo;\nimport com.garnonia.pafax.util.upgrader.UpgraderMain;\n");
    write("conf/beans.xml", "<beans>\n<bean id=\"dup\"/>\n<bean id=\"one\"/>\n<bean id=\"dup\"/>\n</beans>\n");
    write("lib/broken.jar", "not a jar");

    String report = run(ScanerMain.class);
    assertTrue(report, report.contains("Warn Messages list,size=3:"));
    assertTrue(report, report.contains("[warn][oldPackageScaner][/src/demo/App.java]"));
    assertTrue(report, report.contains("[error][xmlIdRepeatScaner]find Id[dup]repeat in file[/conf/beans.xml]."));
    assertTrue(report, report.contains("[error][/lib/broken.jar]Jar open error"));

    run(UpgraderMain.class);
    assertEquals("package demo;\nimport com.garnonia.pafa.utils.upgrader.UpgraderMain;\n",
        new String(Files.readAllBytes(app.toPath()), "iso-8859-1"));
  }
}
