/*
 * Extends Spring's placeholder configurer so that, for the environment named in the pafa.e.type
 * system property, each classpath properties file also loads an environment-specific sibling such
 * as app-test.properties when that file exists. setLocations picks the environment, defaulting to
 * "prd". It places any sibling resources after the originals, records the environment through
 * Pafa.setEnvType, and hands the list to the superclass. mergeProperties keeps the merged result
 * so that getConfigurer can expose it.
 */
package com.garnonia.pafa.utils;

import com.garnonia.pafa.Pafa;
import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.util.StringUtils;

public class PafaPropertyPlaceholderConfigurer extends
		PropertyPlaceholderConfigurer {

	private static final String PREFIX_TEST = "-test";
	private static final String PREFIX_STG = "-stg";
	private static final String PREFIX_DVP = "-dvp";
	private static final String PREFIX_PRD = "-prd";
	private Properties configurer;
	private String envType;
	
	@Override
	protected Properties mergeProperties() throws IOException {
		this.configurer =  super.mergeProperties();
		return this.configurer;
	}
	
	/**
	 * Non-classpath resources are skipped. Returns null rather than an empty list when no sibling
	 * exists, and setLocations checks for that.
	 */
	private List<Resource> getExtendLoadLocationsByPrefix(String prefix,Resource[] locations){
		List<Resource> addNewList = new ArrayList<Resource>();
		for(Resource r : locations){
			if(r instanceof ClassPathResource){
				String newFile = getFileName(((ClassPathResource) r).getPath(), prefix);
				ClassPathResource cpr = new ClassPathResource(newFile);
				if(cpr.exists()){
					if(logger.isInfoEnabled()){
						logger.info("Load extends resource["+newFile+"]...");
					}
					addNewList.add(cpr);
				}
			}
		}
		if(addNewList != null && addNewList.size() > 0){
			return addNewList;
		}
		return null;
	}
	/**
	 * Inserts the suffix before the last dot, so "conf/app.properties" with "-stg" gives
	 * "conf/app-stg.properties". The name must contain a dot, since lastIndexOf returns -1
	 * otherwise and substring throws.
	 */
	private static String getFileName(String fileName,String prefix){
		int idx = fileName.lastIndexOf('.');
		return fileName.substring(0,idx) + prefix + fileName.substring(idx);
	}
	protected List<Resource> getExtendLoadLocations(String eType,Resource[] locations){
		// Any value other than the four known types aborts configuration with a
		// PafaRuntimeException.
		if(!"test".equals(eType) && !"stg".equals(eType) && !"dvp".equals(eType) && !"prd".equals(eType) )
			throw new PafaRuntimeException("Error env type=["+eType+"]");
		Pafa.setEnvType(eType);
		List<Resource> extendLoadLocations = null;
		if("test".equals(eType))
			extendLoadLocations =  getExtendLoadLocationsByPrefix(PREFIX_TEST,locations);
		else if("stg".equals(eType))
			extendLoadLocations =  getExtendLoadLocationsByPrefix(PREFIX_STG,locations);
		else if("dvp".equals(eType))
			extendLoadLocations =  getExtendLoadLocationsByPrefix(PREFIX_DVP,locations);
		else if("prd".equals(eType))
			extendLoadLocations =  getExtendLoadLocationsByPrefix(PREFIX_PRD,locations);
		return extendLoadLocations;
	}
	
	protected Resource[] mergeLocations(List<Resource> extendLoadLocations,Resource[] locations){
		// Originals come first and the extras follow in discovery order; two locations plus one
		// sibling give an array of three.
		Resource[] mergeLocations = new Resource[locations.length + extendLoadLocations.size()];
		System.arraycopy(locations, 0, mergeLocations, 0, locations.length);
		System.arraycopy(extendLoadLocations.toArray(), 0, mergeLocations, locations.length, extendLoadLocations.size());
		return mergeLocations;
	}
	
	@Override
	public void setLocation(Resource location) {
		this.setLocations(new Resource[]{location});
	}
	@Override
	public void setLocations(Resource[] locations) {
		// The environment comes only from this JVM system property. When it is blank or missing,
		// production is assumed and no siblings are loaded.
		this.envType = System.getProperty("pafa.e.type");
		if(StringUtils.hasText(this.envType)){
			List<Resource> extendLoadLocations = this.getExtendLoadLocations(this.envType,locations);
			if(extendLoadLocations != null && extendLoadLocations.size() > 0){
				locations = this.mergeLocations(extendLoadLocations, locations);
			}
		}else{
			this.envType = "prd";//默认为生产
		}
		// Recorded here as well so that the default "prd" also reaches Pafa.
		Pafa.setEnvType(this.envType);
		super.setLocations(locations);
	}
	public Properties getConfigurer() {
		return configurer;
	}
	public void setConfigurer(Properties configurer) {
		this.configurer = configurer;
	}
	
	
	
	
}
