/*
 * Renders an _aPrivT element from an optional operation, a list of PropertyKey labels and a list
 * of PrivilegeRule attribute maps. With exactly one rule, mode decides the layout: in one mode the
 * rule becomes a single i child whose expression entry is written as text. In any other mode the
 * rule is flattened into attributes of _aPrivT itself. With zero or several rules, each rule
 * becomes its own i child whose swExpression entry is written as text. Returns null on failure.
 */
package com.sn.vhome.xml;

import com.sn.vhome.model.PropertyKey;
import com.sn.vhome.model.ne500.Ne500Defines;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class PrivilegeStanza implements XmlElement {
	private List<PropertyKey> items = new ArrayList<PropertyKey>();
	private OperationType operation = null;
	/**
	 * Defaults to org.jivesoftware.smack.c.g.a; only the single-rule case reads it.
	 */
	private org.jivesoftware.smack.c.g mode = org.jivesoftware.smack.c.g.a;
	private List<PrivilegeRule> rules = new ArrayList<PrivilegeRule>();
	
    public void addRule( PrivilegeRule rule){
    	this.rules.add(rule);
    }
    
	public void setOperation(OperationType op){
		this.operation = op;
	}
	
	public void setMode(org.jivesoftware.smack.c.g mode){
		this.mode = mode;
	}
	
	/**
	 * Returns the live list, so changes made through it alter what toXml writes.
	 */
	public List<PrivilegeRule> getRules(){
		return this.rules;
	}
	
	public String getElementName() {
		return "_aPrivT";
	}
	
	public String toXml() {
		StringBuilder buf = new StringBuilder();    		
		StringWriter wr = new StringWriter();
		try{
			XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
			xmlSerializer.setOutput(wr);
			xmlSerializer.startTag(null, this.getElementName());
			
			if(this.operation != null){
				xmlSerializer.attribute(null, "op", this.operation.toString());
			}
			
			if(this.items.size() > 0){
				StringBuffer buffer = new StringBuffer();
				for(PropertyKey paramKey : this.items){
					buffer.append(paramKey.getLabel()).append("&");
				}
				xmlSerializer.attribute(null, "col", buffer.toString().substring(0, buffer.length() - 1));
			}
			
			// The single-rule and multi-rule paths match different keys for the text:
			// PropertyKey.aExpression's label here, and the swExpression key of
			// Ne500Defines.StrategyT below.
			if(this.rules.size() == 1){
				if(this.mode == org.jivesoftware.smack.c.g.b){// the expression goes into the element text
					xmlSerializer.startTag(null, "i");
					String strPolicy = null;
					// The expression is held back until every attribute is written, because an
					// XmlPull serializer does not accept attributes after text content.
					for(Map.Entry<String,String> attribute : this.rules.get(0).attributes.entrySet()){
						if(attribute.getKey().equals(PropertyKey.aExpression.getLabel())){
							strPolicy = attribute.getValue();
						}else{
							xmlSerializer.attribute(null, attribute.getKey(), attribute.getValue());
						}
					}
					if(strPolicy != null){
						// A failure writing the text is printed here and serialization continues,
						// whereas in the multi-rule path it ends the whole call with null.
						try{
							xmlSerializer.text(strPolicy);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					xmlSerializer.endTag(null, "i");
				}else{
					// In any other mode the rule's entries become attributes of _aPrivT alongside
					// op and col, with no i child.
					for(Map.Entry<String,String> attribute : this.rules.get(0).attributes.entrySet()){
						xmlSerializer.attribute(null, attribute.getKey(), attribute.getValue());
					}
				}
			}else{
				// With no rules this loop does nothing and the element has no children.
				for(PrivilegeRule rule : this.rules){
					xmlSerializer.startTag(null, "i");
					String ruleStr = null;
					for(Map.Entry<String,String> attribute : rule.attributes.entrySet()){
						if(attribute.getKey().equals(Ne500Defines.StrategyT.swExpression.getKey())){
							ruleStr = attribute.getValue();
						}else{
							xmlSerializer.attribute(null, attribute.getKey(), attribute.getValue());
						}
					}
					if(ruleStr != null){
						xmlSerializer.text(ruleStr);
					}
					xmlSerializer.endTag(null, "i");
				}
			}

			xmlSerializer.endTag(null, this.getElementName());
			xmlSerializer.endDocument();
			wr.flush();
			buf.append(wr.toString());		
			return buf.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();						
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
