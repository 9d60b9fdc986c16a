/*
 * Holds one request definition: an id, a list of included files, validators grouped by field path,
 * a refresh interval and a cache timestamp. Validators arrive either as a whole group per path
 * (addValidators) or one at a time (addValidator), and getValidatorsJson renders every group into
 * one JSON object. Both collections start empty and mutable, so the add methods work without setup
 * as long as no setter has replaced a collection with null.
 */
package com.garnonia.pafa.web.model1.utils;

import com.garnonia.pafa.bind.json.JsonSerialization;
import com.garnonia.pafa.validator.IValidator;
import com.garnonia.pafa.validator.NestedPathValidators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RequestDefined {
	private static final Log	log						= LogFactory.getLog(RequestDefined.class);

	/**
	 * The product is 30 * 60 * 1000 = 1,800,000; every new instance starts with this value until
	 * setRefreshInterval changes it.
	 */
	public static final int		DEFAULT_REFRESH_INTERVAL	= 30 * 60 * 1000;

	private String				reqId;
	private int					refreshInterval			= DEFAULT_REFRESH_INTERVAL;
	private long				cacheTimestamp;
	private boolean				ignoreFileOutput		= true;

	private List<RequestIncludeFile>	includesFiles	= new ArrayList<RequestIncludeFile>(4);
	private Map<String, NestedPathValidators>	pathValidators	= new HashMap<String, NestedPathValidators>(4);

	public List<RequestIncludeFile> getIncludesFiles() {
		return includesFiles;
	}

	public void setIncludesFiles(List<RequestIncludeFile> includesFiles) {
		this.includesFiles = includesFiles;
	}

	public Map<String, NestedPathValidators> getPathValidators() {
		if (pathValidators == null) {
			return null;
		}
		return pathValidators;
	}

	public void setPathValidators(Map<String, NestedPathValidators> pathValidators) {
		this.pathValidators = pathValidators;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	/**
	 * Replaces any group already stored under the path, whereas addValidator appends to it.
	 */
	public void addValidators(String feildPath, NestedPathValidators vds) {
		pathValidators.put(feildPath, vds);
	}

	/**
	 * The group for a path is created on its first validator, so repeated calls with the same path
	 * build up one NestedPathValidators.
	 */
	public void addValidator(String feildPath, IValidator v) {
		NestedPathValidators vds = pathValidators.get(feildPath);
		if (vds == null) {
			vds = new NestedPathValidators();
			pathValidators.put(feildPath, vds);
		}
		vds.add(v);
		if (log.isDebugEnabled()) {
			log.debug("Param[" + feildPath + "] Add validator[" + v + "]");
		}
	}

	/**
	 * Builds a JSON object mapping each field path to its validator list.
	 */
	public String getValidatorsJson() {
		// A null or empty map gives an empty string, not "{}". Paths a and b give
		// {"a":[...],"b":[...]}, in HashMap iteration order. Keys are written without escaping.
		StringBuilder out = new StringBuilder();
		if (getPathValidators() != null && getPathValidators().size() > 0) {
			int count = 0;
			out.append("{");
			for (Map.Entry<String, NestedPathValidators> e : getPathValidators().entrySet()) {
				// count only decides whether a comma goes before an entry, so every entry after
				// the first gets one.
				if (count != 0) {
					out.append(",");
				}
				count++;
				out.append("\"" + e.getKey() + "\":");
				out.append(toJsonString(e.getValue()));
			}
			out.append("}");
		}
		return out.toString();
	}

	/**
	 * Serializes the group's list form, so each path maps to a JSON array.
	 */
	public String toJsonString(NestedPathValidators v) {
		return JsonSerialization.toJson(v.toList());
	}

	public void addIncludeFile(String file) {
		RequestIncludeFile rif = new RequestIncludeFile();
		rif.setFile(file);
		// Appends to whatever list is current, including one installed through setIncludesFiles.
		this.getIncludesFiles().add(rif);
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public long getCacheTimestamp() {
		return cacheTimestamp;
	}

	public void setCacheTimestamp(long cacheTimestamp) {
		this.cacheTimestamp = cacheTimestamp;
	}

	public boolean isIgnoreFileOutput() {
		return ignoreFileOutput;
	}

	public void setIgnoreFileOutput(boolean ignoreFileOutput) {
		this.ignoreFileOutput = ignoreFileOutput;
	}

}
