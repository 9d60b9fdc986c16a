/*
 * Parses a multipart HTTP request once with Commons FileUpload, splitting its parts into uploaded
 * files and ordinary form fields. Build it with the request and optional size limits, then call
 * parse(). After that, read files through getUploadFileList() and fields through getParameter,
 * getParameterValues and getParameterKeys. Until parse has run, the file list stays empty.
 */
package com.garnonia.pafa.framework.util;

import com.garnonia.pafa.util.ValuesMap;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

public class PFHttpFileUploader {
	private boolean		_bParsed		= false;
	private HttpServletRequest	_oRequest		= null;
	private static String		DEFAULT_ENCODING= "UTF-8";
	private String				_sEncoding		= DEFAULT_ENCODING;
	/**
	 * By default the whole request is limited to 4,000,000 bytes, and parts above 40,000 bytes are
	 * buffered on disk instead of in memory.
	 */
	private long				_lMaxSize		= 4000000;
	private int					_iThresholdSize	= 40000;
	private List		_listUploadFile		= new ArrayList();
	private ValuesMap	_oFieldsMap			= new ValuesMap();

	public PFHttpFileUploader(HttpServletRequest inRequest,long inMaxSize,int inThresholdSize)
	{
		_oRequest 		= inRequest;
		_lMaxSize		= inMaxSize;
		_iThresholdSize	= inThresholdSize;
	}
	public PFHttpFileUploader(HttpServletRequest inRequest)
	{
		this(inRequest,4000000,40000);
	}
	public List getUploadFileList()
	{
		return this._listUploadFile;
	}
	public String[] getParameterKeys()
	{
		return this._oFieldsMap.getKeys();
	}
	public long getMaxSize()
	{
		return this._lMaxSize;
	}
	public int getThresholdSize()
	{
		return this._iThresholdSize;
	}
	public String[] getParameterValues(String inParam)
	{
		return this._oFieldsMap.getValues(inParam);
	}
	public String getParameter(String inParam)
	{
		return this._oFieldsMap.getValue(inParam);
	}
	public void parse() throws PFUploadFileEx
	{
		if(this._oRequest==null)
			throw new NullPointerException("HttpServletRequest can't be null!");
		// A second call throws; the flag is set only at the very end, so a call that threw does
		// not mark the uploader as parsed.
		if(this._bParsed)
			throw new IllegalStateException("This HttpServletRequest can't be parsed again!");

		DiskFileUpload upload = new DiskFileUpload();
		// The request's own encoding wins, and UTF-8 is used only when the request declares none.
		// The same encoding decodes part headers such as file names and form field values.
		this._sEncoding = this._oRequest.getCharacterEncoding();
		if(this._sEncoding==null)
			this._sEncoding = DEFAULT_ENCODING; 
		upload.setHeaderEncoding(this._sEncoding);
		upload.setSizeMax(this._lMaxSize);
		upload.setSizeThreshold(this._iThresholdSize);

		List items = null;
		try {
			// A body over the size limit or a malformed body surfaces here as FileUploadException,
			// which is rewrapped as PFUploadFileEx.
			items = upload.parseRequest(this._oRequest);
		} catch (FileUploadException ex) {
			throw new PFUploadFileEx(ex);
		}

		Iterator iter = items.iterator();
		while(iter.hasNext()){
			FileItem item = (FileItem) iter.next();
			if(!item.isFormField()){
				// item.get() loads the whole file content into memory, even when the part was
				// buffered on disk.
				byte[] btBytes 		= item.get();
				String sFullName	= item.getName();
				long lSize 			= item.getSize();
				String sFieldName	= item.getFieldName();
				PFUploadFile uf = new PFUploadFile(sFullName,sFieldName,lSize,btBytes);
				this._listUploadFile.add(uf);
			}
			else{
				String sName	= item.getFieldName();
				String sValue;
				try {
					sValue	= item.getString(this._sEncoding);
				} catch (UnsupportedEncodingException ex) {
					throw new PFUploadFileEx(ex);
				}
				this._oFieldsMap.put(sName,sValue);
			}
		}
		this._bParsed = true;
	}
}
