/*
 * Parses XML from a string or a file with a reader that turns off external entities and external
 * DTD loading, then groups the root element's direct children by element name. Both load methods
 * log and return null when parsing fails or the input is missing. parseXmlDocument also returns
 * null when the root has no child elements. Each list keeps its elements in document order, and
 * they stay part of the parsed document, so callers reach nested elements through them.
 */
package com.bridevel.util;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlUtil {
	private static Logger logger = Logger.getLogger(XmlUtil.class);

	/**
	 * Creates a reader that does not resolve external entities or DTDs.
	 */
	private static SAXReader createSafeReader() throws SAXException {
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}

	/**
	 * Any exception, including one from a null string, is logged with the whole text and turns
	 * into a null result.
	 */
	public static Map<String,List<Element>> loadXmlFormString(String xml){
		Map<String,List<Element>> eleMap = null;
		Document document = null;
		try {
			document = createSafeReader().read(new StringReader(xml));
			eleMap = parseXmlDocument(document);
		} catch (Exception e) {
			logger.error("解析xml[" + xml + "]异常",e);
		}finally{
			if(document!=null){
				document = null;
			}
		}
		return eleMap;
	}
	
	/**
	 * A missing or unreadable file is logged and gives null.
	 */
	public static Map<String,List<Element>> loadXmlFormFile(String filePath){
		Map<String,List<Element>> eleMap = null;
		Document document = null;
		SAXReader reader = null;
		try {
			reader = createSafeReader();
			document = reader.read(new File(filePath));
			eleMap = parseXmlDocument(document);
		} catch (Exception e) {
			logger.error("解析 [" + filePath + "] 文件异常",e);
		} finally {
			if(reader!=null){
				reader = null ;
			}
			if(document!=null){
				document = null;
			}
		}
		return eleMap;
	}
	
	/**
	 * Every key maps to a non-empty list; two callbox children give one key whose list holds both.
	 */
	private static Map<String,List<Element>> parseXmlDocument(Document document) {
		Map<String,List<Element>> eleMap = null;
		Element root = null;
		List<Element> eles = null;
		try {
			root = document.getRootElement();
			if(root!=null){
				// A copy, since clearing the list that elements() returns removes them from root.
				eles = new ArrayList<Element>(root.elements());
				if(eles.size()>0){
					eleMap = new HashMap<String,List<Element>>();
					List<Element> elist = null;
					for(Element el:eles){
						elist = eleMap.get(el.getName());
						if(elist==null){
							elist = new ArrayList<Element>();
						}
						elist.add(el);
						// Putting the list back changes nothing for an existing key and is needed
						// for a new one.
						eleMap.put(el.getName(), elist);
					}
				}
			}
		} catch (Exception e) {
			logger.error("解析xml[" + document.asXML() + "]异常",e);
		} finally {
			if(eles != null && eles.size() > 0){
				eles.clear();
				eles = null;
			}
			if(root != null){
				root = null;
			}
			if(document != null){
				document = null;
			}
		}
		return eleMap;
	}
	
	public static void main(String[] args) {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><returnsms><callbox><mobile>13800000001</mobile><taskid>1212</taskid><content>你好，我不需要</content><receivetime>2011-12-02 22:12:11</receivetime></callbox><callbox><mobile>13800000002</mobile><taskid>1212</taskid><content>你好，本次活动路线是怎么的</content><receivetime>2011-12-02 22:12:11</receivetime></callbox></returnsms>";
		Map<String,List<Element>> eleMap = XmlUtil.loadXmlFormString(xml);
		// mobile is nested under callbox, not directly under the root, so the map holds only
		// "callbox" and each callbox's mobile is printed.
		List<Element> els = eleMap.get("callbox");
		if(els!=null){
			for(Element el:els){
				System.out.println(el.elementText("mobile"));
			}
		}else{
			System.out.println("没有数据");
		}
	}
	
}
