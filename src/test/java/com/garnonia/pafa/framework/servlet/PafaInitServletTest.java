/*
 * Boots PafaInitServlet with the configfile that the real web.xml names, then loads the error
 * tables and checks that the default exception handler logs the message template filled with the
 * exception's arguments. A second test expects a configfile that breaks its schema to make init
 * fail with ServletException.
 */
package com.garnonia.pafa.framework.servlet;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnonia.pafa.exceptions.PafaException;
import com.garnonia.pafa.exceptions2.exception.ExceptionHandlerFactory;

import java.io.File;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.servlet.ServletException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PafaInitServletTest {

  private static MockServletConfig config(String configfile) {
    MockServletConfig config = new MockServletConfig();
    config.addInitParameter("configfile", configfile);
    return config;
  }

  /** The configfile that web.xml gives PafaInitServlet. */
  private static String webXmlConfigfile() throws Exception {
    // Parses web.xml and returns the value of the first init-param named configfile, failing the
    // test if there is none.
    NodeList params = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File("src/main/webapp/WEB-INF/web.xml")).getElementsByTagName("init-param");
    for (int i = 0; i < params.getLength(); i++) {
      Element p = (Element) params.item(i);
      if (p.getElementsByTagName("param-name").item(0).getTextContent().equals("configfile")) {
        return p.getElementsByTagName("param-value").item(0).getTextContent();
      }
    }
    throw new AssertionError("no configfile in web.xml");
  }

  @Test
  public void webXmlBootstrapLogsTheFilledMessageFromTheDatabase() throws Exception {
    new PafaInitServlet().init(config(webXmlConfigfile()));
    // DB_CLOSE_DELAY=-1 keeps the in-memory pafaerr database, and the tables loaded into it, alive
    // after this connection closes, so the handler can still read them.
    Connection conn = DriverManager.getConnection("jdbc:h2:mem:pafaerr;DB_CLOSE_DELAY=-1", "sa", "");
    conn.createStatement().execute("RUNSCRIPT FROM 'classpath:pafa/pafaerr-schema.sql'");
    conn.createStatement().execute("RUNSCRIPT FROM 'classpath:exceptions2/pafaerr-data.sql'");
    conn.close();

    // Error id 5101 has the two-slot template, so 42 and bob fill it in.
    PafaException e = new PafaException("alice", "order not found", 5001L, "READERR", 5101L,
        new String[] {"42", "bob"}, 9L);
    StringWriter log = new StringWriter();
    // A message-only layout lets the assertion see the handler's text without timestamps or level.
    Appender appender = new WriterAppender(new PatternLayout("%m%n"), log);
    Logger.getLogger("pafadefault").addAppender(appender);
    try {
      ExceptionHandlerFactory.instance().getExceptionHandler().handleException(e);
    } finally {
      // Removed in finally so the logger stops writing to this buffer even if handling throws.
      Logger.getLogger("pafadefault").removeAppender(appender);
    }
    // The logged text carries the filled template, then a colon, then the exception's own message.
    assertTrue(log.toString(), log.toString().contains(":Order 42 of customer bob was not found:order not found"));
  }

  @Test
  public void initXmlAgainstItsSchemaIsRejected() {
    try {
      // A config file that does not match its schema must make init throw ServletException.
      new PafaInitServlet().init(config("src/test/resources/exceptions2/pafa-init-invalid.xml"));
      fail();
    } catch (ServletException expected) {
    }
  }
}
