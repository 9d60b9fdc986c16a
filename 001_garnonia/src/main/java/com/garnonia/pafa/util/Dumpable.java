/*
 * Lets an implementation render its state as one string.
 */
package com.garnonia.pafa.util;

public interface Dumpable
{
  public abstract String getDump();
}
