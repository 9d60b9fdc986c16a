/*
 * Turns an XML string into JSON text. It parses the string with the default DOM builder, converts
 * the chosen element into nested maps, lists and strings, and serializes the result with
 * JsonSerialization. LinkedHashMap keeps attributes and children in document order.
 */
package com.garnonia.pafa.bind.json.xml;

import com.garnonia.pafa.bind.BindException;
import com.garnonia.pafa.bind.json.JsonSerialization;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 把XML模板的输出转换为JSON：元素的属性和子元素成为对象的键，同名的子元素成为数组，只有文本的元素成为字符串
 */
public class Xml2Json {

	private String xml;

	public Xml2Json(String xml) {
		this.xml = xml;
	}

	/**
	 * @param root 从第一个该名称的元素开始转换，null时从文档根元素开始；根元素本身的名称不出现在结果中
	 */
	public String parseXml(String root) {
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new BindException("Parse xml error:" + e.getMessage(), e);
		}
		Element el = doc.getDocumentElement();
		if (root != null) {
			// getElementsByTagName searches the whole document in document order, so the first
			// matching element at any depth is used.
			el = (Element) doc.getElementsByTagName(root).item(0);
			if (el == null)
				throw new BindException("Not found element[" + root + "] in xml.");
		}
		return JsonSerialization.toJson(toValue(el));
	}

	@SuppressWarnings("unchecked")
	private Object toValue(Element el) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		NamedNodeMap attrs = el.getAttributes();
		// Attributes go in first, as string values.
		for (int i = 0; i < attrs.getLength(); i++) {
			map.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		NodeList children = el.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Object value = toValue((Element) n);
			// Repeated names collapse into a list. For <a><b>1</b><b>2</b></a>, key b first holds
			// "1", then becomes ["1","2"]. An attribute and a child element with the same name
			// merge into one list in the same way.
			Object old = map.get(n.getNodeName());
			if (old == null) {
				map.put(n.getNodeName(), value);
			} else if (old instanceof List) {
				((List<Object>) old).add(value);
			} else {
				List<Object> list = new ArrayList<Object>();
				list.add(old);
				list.add(value);
				map.put(n.getNodeName(), list);
			}
		}
		// An element with no attributes and no child elements becomes its text, so <b>1</b> gives
		// "1" and an empty element gives "". Text next to child elements is dropped.
		return map.isEmpty() ? el.getTextContent() : map;
	}

}
