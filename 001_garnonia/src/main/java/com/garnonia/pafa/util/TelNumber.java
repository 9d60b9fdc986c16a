/*
 * Mutable holder for the country, area, number and extension parts of a phone number, stored as
 * strings and each null until set. It performs no validation or formatting.
 */
package com.garnonia.pafa.util;

public class TelNumber
{
  private String _Country = null;
  private String _Area = null;
  private String _Number = null;
  private String _Extension = null;
  public void setCountry( String inCountry )
  {
	_Country = inCountry;
  }

  public String getCountry()
  {
	return _Country;
  }

  public void setArea( String inArea )
  {
	_Area = inArea;
  }

  public String getArea()
  {
	return _Area;
  }

  public void setNumber( String inNumber )
  {
	_Number = inNumber;
  }

  public String getNumber()
  {
	return _Number;
  }

  public void setExtension( String inExtension )
  {
	_Extension = inExtension;
  }

  public String getExtension()
  {
	return _Extension;
  }

}
