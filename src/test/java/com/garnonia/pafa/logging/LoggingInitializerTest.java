/*
 * Runs LoggingInitializer.init against an XML file configuration, then logs a SEVERE error through
 * the static Logger.LogError. One test points at a file that does not exist. The other copies the
 * shipped configuration, redirects its log paths into a temporary folder, and reads back the dated
 * error file.
 */
package com.garnonia.pafa.logging;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.init.InitializableConfig;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/** The default logger is kept once made, so the case without a configuration runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoggingInitializerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Without a configuration to read, a static call logs nothing and returns. */
    @Test
    public void aStaticCallWithoutConfigurationReturns() throws Exception {
        InitializableConfig init = new InitializableConfig();
        init.setFormat("xml");
        init.setProtocol("file");
        // The file is never created, so init has no configuration to read.
        init.setLocation(new File(tmp.getRoot(), "missing.xml").getPath());
        new LoggingInitializer().init(init);

        // The test passes as long as this call throws nothing; there is no assertion.
        Logger.LogError("u1", "Cls", "mtd", Level.parse("SEVERE"), "boom", false, null);
    }

    /** The init module names the shipped LoggingConfig.xml; an error goes to the dated XML error file. */
    @Test
    public void errorGoesToTheDatedXmlErrorFile() throws Exception {
        // The relative path resolves only when the working directory is the project root.
        String shipped = new String(Files.readAllBytes(new File("src/main/webapp/WEB-INF/pafa/LoggingConfig.xml").toPath()), "UTF-8");
        File cfg = tmp.newFile("pafa-logging.xml");
        FileWriter w = new FileWriter(cfg);
        // Every attribute value starting with "logs/ is rewritten to <tmp>/logs/, so output lands
        // in the temporary folder.
        w.write(shipped.replace("\"logs/", "\"" + tmp.getRoot().getPath() + "/logs/"));
        w.close();
        InitializableConfig init = new InitializableConfig();
        init.setFormat("xml");
        init.setProtocol("file");
        init.setLocation(cfg.getPath());
        new LoggingInitializer().init(init);

        Logger.LogError("u1", "Cls", "mtd", Level.parse("SEVERE"), "boom", false, null);

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. No part is zero-padded, so month index 2 and
        // day 5 give a name ending _3_5.xml.
        File error = new File(tmp.getRoot(), "logs/error" + c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DATE) + ".xml");
        String text = new String(Files.readAllBytes(error.toPath()), "UTF-8");
        assertTrue(text, text.startsWith("<?xml") && text.contains("<log>\n<record>"));
        assertTrue(text, text.contains("<level>SEVERE</level>") && text.contains("<class>Cls</class>") && text.contains("<message>boom</message>"));
        // parse returns the shared constant, not a new Level.
        assertSame(Level.MORTAL, Level.parse("MORTAL"));
    }
}
