/*
 * PafaException subtype whose constructors pass the message and cause straight to the superclass.
 */
package com.garnonia.pafa.util;

import com.garnonia.pafa.exceptions.PafaException;

public class TelNumberParsingEx extends PafaException
{
  public TelNumberParsingEx(){
	super();
  }

  public TelNumberParsingEx( String inMsg , Throwable inTh )
  {
	super( inMsg, inTh );
  }

  public TelNumberParsingEx( String inMsg )
  {
	super( inMsg );
  }
}
