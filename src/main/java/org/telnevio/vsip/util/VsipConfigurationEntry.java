/*
 * Holds the calls engine's defaults: the IP-call switch and, for each media kind, a codec list
 * with its preference key scheme and parser. CODE_CONFIG_MAP is filled once in the static block,
 * key 0 for audio and 1 for video, and each entry turns a stored string into a Code through its
 * own string2Code.
 */
package org.telnevio.vsip.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.telnevio.vsip.model.AudioCode;
import org.telnevio.vsip.model.Code;
import org.telnevio.vsip.model.VideoCode;

/**
 * Defaults of the configuration that VsipConfigurationService keeps in the preferences.
 */
public class VsipConfigurationEntry {

	public static final boolean DEFAULT_VSIP_ENABLE_IPCALL = true;

	/**
	 * One codec list (key 0 audio, 1 video): stored as prefix + index, its length as prefix +
	 * "_size".
	 */
	public static abstract class CodeConfig {
		private final String prefix;
		private final List<String> defCodeStrings;

		CodeConfig(String prefix, String... defCodeStrings) {
			this.prefix = prefix;
			// Arrays.asList gives a fixed-size list backed by the varargs array, so callers of
			// getDefCodeStrings cannot add or remove entries.
			this.defCodeStrings = Arrays.asList(defCodeStrings);
		}

		/**
		 * For the audio entry, index 0 gives "audio_codes0", and getPrefKey("_size") gives
		 * "audio_codes_size".
		 */
		public String getPrefKey(int index) {
			return prefix + index;
		}

		public String getPrefKey(String suffix) {
			return prefix + suffix;
		}

		public List<String> getDefCodeStrings() {
			return defCodeStrings;
		}

		/**
		 * Null for a string that does not hold a valid code.
		 */
		public abstract Code string2Code(String s);
	}

	public static final HashMap<Integer, CodeConfig> CODE_CONFIG_MAP = new HashMap<Integer, CodeConfig>();

	static {
		// These strings are the default list in its stored order; this entry reads each one back
		// through AudioCode.getFromStr.
		CODE_CONFIG_MAP.put(0, new CodeConfig("audio_codes",
				"PCMU/0/8000/1/20/64000/64000/3",
				"PCMA/8/8000/1/20/64000/64000/2",
				"G722/9/16000/1/20/64000/64000/1") {
			@Override
			public Code string2Code(String s) {
				return AudioCode.getFromStr(s);
			}
		});
		CODE_CONFIG_MAP.put(1, new CodeConfig("video_codes",
				"H264/512/640x480/2",
				"VP8/512/640x480/1") {
			@Override
			public Code string2Code(String s) {
				return VideoCode.getFromStr(s);
			}
		});
	}
}
