/*
 * c walks the thumbnails in the order they were added and writes one PHOTO for each, turning the
 * image into Base64 text. On any serializer error it prints the trace and returns null.
 */
package com.sn.vhome.iq;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.d;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * A vcard-temp vCard holding photos: each thumbnail is one PHOTO with its TYPE (the path) and
 * BINVAL (the image, Base64). A get sends an empty vCard.
 */
public class VCard extends d {

	private List<Thumbnail> thumbnails = new ArrayList<Thumbnail>();

	public void setThumbnail(Thumbnail thumbnail) {
		thumbnails.add(thumbnail);
	}

	public List<Thumbnail> getThumbnails() {
		return thumbnails;
	}

	@Override
	public String c() {
		StringWriter s = new StringWriter();
		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
			xml.setOutput(s);
			xml.startTag(null, "vCard");
			xml.attribute(null, "xmlns", "vcard-temp");
			for (Thumbnail thumbnail : thumbnails) {
				byte[] bytes = thumbnail.getBytes();
				// Bytes already held win; only when there are none is the bitmap compressed, as
				// PNG, which is lossless and so ignores the quality value 100.
				if (bytes == null && thumbnail.bitmap != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					thumbnail.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					bytes = out.toByteArray();
				}
				xml.startTag(null, "PHOTO");
				// A null path drops TYPE, and a thumbnail with neither bytes nor a bitmap drops
				// BINVAL, which can leave an empty PHOTO.
				if (thumbnail.getPath() != null) {
					xml.startTag(null, "TYPE");
					xml.text(thumbnail.getPath());
					xml.endTag(null, "TYPE");
				}
				if (bytes != null) {
					xml.startTag(null, "BINVAL");
					// NO_WRAP keeps the Base64 text free of line breaks.
					xml.text(Base64.encodeToString(bytes, Base64.NO_WRAP));
					xml.endTag(null, "BINVAL");
				}
				xml.endTag(null, "PHOTO");
			}
			xml.endTag(null, "vCard");
			xml.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return s.toString();
	}
}
