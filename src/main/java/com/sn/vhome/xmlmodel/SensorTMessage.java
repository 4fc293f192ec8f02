package com.sn.vhome.xmlmodel;

import com.sn.vhome.constants.SensorKey;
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
 * Serializes SensorItem entries into one _swSensorT element.
 */
public class SensorTMessage implements XmlElement{
	private List<SensorKey> columns = new ArrayList<SensorKey>();
	/**
	 * Insertion order here is the order of the <i> children in the output.
	 */
	private List<SensorItem> sensors=new ArrayList<SensorItem>();
	private OperationType op = null;

	@Override
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		StringWriter writer = new StringWriter();
		XmlSerializer serializer;
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			// Attribute calls are only valid right after startTag, so op, col and a lone sensor's
			// map all go out before any <i> child is opened.
			serializer.startTag(null, getRootTag());
			if(op!=null)
				serializer.attribute(null,"op", op.toString());
			if(columns.size()>0){
				StringBuffer cols=new StringBuffer();
				for(SensorKey column:columns){
					cols.append(column.getValue()).append("&");
				}
				// Cuts the final '&' from the joined values: keys valued x and y become x&y. The
				// size check prevents substring(0, -1) on an empty buffer.
				serializer.attribute(null,"col", cols.toString().substring(0,cols.length()-1));
			}
			
			// a single item goes into the root element's attributes, several become <i> children
			if(sensors.size()==1){
				for(Map.Entry<String, String> entry:sensors.get(0).attributes.entrySet()){
					serializer.attribute(null,entry.getKey(), entry.getValue());
				}
			}else
				for(SensorItem item:sensors){
					serializer.startTag(null, "i");
					for(Map.Entry<String, String> entry:item.attributes.entrySet()){
						serializer.attribute(null,entry.getKey(), entry.getValue());
					}
					serializer.endTag(null, "i");
				}
			serializer.endTag(null, getRootTag());
			// endDocument closes the root and flushes to the StringWriter. Without startDocument,
			// the result starts directly with the root tag.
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
		// Every caught exception is printed and then falls through to this null.
		return null;
	}
	
	public String getRootTag() {
		return "_swSensorT";
	}
	/**
	 * @param op the op to set
	 */
	public void setOp(OperationType op) {
		this.op = op;
	}
	
	/**
	 * Each argument is appended in order. The same item passed twice is serialized twice, as two
	 * <i> children.
	 */
	public void addSensors(SensorItem... args){
		for(SensorItem key:args){
			this.sensors.add(key);
		}
	}


	/**
	 * @return the sensors
	 */
	public List<SensorItem> getSensors() {
		// Returns the live list, so changes through it reach the next toXml.
		return sensors;
	}


}
