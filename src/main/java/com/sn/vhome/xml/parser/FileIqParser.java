/*
 * Parses a file-sharing IQ reply into a PrivFileIq, reading parser events until the closing q tag.
 * The file element fills the header fields. Each i element becomes a Credentials entry whose
 * username is its obj and whose password is its hash. The list is attached when q closes and is
 * empty if no i appeared.
 */
package com.sn.vhome.xml.parser;

import com.sn.vhome.iq.PrivFileIq;
import com.sn.vhome.model.Credentials;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileIqParser implements IQProvider {

	private IQ parseFiles(final XmlPullParser parser) throws IOException, XmlPullParserException {
		PrivFileIq fileIq = new PrivFileIq();
		List<Credentials> fileInfos = new ArrayList<Credentials>();
		boolean done = false;
		while (!done) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				if (parser.getName().equalsIgnoreCase("file")) {
					// unid, dnid and resid are set even when null, whereas obj, fuzzy and sid
					// below are stored only when non-blank, so " " leaves the PrivFileIq value
					// unchanged.
					fileIq.setUnid(parser.getAttributeValue(null, "unid"));
					fileIq.setDnid(parser.getAttributeValue(null, "dnid"));
					fileIq.setResid(parser.getAttributeValue(null, "resid"));
					
					String obj = parser.getAttributeValue(null, "obj");
					if(obj != null && !"".equals(obj.trim())) {
						fileIq.setObj(obj);
					}
					
					String fuzzy = parser.getAttributeValue(null, "fuzzy");
					if(fuzzy != null && !"".equals(fuzzy.trim())) {
						fileIq.setFuzzy(fuzzy);
					}
					
					String fileName = parser.getAttributeValue(null, "sid");
					if(fileName != null && !"".equals(fileName.trim())) {
						fileIq.setFileName(fileName);
					}
					
					String path = parser.getAttributeValue(null, "url");
					if(path != null && !path.startsWith("http")){
						path = "http://"+path;
					}
					fileIq.setPath(path);
				} else if (parser.getName().equalsIgnoreCase("i")) {
					Credentials credentials = new Credentials();
					credentials.setUsername(parser.getAttributeValue(null, "obj"));
					credentials.setPassword(parser.getAttributeValue(null, "hash"));
					fileInfos.add(credentials);
				}
			} else if (event == XmlPullParser.END_TAG) {
				if (parser.getName().equalsIgnoreCase("q")) {
					fileIq.setItems(fileInfos);
					done = true;
				}
			}
		}
		return fileIq;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseFiles(parser);
	}
}
