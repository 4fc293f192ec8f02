/*
 * Concatenates the XML of added AvatarItem parts in insertion order; addPart and c lock the same
 * list, so an addition never interleaves with the walk.
 */
package com.sn.vhome.xml;

import java.util.ArrayList;
import java.util.List;

public class MultiPartIq extends org.jivesoftware.smack.c.d {
	private final List<AvatarItem> parts = new ArrayList<AvatarItem>();
	
	public void addPart(AvatarItem part){
		synchronized(parts){
			this.parts.add(part);			
		}
	}
	
	@Override
	public String c() {		
		final StringBuilder sb = new StringBuilder();
		synchronized(parts){
			for(AvatarItem part : parts){
				sb.append(part.toXml());
			}
		}
		return sb.toString();
	}
}
