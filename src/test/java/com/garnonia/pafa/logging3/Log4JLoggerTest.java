/*
 * Checks the log4j-backed loggers that LogManager returns. A logger defined in a properties file
 * writes tab-separated records at its configured level and drops finer ones. The default logger
 * needs no file and lets DEBUG through.
 */
package com.garnonia.pafa.logging3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.logging2.Level;
import com.garnonia.pafa.logging2.LogManager;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Log4JLoggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A log4j properties file through LogManager: its logger writes plain-text lines at its level. */
    @Test
    public void log4jConfiguredLoggerWritesPlainTextLines() throws Exception {
        File log = new File(tmp.getRoot(), "l3.log");
        File cfg = tmp.newFile("l3.properties");
        FileWriter w = new FileWriter(cfg);
        // Defines l3test at INFO with one file appender; additivity off keeps its lines out of
        // parent appenders, and the pattern prints the level directly before the message with no
        // space.
        w.write("log4j.logger.l3test=INFO, F\nlog4j.additivity.l3test=false\n"
                + "log4j.appender.F=org.apache.log4j.FileAppender\nlog4j.appender.F.File=" + log.getPath() + "\n"
                + "log4j.appender.F.layout=org.apache.log4j.PatternLayout\nlog4j.appender.F.layout.ConversionPattern=%p%m%n\n");
        w.close();
        LogManager.setCfgLocation(cfg.getPath());

        com.garnonia.pafa.logging2.Logger logger = LogManager.getLogger("l3test");
        // COMMON_ERROR passes the INFO threshold and is written at log4j's ERROR; the DEBUG call
        // below it is filtered out.
        logger.log("u1", Level.COMMON_ERROR, "Cls", "mtd", "failed");
        logger.log("u1", Level.DEBUG, "Cls", "mtd", "dropped");

        String text = new String(Files.readAllBytes(log.toPath()));
        // After the level, the message is tab-separated: a timestamp, the bracketed level, the
        // user, then the logger name, class, method and message, with loosely matched fields
        // between.
        assertTrue(text, text.matches("ERROR\\d{4}-.*\t\\[ERROR\\]\tu1\t.*\tl3test\tCls\tmtd\t.*\tfailed\t.*\\s*"));
        assertFalse(text, text.contains("dropped"));
    }

    /** The default logger needs no configuration and, set to ALL, lets every level through. */
    @Test
    public void defaultLoggerPassesEveryLevel() {
        StringWriter out = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), out);
        // Captures what the default logger writes by attaching a SimpleLayout appender to the
        // pafadefault log4j logger.
        org.apache.log4j.Logger.getLogger("pafadefault").addAppender(appender);
        try {
            LogManager.getDefaultLogger().log("u1", Level.DEBUG, "Cls", "mtd", "traced");
            // The record is tab-separated, so the message text follows a tab.
            assertTrue(out.toString(), out.toString().contains("\ttraced"));
        } finally {
            org.apache.log4j.Logger.getLogger("pafadefault").removeAppender(appender);
        }
    }
}
