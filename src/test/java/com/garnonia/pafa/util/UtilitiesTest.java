/*
 * Groups independent checks on the framework's utilities: stack-trace parsing, compiling and
 * loading generated code, dumping values, RC4 against the JDK's ARCFOUR cipher, MDC ids,
 * environment placeholder files, and XML binding with DTD validation. Tests that change global
 * state undo it in a finally block, so other tests don't see it. That state is a system property,
 * the environment type or the MDC.
 */
package com.garnonia.pafa.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnonia.pafa.Pafa;
import com.garnonia.pafa.crypto.RC4;
import com.garnonia.pafa.utils.MDCUtil;
import com.garnonia.pafa.xml.DataBinder;
import com.garnonia.pafa.xml.Validator;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class UtilitiesTest {

  /**
   * TemporaryFolder gives each test a fresh directory, deleted afterwards; it holds compiler
   * output and XML files.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void stackTraceParserFindsTheFrames() {
    Exception e = new IllegalStateException("boom");
    // The exception is created in this method, so its first frame is this class and method.
    PFStackTraceElement first = PFStackTraceParser.parseFirst(e);
    assertEquals(UtilitiesTest.class.getName(), first.getClassName());
    assertEquals("stackTraceParserFindsTheFrames", first.getMethodName());
    // every line gives an element: the header line a placeholder
    PFStackTraceElement[] all = PFStackTraceParser.parse(e);
    // parse also turns the exception's header line into an element named UnknownClassName, so
    // frames start at index 1 and all[1] matches parseFirst.
    assertEquals("UnknownClassName", all[0].getClassName());
    assertEquals(first.getLine(), all[1].getLine());
  }

  @Test
  public void compilerLoadsCodeThatUsesTheFramework() throws Exception {
    String code = "package " + PFJavaCompiler.PACKAGE_NAME + ";\n"
        + "public class " + PFJavaCompiler.CLASS_NAME + " implements java.util.concurrent.Callable {\n"
        + "  public Object call() { return com.garnonia.pafa.util.Version.getPafaLibPath(); }\n}\n";
    // The source uses PFJavaCompiler's PACKAGE_NAME and CLASS_NAME constants, while the
    // constructor gets a package, a class name and an output directory under the temp folder. The
    // compiled class is then loaded, instantiated and run as a Callable.
    Class c = new PFJavaCompiler("com.garnonia.pafa.gen", "Gen", code, tmp.getRoot().getPath()).compile();
    assertEquals(Version.getPafaLibPath(), ((Callable) c.newInstance()).call());
  }

  @Test
  public void dumperWritesCollections() {
    Dumper d = new Dumper();
    d.add("ids", new ArrayList<Integer>(Arrays.asList(1, 2)));
    // Each added entry is written as name, type and value lines, with the value in the
    // collection's toString form.
    assertEquals("name = ids\ntype = java.util.ArrayList\nvalue = [1, 2]\n", d.getDump());
  }

  @Test
  public void rc4IsOneKeystreamForAnyKey() throws Exception {
    byte[] key = { (byte) 0x80, (byte) 0xff, 7, 42, (byte) 0xc3 };
    byte[] msg = "attack at dawn, not at dusk".getBytes("UTF-8");
    Cipher jdk = Cipher.getInstance("ARCFOUR");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
    byte[] expected = jdk.doFinal(msg);

    RC4 rc4 = new RC4(key);
    // Two calls on one RC4 object continue one keystream: the tail matches the JDK output from
    // byte 10 on, so cipher state carries over between calls.
    byte[] head = rc4.excute(Arrays.copyOfRange(msg, 0, 10));
    byte[] tail = rc4.excute(Arrays.copyOfRange(msg, 10, msg.length));
    assertArrayEquals(Arrays.copyOfRange(expected, 0, 10), head);
    assertArrayEquals(Arrays.copyOfRange(expected, 10, msg.length), tail);
    // A fresh instance with the same key recovers the message, since RC4 XORs the same keystream
    // to encrypt and decrypt.
    assertArrayEquals(msg, new RC4(key).excute(expected));
  }

  @Test
  public void mdcKeepsOnlyTheCurrentIds() {
    try {
      MDCUtil.set("alice", "r1");
      assertEquals("alice", MDCUtil.getDatas().getUid());
      // A null uid replaces alice instead of being ignored, and get then shows only the request
      // id, under key T.
      MDCUtil.set(null, "r2");
      assertNull(MDCUtil.getDatas().getUid());
      assertEquals("{T=r2}", MDCUtil.get());
    } finally {
      MDCUtil.clear();
    }
  }

  @Test
  public void placeholderConfigurerAddsTheEnvironmentsFile() {
    // The system property selects stg, and the context's placeholder configurer then also reads
    // that environment's file, which supplies the stg URL.
    System.setProperty("pafa.e.type", "stg");
    try {
      ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("configuration/placeholder-context.xml");
      assertEquals("jdbc:h2:mem:stg", ctx.getBean("dbUrl"));
      assertEquals("pafa", ctx.getBean("dbUser"));
      assertTrue(Pafa.isSTG());
      ctx.close();
    } finally {
      System.clearProperty("pafa.e.type");
      // Resetting the environment type to null keeps the stg setting from reaching other tests.
      Pafa.setEnvType(null);
    }
  }

  @Test
  public void xmlBindsAndValidates() throws Exception {
    MailHost mail = new MailHost();
    mail.setHost("127.0.0.1");
    StringWriter out = new StringWriter();
    // Round trip through a string: the XML that marshal writes is read back into a new MailHost
    // with the same host.
    DataBinder.marshal(mail, out);
    assertEquals("127.0.0.1", ((MailHost) DataBinder.unmarshal(MailHost.class, new StringReader(out.toString()))).getHost());

    // The DOCTYPE names the DTD by a relative system id, resolved against the XML file's
    // directory, so the DTD is copied next to it.
    Files.copy(UtilitiesTest.class.getResourceAsStream("/config.dtd"), new File(tmp.getRoot(), "config.dtd").toPath());
    File xml = new File(tmp.getRoot(), "c.xml");
    String head = "<?xml version=\"1.0\"?><!DOCTYPE configuration SYSTEM \"config.dtd\"><configuration>";
    Files.write(xml.toPath(), (head + "<property name=\"a\" value=\"1\"/></configuration>").getBytes("UTF-8"));
    assertTrue(Validator.isValid(xml));
    // The same document without the name attribute fails the DTD, and isValid reports that as
    // false.
    Files.write(xml.toPath(), (head + "<property value=\"1\"/></configuration>").getBytes("UTF-8"));
    assertFalse(Validator.isValid(xml));
  }
}
