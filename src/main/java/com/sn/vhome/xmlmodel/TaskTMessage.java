/*
 * Serializes TaskItem entries into one _swTaskT element. Tasks are appended through addTask, and
 * op through setOp. toXml writes op and the joined column list as root attributes, then emits the
 * tasks. A lone task contributes its map as further root attributes; otherwise each task becomes
 * an <i> child. The task count at call time decides which layout appears.
 */
package com.sn.vhome.xmlmodel;

import com.sn.vhome.constants.TaskKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class TaskTMessage implements XmlElement {
	private List<TaskKey> columns = new ArrayList<TaskKey>();
	private OperationType op = null;
	private String namespace = "nq:m-p";
	private List<TaskItem> tasks=new ArrayList<TaskItem>();
	
	

	@Override
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		StringWriter writer = new StringWriter();
		XmlSerializer serializer;
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			// All root attributes must come before the first child, which is why op, col and the
			// single-task attributes are written first.
			serializer.startTag(null, getRootTag());
			if(op!=null)
				serializer.attribute(null,"op", op.toString());
			if(columns.size()>0){
				StringBuffer cols=new StringBuffer();
				for(TaskKey column:columns){
					cols.append(column.getValue()).append("&");
				}
				// Each column value gets a trailing '&' and the last one is removed: keys valued x
				// and y yield col x&y.
				serializer.attribute(null,"col", cols.toString().substring(0,cols.length()-1));
			}
			
			// a single item goes into the root element's attributes, several become <i> children
			if(tasks.size()==1){
				for(Map.Entry<String, String> entry:tasks.get(0).attributes.entrySet()){
					serializer.attribute(null,entry.getKey(), entry.getValue());
				}
			}else
				for(TaskItem item:tasks){
					serializer.startTag(null, "i");
					for(Map.Entry<String, String> entry:item.attributes.entrySet()){
						serializer.attribute(null,entry.getKey(), entry.getValue());
					}
					serializer.endTag(null, "i");
				}
			serializer.endTag(null, getRootTag());
			// endDocument closes the root and flushes. Because startDocument is skipped, the text
			// has no XML declaration.
			serializer.endDocument();
			writer.flush();
			return sb.append(writer.toString()).toString();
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
		// Falls through here only after an exception was printed, giving the caller null.
		return null;
	}
	
	public String getRootTag() {
		return "_swTaskT";
	}
	
	/**
	 * @param op the op to set
	 */
	public void setOp(OperationType op) {
		this.op = op;
	}
	
	/**
	 * Appends as given. The same task added twice appears twice in the output.
	 */
	public void addTask(TaskItem key){
		this.tasks.add(key);
	}


	/**
	 * Returns the live list, so changes through it affect toXml.
	 */
	public List<TaskItem> getTasks() {
		return tasks;
	}
}
