/*
 * Loads an XML configuration file into the inherited configuration holder and can watch it for
 * changes. init resolves the file name against the class path, falling back to the name as given,
 * then builds through a builder class named in configBundle and configures the holder. When
 * polling is enabled, a FilePoller thread compares the modification time of the file at
 * configurationURI with the last seen value and triggers a reload when it changes.
 * updateConfiguration rebuilds, reconfigures the holder and notifies observers with the new
 * configuration.
 */
package com.garnonia.pafa.configuration.xml;

import com.garnonia.pafa.configuration.ConfigurationBuilder;
import com.garnonia.pafa.configuration.ConfigurationManager;
import com.garnonia.pafa.configuration.Element;
import com.garnonia.pafa.configuration.ReconfigurableElement;
import com.garnonia.pafa.configuration.exception.ConfigurationException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.StringTokenizer;

public class XMLConfigurationManager extends ConfigurationManager {
    private FilePoller fPoller;

    public void init(String inFileName) throws ConfigurationException {
        String fullConfigFilePath = searchClassPathForConfigFile(inFileName);
        if (!fullConfigFilePath.equals("")) {
            init(new File(fullConfigFilePath));
        } else {
            init(new File(inFileName));
        }
    }

    private void init(File inFile) throws ConfigurationException {
        if (!inFile.exists()) {
            throw new ConfigurationException("File " + inFile.getAbsolutePath() + " does not exist.");
        }
        configuration = new ReconfigurableElement();
        // Must be set before any poller starts, because the poller locates the file through it.
        configurationURI = inFile.getAbsolutePath();
        Element config = build(inFile.getAbsolutePath());
        configuration.configure(config);
        // Boolean.valueOf yields true only for the text true in any letter case, so any other
        // value disables polling.
        boolean toPoll = Boolean.valueOf(configBundle.getString("file.polling.use_polling")).booleanValue();
        if (toPoll) {
            // Parsed as an int of milliseconds, so a value beyond the int range throws
            // NumberFormatException.
            long interval = Integer.parseInt(configBundle.getString("file.polling.time_interval"));
            fPoller = new FilePoller(interval);
            Thread poller = new Thread(fPoller, getName());
            poller.start();
        }
        state = "Initialized at " + Calendar.getInstance().toString();
    }

    public void updateConfiguration(String inFilePath) throws ConfigurationException {
        Element config = build(inFilePath);
        configuration.reconfigure(config);
        setChanged();
        notifyObservers(configuration.getConfiguration());
        state = "Updated at " + Calendar.getInstance().toString();
    }

    public XMLConfigurationManager(String name) {
        super(name);
    }

    private Element build(String uri) throws ConfigurationException {

        // load the config builder
        String parserClass = configBundle.getString("file.xml.builder_class");
        ConfigurationBuilder builder;
        try {
            // The builder class needs a public constructor taking one String; it receives this
            // manager's name, and a new builder is created for every build.
            Constructor constructor = Class.forName(parserClass).getConstructor(new Class[]{String.class});
            builder = (ConfigurationBuilder) constructor.newInstance(new Object[]{this.name});
        } catch (Exception e) {
            e.printStackTrace();
            throw new ConfigurationException("Error loading the Parser. " + e.getMessage());
        }

        try {
            return builder.build(uri);
        } catch (Exception e) {
            // A ConfigurationException thrown by the builder is wrapped again, so its message
            // gains this prefix.
            throw new ConfigurationException("Error building configuration from file " + e.getMessage());
        }
    }

    /**
     * Class-path entries are tried in order: a directory matches if it holds the file, a file
     * entry matches if its own name equals the name ignoring case. For conf:lib/x.jar and
     * config.xml, conf/config.xml is returned if present, and the empty string means no entry
     * matched.
     */
    private String searchClassPathForConfigFile(String aFileName) {

        String classPath = System.getProperty("java.class.path");
        String pathSeparator = System.getProperty("path.separator");
        String slash = System.getProperty("file.separator");
        StringTokenizer pathTokenizer = new StringTokenizer(classPath, pathSeparator);

        while (pathTokenizer.hasMoreTokens()) {
            File candidate = new File(pathTokenizer.nextToken());

            if (candidate.isDirectory()) {
                String defaultFileName = candidate.getAbsolutePath() + slash + aFileName;

                if (new File(defaultFileName).exists()) {
                    return defaultFileName;
                }
            } else if (candidate.isFile()) {
                if (candidate.getName().equalsIgnoreCase(aFileName)) {
                    return candidate.getAbsolutePath();
                }
            }
        }
        return "";

    }

    public void startPoller(long interval) {
        // Each call starts another thread and replaces fPoller, so stopPoller reaches only the
        // most recent poller.
        fPoller = new FilePoller(interval);
        Thread poller = new Thread(fPoller, getName());
        poller.start();
    }

    public void stopPoller() {
        // The loop sees the flag on its next pass, so the thread ends up to one interval later;
        // before any poller has started, fPoller is null and this throws NullPointerException.
        fPoller.toContinue = false;

    }

    class FilePoller implements Runnable {
        boolean toContinue = true;
        long configurationFileLastModified;
        long interval;

        public FilePoller(long pollInterval) {
            interval = pollInterval;
        }

        public FilePoller() {
            // Default interval of one minute.
            interval = 60000l;
        }

        public void run() {
            File checkFile = new File(configurationURI);
            // File.lastModified reports 0 for a missing file, so deleting or recreating the file
            // also counts as a change.
            configurationFileLastModified = checkFile.lastModified();
            while (toContinue) {
                System.out.println(".");
                if (configurationFileLastModified != checkFile.lastModified()) {
                    try {
                        updateConfiguration();
                        // The time is read after the reload, so an edit made while the reload runs
                        // is only picked up once the file changes again.
                        configurationFileLastModified = checkFile.lastModified();
                    } catch (com.garnonia.pafa.configuration.exception.ConfigurationException cfe) {
                        // stop polling on a failed reload
                        return;
                    }
                }
                // now sleep for the interval
                try {
                    // An interrupt only cuts the sleep short; the loop continues until toContinue
                    // is false.
                    Thread.sleep(interval);
                } catch (InterruptedException ie) {
                    // no need to do anything
                }
            }
        }
    }
}
