/*
 * Copies a configuration file and its DTD into a temporary folder and reads it through the file
 * manager, checking values and substituted ${...} references. A second test saves the
 * configuration and reads it back with the DOM builder. A third starts the manager's poller and
 * waits for an observer to receive the reloaded configuration after the file changes.
 */
package com.garnonia.pafa.configuration;

import static org.junit.Assert.assertEquals;

import com.garnonia.pafa.configuration.xml.XMLConfigurationManager;
import com.garnonia.pafa.configuration.xml.dom.DOMConfigurationBuilder;
import com.garnonia.pafa.configuration.xml.sax.SAXConfigurationSerializer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLConfigurationTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The configuration file with the config.dtd that ships with the main code beside it. */
  private File configFile() throws Exception {
    // The DTD has to sit beside the XML file for the validating DOM builder to find it.
    copy("/config.dtd", new File(tmp.getRoot(), "config.dtd"));
    return copy("/configuration/app-config.xml", new File(tmp.getRoot(), "app-config.xml"));
  }

  private static File copy(String resource, File to) throws Exception {
    try (InputStream in = XMLConfigurationTest.class.getResourceAsStream(resource)) {
      // REPLACE_EXISTING lets the helper run more than once in the same folder.
      Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    return to;
  }

  @Test
  public void readsSubstitutesAndSaves() throws Exception {
    File file = configFile();
    Element config = ConfigurationManagerFactory.getInstance()
        .getManager(ConfigurationManagerFactory.TYPE_FILE, "xmlRead", file.getPath()).getConfiguration();

    assertEquals("jdbc:h2:tcp://localhost/pafa", config.getQualifiedPropertyValue("db.url"));
    // The second argument is the fallback, returned when db.user is absent.
    assertEquals("sa", config.getQualifiedPropertyValue("db.user", "sa"));
    // The first host is the substituted ${db.host} reference, which is localhost.
    assertEquals(Arrays.asList("localhost", "127.0.0.1"),
        config.getQualifiedProperty("db.hosts").getValueAsList());

    // saved where it was read from, then read back by the validating DOM builder
    new SAXConfigurationSerializer().save(config);
    Element saved = new DOMConfigurationBuilder("xmlSaved").build(file.getPath());
    assertEquals("jdbc:h2:tcp://localhost/pafa", saved.getQualifiedPropertyValue("db.url"));
    // Symbolic values keep the reference text, which shows that the save wrote ${db.host} rather
    // than its resolved value.
    assertEquals(Arrays.asList("${db.host}", "127.0.0.1"),
        saved.getQualifiedProperty("db.hosts").getSymbolicValueAsList());
  }

  @Test
  public void pollerReloadsAChangedFile() throws Exception {
    File file = configFile();
    XMLConfigurationManager manager = new XMLConfigurationManager("xmlReload");
    manager.init(file.getPath());
    // Holds up to 4 reloads; add throws IllegalStateException once the queue is full.
    final BlockingQueue<Element> reloads = new ArrayBlockingQueue<Element>(4);
    manager.addObserver(new Observer() {
      public void update(Observable o, Object arg) {
        reloads.add((Element) arg);
      }
    });
    manager.startPoller(100);
    try {
      // Lets the poller take its first look at the file before the file is changed.
      Thread.sleep(300);
      String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
      Files.write(file.toPath(), text.replace("value=\"localhost\"", "value=\"db.example\"").getBytes("UTF-8"));
      // Moving the modification time 5 seconds ahead makes the change visible even where file
      // times are stored coarsely.
      file.setLastModified(file.lastModified() + 5000);

      // Waits up to 10 seconds; if no reload arrives, poll returns null and the next line fails
      // the test.
      Element reloaded = reloads.poll(10, TimeUnit.SECONDS);
      // Changing db.host changes db.url too, because db.url is built from ${db.host}.
      assertEquals("jdbc:h2:tcp://db.example/pafa", reloaded.getQualifiedPropertyValue("db.url"));
    } finally {
      manager.stopPoller();
    }
  }
}
