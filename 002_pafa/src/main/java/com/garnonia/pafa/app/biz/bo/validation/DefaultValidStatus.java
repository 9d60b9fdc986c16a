/*
 * Validation status backed by a list of error objects: isError is true once any error is added,
 * and reset empties the list. getErrorMsg joins the string form of each error with no separator,
 * so errors "a" and "b" give "ab", and no errors give "".
 */
package com.garnonia.pafa.app.biz.bo.validation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultValidStatus implements ValidStatus 
{
	private List errors = new ArrayList();
	
	
	public boolean isError() 
	{
		return errors.isEmpty()?false:true;
	}

	public List getErrors() 
	{
		return errors;
	}

	public String getErrorMsg() 
	{
		String msg = "";
		for(Iterator iter=errors.iterator();iter.hasNext();)
		{
			msg += iter.next();
		}
		
		return msg;
	}
	
	public void addError(Object error)
	{
		errors.add(error);	
	}

	public void reset() 
	{
		errors.clear();
	}
}
