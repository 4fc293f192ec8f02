/*
 * Turns a received datagram into an SsdpResponse: the first token, an optional status code, then
 * selected "Key: value" headers. The MODEL header is further split into a DeviceInfo. Failures
 * while reading the start line or headers surface as SsdpParseException, while bad pairs inside
 * MODEL are skipped one at a time.
 */
package com.sn.vhome.ssdp;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.URLDecoder;

public class SsdpParser {

	public static SsdpResponse parse(DatagramPacket dpkt) throws SsdpParseException {
		if (dpkt == null) {
			return null;
		}
		
		SsdpResponse result = new SsdpResponse();
		
		// Only the received length is decoded, in the platform default charset, so leftover buffer
		// bytes are ignored.
		String pkt = new String(dpkt.getData(), 0, dpkt.getLength());
		try {
			int index = pkt.indexOf(" ");
			// Check first Line
			result.firstLine = pkt.substring(0, index);
			// Example: "HTTP/1.1 200 OK" gives firstLine "HTTP/1.1" and statusCode 200, while a
			// request line such as "M-SEARCH * HTTP/1.1" leaves statusCode at 0. A packet with no
			// space makes substring(0, -1) throw, and that is reported as a parse error.
			if ("HTTP/1.1".equalsIgnoreCase(result.firstLine)) {
				// three-digit status code follows the protocol token
				result.statusCode = Integer.valueOf(pkt.substring(index+1, index+4));
			}
			
			String[] lines = pkt.split("\r\n");
			
			// The start line sits at index 0, so headers begin at index 1; a repeated header
			// overwrites the earlier value.
			for (int i = 1; i < lines.length; i++) {
				index = lines[i].indexOf(":");
				if (index == -1) {
					continue;
				}
				String key = lines[i].substring(0, index);
				String value = lines[i].substring(index + 1, lines[i].length()).trim();
				if ("HOST".equalsIgnoreCase(key)) {
					// The prefix is matched in any case and removed, leaving host and port.
					if (value.toLowerCase().startsWith("http://")) {
						value = value.substring("http://".length());
					}
					result.host = value;
				} else if ("NTS".equalsIgnoreCase(key)) {
					result.nts = value;
				} else if ("MAN".equalsIgnoreCase(key)) {
					result.man = value;
				} else if ("LOCATION".equalsIgnoreCase(key)) {
					result.location = value;
				} else if ("MODEL".equalsIgnoreCase(key)) {
					result.model = parseModel(value);
				} else if ("SN".equalsIgnoreCase(key)) {
					result.serialNumber = value;
				} else if ("USN".equalsIgnoreCase(key)) {
					result.usn = value;
				} else if ("ST".equalsIgnoreCase(key)) {
					result.searchTarget = value;
				} else if ("MX".equalsIgnoreCase(key)) {
					result.maxWait = value;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			throw new SsdpParseException(e);
		} catch (Exception e) {
			throw new SsdpParseException(e);
		}
		return result;
	}

	/**
	 * Returns null for a null or blank header; split drops trailing empty strings, so "&&" gives
	 * an empty array and also returns null.
	 */
	private static DeviceInfo parseModel(String model) {
		if (model == null || model.trim().length() == 0) {
			return null;
		}
		String[] params = model.split("&");
		if (params == null || params.length == 0) {
			return null;
		}
		DeviceInfo info = new DeviceInfo();
		String key;
		String value;
		for (String param : params) {
			// Pairs fail on their own, e.g. "dn=Lamp%201&dt=x&owned=1" sets deviceName "Lamp 1",
			// leaves deviceType at 1 after dt fails to parse, and sets owned true.
			try {
				int index = param.indexOf("=");
				if (index == -1) {
					continue;
				}
				key = param.substring(0, index);
				value = param.substring(index + 1, param.length()).trim();
				value = URLDecoder.decode(value, "utf-8");
				if ("dn".equalsIgnoreCase(key)) {
					info.deviceName = value;
				} else if ("dt".equalsIgnoreCase(key)) {
					info.deviceType = Integer.valueOf(value);
				} else if ("hw".equalsIgnoreCase(key)) {
					info.hardwareVersion = value;
				} else if ("sw".equalsIgnoreCase(key)) {
					info.softwareVersion = value;
				} else if ("owned".equalsIgnoreCase(key)) {
					// true only when the value parses to 1, so "01" counts while "true" throws and
					// the pair is skipped.
					info.owned = (Integer.valueOf(value).intValue() == 1) ? true : false;
				} else if ("nid".equalsIgnoreCase(key)) {
					info.networkId = value;
				} else if ("dnum".equalsIgnoreCase(key)) {
					info.deviceNumber = Integer.valueOf(value);
				} else if ("rsl".equalsIgnoreCase(key)) {
					info.ready = (Integer.valueOf(value).intValue() == 1) ? true : false;
				} else if ("did".equalsIgnoreCase(key)) {
					info.deviceId = value;
				} else if ("code".equalsIgnoreCase(key)) {
					info.pairingCode = value;
				} else if ("wire".equalsIgnoreCase(key)) {
					info.wireType = value;
				} else if ("val".equalsIgnoreCase(key)) {
					info.value = value;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
