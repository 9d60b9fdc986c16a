/*
 * Describes one uploaded file: the client-supplied full name, the form field it came from, its
 * size and its bytes. The constructor derives the bare file name and looks up a MIME type from its
 * extension, so the getters only return stored values.
 */
package com.garnonia.pafa.framework.util;

import com.garnonia.pafa.util.MimetypesMap;

public class PFUploadFile {
	long	_lSize			= 0;
	String	_sName			= null;
	String	_sFullName		= null;
	String	_sFieldName		= null;
	String	_sMimeType		= null;
	byte[]	_btBytes		= null;

	public PFUploadFile(String inFullName,String inFieldName,long inSize,byte[] inBytes)
	{
		this._lSize			= inSize;
		this._sFullName		= inFullName;
		this._sFieldName	= inFieldName;
		this._btBytes		= inBytes;

		// Strips everything up to the last backslash or slash, e.g. "C:\\dir\\a.txt" and "/dir/a.txt"
		// give "a.txt"; a name without either is kept whole.
		this._sName 		= this._sFullName.substring(Math.max(this._sFullName.lastIndexOf("\\"),this._sFullName.lastIndexOf("/"))+1,this._sFullName.length());
		// The suffix is the text after the last dot, so "a.tar.gz" gives "gz". With no dot,
		// lastIndexOf returns -1 and the whole name, such as "README", is used as the suffix.
		String sSuffix		= this._sName.substring(this._sName.lastIndexOf(".")+1,this._sName.length());
		this._sMimeType		= MimetypesMap.instance().getMimeType(sSuffix);
	}
	public String getName()
	{
		return this._sName;
	}
	public String getFullName()
	{
		return this._sFullName;
	}
	public String getFieldName()
	{
		return this._sFieldName;
	}
	public byte[] getBytes()
	{
		return this._btBytes;
	}
	public String getMimeType()
	{
		return this._sMimeType;
	}
	public long getSize()
	{
		return this._lSize;
	}
}
