/*
 * Names protocol kinds, each holding a type name returned by getTypeName.
 */
package com.garnonia.pafa.appclient.annotation;

public enum ProtocolType{
	Default(""),Map("map");
	private String typeName;
	private ProtocolType(String typeName){this.typeName=typeName;}
	public String getTypeName() {return typeName;}
}
