package com.garnonia.pafa.util;

import javax.activation.MimetypesFileTypeMap;

/**
 * MIME type by file suffix, from the tables javax.activation reads (mime.types files and its own
 * defaults); an unknown suffix gives application/octet-stream.
 */
public class MimetypesMap
{
	/**
	 * A single map for the process, built when the class loads.
	 */
	private static MimetypesMap _instance = new MimetypesMap();

	private MimetypesFileTypeMap _oTypeMap = new MimetypesFileTypeMap();

	public static MimetypesMap instance()
	{
		return _instance;
	}

	/**
	 * @param inSuffix the suffix without the dot, e.g. "txt"
	 */
	public String getMimeType(String inSuffix)
	{
		// The dot makes the suffix read as a file name: "txt" is looked up as ".txt"; a null
		// suffix becomes ".null".
		return _oTypeMap.getContentType("." + inSuffix);
	}
}
