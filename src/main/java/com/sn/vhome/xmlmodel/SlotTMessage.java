package com.sn.vhome.xmlmodel;

import com.sn.vhome.constants.SlotKey;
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

/**
 * Serializes SlotItem entries into one _swSlotT element. Slots come in through addSlot, and
 * columns through the live list returned by getColumns. toXml writes op and col first. A single
 * slot's map then becomes root attributes, while any other count produces one <i> child per slot.
 */
public class SlotTMessage implements XmlElement {
	private List<SlotKey> columns = new ArrayList<SlotKey>();
	private OperationType op = null;
	private String namespace = "nq:m-p";
	private List<SlotItem> slots=new ArrayList<SlotItem>();

	@Override
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		StringWriter writer = new StringWriter();
		XmlSerializer serializer;
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			// Attributes may only be added while the start tag is still open, so everything
			// destined for the root comes before the <i> loop.
			serializer.startTag(null, getRootTag());
			if(op!=null)
				serializer.attribute(null,"op", op.toString());
			if(columns.size()>0){
				StringBuffer cols=new StringBuffer();
				for(SlotKey column:columns){
					cols.append(column.getValue()).append("&");
				}
				// Joins column values with '&' and trims the trailing separator: x and y give x&y.
				serializer.attribute(null,"col", cols.toString().substring(0,cols.length()-1));
			}
			
			// a single item goes into the root element's attributes, several become <i> children
			if(slots.size()==1){
				for(Map.Entry<String, String> entry:slots.get(0).attributes.entrySet()){
					serializer.attribute(null,entry.getKey(), entry.getValue());
				}
			}else
				for(SlotItem item:slots){
					serializer.startTag(null, "i");
					for(Map.Entry<String, String> entry:item.attributes.entrySet()){
						serializer.attribute(null,entry.getKey(), entry.getValue());
					}
					serializer.endTag(null, "i");
				}
			serializer.endTag(null, getRootTag());
			// endDocument finishes and flushes the output. No XML declaration is produced, since
			// startDocument is not called.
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
		// Returned after any exception has been printed, including one thrown while reading the
		// attributes of a null slot.
		return null;
	}
	
	public String getRootTag() {
		return "_swSlotT";
	}

	/**
	 * Stores the reference as given, without a null check and with no guard against duplicates.
	 */
	public void addSlot(SlotItem slot){
		this.slots.add(slot);
	}


	public List<SlotItem> getSlots() {
		return slots;
	}


	/**
	 * @return the columns
	 */
	public List<SlotKey> getColumns() {
		// Returns the live list. Adding SlotKey values through it is how the col attribute gets
		// filled in the shown code.
		return columns;
	}

}
