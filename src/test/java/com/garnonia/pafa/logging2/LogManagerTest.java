/*
 * Starts the logging2 SocketServer on a free port in a background thread and points LogManager at
 * the shipped logging2.xml through system properties. It then logs one line that must appear in a
 * file under the temporary folder, on standard error and at the receiving server. Standard out and
 * standard error are swapped for buffers, so the test can read what the receiver prints and what
 * the console output writes, and are restored at the end.
 */
package com.garnonia.pafa.logging2;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The shipped logging2.xml: one logger, its pattern, to a file, the console and the receiver. */
    @Test
    public void configuredLoggerWritesItsPatternToFileConsoleAndSocket() throws Exception {
        final int port;
        ServerSocket probe = new ServerSocket(0);
        port = probe.getLocalPort();
        probe.close();
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream received = new ByteArrayOutputStream(), console = new ByteArrayOutputStream();
        // Standard out collects what the receiver prints and standard error collects the logger's
        // console output, as the assertions below read them.
        System.setOut(new PrintStream(received, true));
        System.setErr(new PrintStream(console, true));
        try {
            Thread receiver = new Thread(new Runnable() {
                public void run() {
                    try {
                        SocketServer.main(new String[] { String.valueOf(port) });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A daemon thread, so the still-running receiver does not keep the JVM from exiting.
            receiver.setDaemon(true);
            receiver.start();
            // Waits up to about 5 seconds for the receiver to accept connections; the logger is
            // configured only after that, so it finds the receiver listening.
            for (int i = 0; !connects(port) && i < 50; i++) {
                Thread.sleep(100);
            }
            // These properties supply the log folder and the receiver's port, so they must be set
            // before the configuration is loaded.
            System.setProperty("pafa.log.dir", tmp.getRoot().getPath());
            System.setProperty("pafa.log.port", String.valueOf(port));
            LogManager.setCfgLocation(new File(getClass().getResource("/logging2.xml").toURI()).getPath());

            Logger logger = LogManager.getLogger("pafa");
            logger.log("u1", Level.INFO, "Cls", "mtd", "hello");
            // Closed before the file is read, so that everything logged has been written out.
            logger.close();

            String line = "[INFO] u1 Cls.mtd hello";
            String file = new String(Files.readAllBytes(new File(tmp.getRoot(), "pafa.log").toPath()));
            // The file must hold exactly one line: a date and time stamp, a space, then the level,
            // user, class.method and message.
            assertTrue(file, file.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\Q" + line + "\\E\\s*"));
            assertTrue(console.toString(), console.toString().contains(line));
            // Delivery to the receiver happens on another thread, so the buffer is polled for up
            // to about 5 seconds.
            for (int i = 0; !received.toString().contains(line) && i < 50; i++) {
                Thread.sleep(100);
            }
            assertTrue(received.toString(), received.toString().contains(line));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
    }

    /**
     * Reports whether a TCP connect to the loopback port succeeds, closing the socket at once.
     */
    private static boolean connects(int port) {
        try {
            new Socket("127.0.0.1", port).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
