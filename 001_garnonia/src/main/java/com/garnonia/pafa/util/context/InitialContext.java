/*
 * Loads startup parameters from an XML file and hands each configured section to a handler class
 * loaded by reflection. init parses the file, requires the root element paic-cif-config, passes
 * the first version-details element to initVersion, and then calls init(Element) on a new instance
 * of each init-parameter element's parse-class. The static parameter store is shared by every
 * caller through getProperty and setProperty, so values set there are visible JVM-wide. Parsing or
 * root-tag failures abort init, while a failing handler is only printed and skipped.
 */
package com.garnonia.pafa.util.context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InitialContext
{
	/**
	 * Shared key/value store behind the static accessors; init itself never writes to it.
	 */
	private static Properties parameter = new Properties();

	/**
	 * 定义配置文件Root元素
	 * <paic-cif-config></paic-cif-config> 
	 */
	protected static final String TAG_ELM_ROOT = "paic-cif-config";
	
	/**
	 * 定义配置文件版本信息元素
	 * <version-details/> 
	 */
	protected static final String TAG_ELM_VERSION = "version-details";
	
	/**
	 * 定义初始化参数配置元素
	 * <init-parameter/> 
	 */
	protected static final String TAG_ELM_INIT_PARAMETER = "init-parameter";
	
	/**
	 * 定义属性配置元素
	 * <property/> 
	 */
	protected static final String TAG_ELM_PROPERTY = "property";
	
	/**
	 * 定义名称配置元素
	 * <name/> 
	 */
	protected static final String TAG_ELM_NAME = "name";
	
	/**
	 * 定义值配置元素
	 * <value/> 
	 */
	protected static final String TAG_ELM_VALUE = "value";
	
	/**
	 * 定义说明配置元素
	 * <description/> 
	 */
	protected static final String TAG_ELM_DESCRIPTION = "description";
	
	/**
	 * 定义通过上下文提供参数元素
	 * <context-param/> 
	 */
	protected static final String TAG_ELM_CONTEXT_PARAM = "context-param";
	
	protected static final String TAG_ATTR_PARSE_CLASS = "parse-class";
	
	public static void init( String fileName ) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		/*禁止加载外部实体*/
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
		DocumentBuilder builder = factory.newDocumentBuilder();
		
		FileInputStream fios = new FileInputStream( fileName );
		Document doc;
		
		// The stream is closed in finally whether or not parsing succeeds; a parse error is
		// rethrown unchanged.
		try
		{
			doc = builder.parse( fios );
		}catch( Exception e )
		{
			throw e;
		}finally
		{
			fios.close();
		}
		
		/*取得根元素*/
		Element root_element = doc.getDocumentElement();
		if( ! root_element.getTagName().equals( TAG_ELM_ROOT ) )
		{
			throw new Exception( "Illegal initial parameter xml file." );
		}
		
		// getElementsByTagName matches descendants at any depth in document order, not only direct
		// children of the root.
		NodeList list = root_element.getElementsByTagName( TAG_ELM_VERSION );
		Element element;
		String classname;

		// Only the first version-details element is passed on; item(0) yields null when the
		// element is absent.
		initVersion( list.item( 0 ) );
		
		list = root_element.getElementsByTagName( TAG_ELM_INIT_PARAMETER );
		for( int i = 0; i < list.getLength(); i++ )
		{
			element = (Element)list.item( i );
			classname = element.getAttribute( TAG_ATTR_PARSE_CLASS );

			System.out.println( "" + i + ": [" + classname + "]" );
			
			// Each handler needs a public no-arg constructor and a public init(Element) method.
			// Any failure is printed and the loop moves on to the next init-parameter element.
			try
			{
				Class cls=Class.forName(classname);
				Object obj=cls.newInstance();

				Class[] argstab = { Element.class };
				Method md = cls.getMethod("init", argstab);
				Object[] args={element};

				md.invoke(obj,args);
			}catch(ClassNotFoundException ex)
			{
				ex.printStackTrace();
			}catch (ClassCastException ex)
			{
				ex.printStackTrace();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public static void initVersion( Node node ) throws Exception
	{
		
	}

	public static String getProperty( String s )
	{
		return parameter.getProperty( s );
	}
	
	public static void setProperty( String key, String value )
	{
		parameter.setProperty( key, value );
	}
	
	public static String getProperty( String s, String default_val )
	{
		return parameter.getProperty( s, default_val );
	}
	
	public static void main( String[] args ) throws Exception
	{
		init( "init_param.xml" );

		System.out.println( parameter );
	}
}
