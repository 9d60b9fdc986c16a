/*
 * Parses an XML configuration file whose root must be paic-app-config and registers each
 * app_module_para element, either by handing it to a named parser class or by reading its property
 * children into an AppConfig stored in AppConfigMgr. A separate static Properties table holds
 * parameters set through setProperty, and init itself never writes to it. All state is static and
 * shared, and calling init again overwrites modules with the same name.
 */
package com.garnonia.pafa.configmanager;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InitialContext
{
	private static Properties parameter = new Properties();
	
	/**
	* xml init parameter file tags
	*/
	protected static final String TAG_ELM_ROOT = "paic-app-config";
	
	protected static final String TAG_ELM_VERSION = "version-details";
	
	protected static final String TAG_ELM_APP_MODEL_PARAMETER = "app_module_para";

	protected static final String TAG_ELM_CONTEXT_PARAM = "context-param";
	
	protected static final String TAG_ELM_APP_MODEL_IDENTIFY = "name";
	
	protected static final String TAG_ELM_APP_MODEL_PROPERTY = "property";
	
	protected static final String TAG_ELM_NAME = "name";
	
	protected static final String TAG_ELM_VALUE = "value";
	
	protected static final String TAG_ELM_DESCRIPTION = "description";
	
	protected static final String TAG_ATTR_PARSE_CLASS = "parse-class";
	
	/**
	 * parse resource file and init system property's properties.
	 * @param s_config_file_path_name
	 * @throws Exception
	 */
	public static void init(String s_config_file_path_name) throws Exception
	{
		// 解析XML配置文件
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// External general and parameter entities are switched off so the parser does not fetch or
		// expand content from outside the file, and XInclude is off as well.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setXIncludeAware(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = null;
		
		// A missing or unreadable file throws out of init before any module is registered.
		doc = builder.parse(new FileInputStream(s_config_file_path_name));
		Element root_element = doc.getDocumentElement();
		
		// Only the root tag is checked; the getElementsByTagName calls below search all
		// descendants, not just direct children.
		if (!root_element.getTagName().equals(TAG_ELM_ROOT))
		{
			throw new Exception("Illegal initial parameter xml file.");
		}
		
		NodeList list = root_element.getElementsByTagName(TAG_ELM_VERSION);
		// item(0) is null when there is no version-details element, and initVersion ignores its
		// argument, so that case passes.
		initVersion(list.item(0));
		
		list = root_element.getElementsByTagName(TAG_ELM_APP_MODEL_PARAMETER);
		
		for (int i = 0; i < list.getLength(); i++)
		{
			Element element = (Element) list.item(i);
			String name = element.getAttribute(TAG_ELM_APP_MODEL_IDENTIFY);
			String classname = element.getAttribute(TAG_ATTR_PARSE_CLASS);
			// getAttribute returns an empty string when the attribute is absent, so the length
			// check treats that case like the literal text null.
			if (classname != null && !classname.equalsIgnoreCase("null") && classname.trim().length() != 0){ 	
			// 由指定的解析类调用init(Element)完成具体应用的初始化
	    		try {
					// The named class needs a public no-argument constructor and a public
					// init(Element); only class-not-found and cast failures are printed and
					// skipped, while other reflection errors or an exception from init propagate
					// and stop the remaining modules.
					Class cls = Class.forName(classname);
					Object obj = cls.newInstance();
					
					Class[] argstab = new Class[]{Element.class};
					Method md = cls.getMethod("init", argstab);
					Object[] args  = new Object[]{element};
					md.invoke(obj, args);
				}catch (ClassNotFoundException ex) {
					ex.printStackTrace();
				} catch (ClassCastException ex) {
					ex.printStackTrace();
				}
			}else{
				AppConfig cfg = new AppConfig();
				cfg = readAppModel(element);
				AppConfigMgr.addAppConfig(name,cfg);
			}
		} // for...
	}
	
	/**	 
	 * @param node
	 * @throws Exception
	 */
	public static void initVersion(Node node) throws Exception
	{
		
	}
	
	/**
	 * get InitParameter's value.
	 * @param s
	 * @return value.
	 */
	public static String getProperty(String s)
	{
		return parameter.getProperty(s);
	}
	
	/**
	 * set InitialContext's properties.
	 * @param s
	 * @param s1
	 */
	public static void setProperty(String s, String s1)
	{
		// Each setting is echoed to standard output, value included.
		System.out.println("init parameter: " + s + " = " + s1);
		parameter.setProperty(s, s1);
	}
	
	/**
	 * get InitParameter's value
	 * @param key
	 * @param default_val
	 * @return value inner properties or the input default value.
	 */
	public static String getProperty(String key, String default_val)
	{
		return parameter.getProperty(key, default_val);
	}
	
	public static void main(String[] args) throws Exception{
		// Reads init_param.xml from the working directory; init never fills parameter, so the
		// printout shows only values set elsewhere.
		init("init_param.xml");
		System.out.println(parameter);
	}
	
	//get one app model cfg
	private static AppConfig readAppModel(Element sub_root){
		AppConfig cfg = new AppConfig();
		// Finds property elements at any depth under the module element, in document order.
		NodeList p_list = sub_root.getElementsByTagName(TAG_ELM_APP_MODEL_PROPERTY);
		for (int i = 0; i < p_list.getLength(); i++)
		{
			AppConfigNode appmodelcfgnode= new AppConfigNode();
			Element e = (Element) p_list.item(i); 
			String s_value = null;
			// Only the first child's value is taken, so <property>abc</property> gives abc, and a
			// first child that is an element gives null.
			if( e.getFirstChild() != null){
				s_value = e.getFirstChild().getNodeValue();
			}else{
				s_value = "";
			}
			String s_p_name = null;
			String s_p_value = null;
			appmodelcfgnode.addNodeValue(s_value);
			
			NamedNodeMap map = e.getAttributes(); 
			// An attribute called name, matched ignoring case, becomes the node name and every
			// other attribute becomes a property; for example name=host port=80 gives node host
			// with property port=80.
			for( int j=0 ; j<map.getLength(); j++ ){
				Node node = map.item(j);
				s_p_name = node.getNodeName();
				s_p_value = node.getNodeValue();
				if( s_p_name.equalsIgnoreCase(TAG_ELM_NAME)){
					appmodelcfgnode.setNodeName(s_p_value);
				}else{
					appmodelcfgnode.addNodeProperty(s_p_name,s_p_value);
				}
			}
			// A later property with the same name replaces the earlier one, and a property without
			// a name attribute has a null name, which Hashtable rejects with NullPointerException.
			cfg.addAppModuleNode(appmodelcfgnode.getNodeName(),appmodelcfgnode);
		}
		return cfg;
	}
}
