package com.garnonia.pafa.util;

import java.util.Collection;

/*
 * Create a class to allow users to dump an object into a string buffer.
 */
public class Dumper implements Dumpable
{
  static final String NAME_TAG = "name";
  static final String TYPE_TAG = "type";
  static final String VALUE_TAG = "value";
  static final String NULL = "null";
  static final String UNKNOWN = "unknown";

  /**
   * Accumulates one "tag = value" line per call, in call order.
   */
  StringBuffer sb = new StringBuffer();



  private void addName(String sName)
  {
	addTag(NAME_TAG, sName);
  }

  void addValue(String sValue)
  {
	addTag(VALUE_TAG, sValue);
  }

  /**
   * A null value still writes the tag, giving "tag = " with nothing after it.
   */
  void addTag(String sTag, String sValue)
  {
	sb.append(sTag).append(" = ");
	if( sValue != null )
	{
	  sb.append(sValue);
	}
	sb.append("\n");
  }

  void addType(String sType)
  {
	addTag(TYPE_TAG, sType);
  }

  /**
   * Writes three lines: name, runtime class name and toString() value; both of the last two are
   * empty when obj is null.
   */
  public void add(String sName, Object obj)
  {
	addName(sName);

	String sType = null;
	String sValue = null;

	if( obj != null )
	{
	  sType = obj.getClass().getName();
	  sValue = obj.toString();
	}
	// if obj is null, sType and sValue are kept null.
	addType(sType);
	addValue(sValue);
  }

  // overload for int values.
  public void add(String sName, int i)
  {
	addName(sName);
	addType("int");
	addValue("" + i);
  }

  /**
   * Written like any object: name, class name and the elements as toString() renders them.
   */
  public void add(String sName, Collection col)
  {
	add(sName, (Object)col);
  }

  public String getDump()
  {
	return sb.toString();
  }

  public static void main(String[] args)
  {
	Dumper k = new Dumper();
	int i = 0;
	int j = 0;
	Object obj = new Object();
	String sname = "asfsdf";
	k.add("sname", sname);
	k.add("asdfasd", "adsfdsaf");
	System.out.println(k.getDump());
  }
}
