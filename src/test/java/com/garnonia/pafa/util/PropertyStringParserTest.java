/*
 * Checks that PropertyStringParser fills ${key} placeholders from a Properties object and leaves a
 * placeholder with an unknown key as written. It also checks that multi-character start and end
 * markers work the same way.
 */
package com.garnonia.pafa.util;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class PropertyStringParserTest {

  @Test
  public void replacesKnownKeysAndKeepsUnknownOnes() {
    Properties p = new Properties();
    p.setProperty("host", "localhost");
    p.setProperty("port", "8080");
    PropertyStringParser parser = new PropertyStringParser(p);
    assertEquals("http://localhost:8080/${path}", parser.parse("http://${host}:${port}/${path}"));
  }

  @Test
  public void readsKeysBetweenFlagsOfAnyLength() {
    Properties p = new Properties();
    p.setProperty("host", "localhost");
    assertEquals("at localhost.", new PropertyStringParser(p, "#{{", "}}").parse("at #{{host}}."));
  }
}
