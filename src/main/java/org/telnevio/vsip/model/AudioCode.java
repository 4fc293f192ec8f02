/*
 * Parses and writes one audio codec setting in the slash-separated form, rejecting strings whose
 * fields are missing, non-numeric or negative.
 */
package org.telnevio.vsip.model;

/**
 * An audio codec, stored as "name/bitRate/pt/channel/ptime/avbps/maxbps/priority", for example
 * "PCMU/0/8000/1/20/64000/64000/3". VsipEngine.set_audio_codec hands bitRate over as the payload
 * type and pt as the clock rate.
 */
public class AudioCode extends Code {
    public int pt;
    public int channel;
    public int ptime;
    public int avbps;
    public int maxbps;

    public AudioCode(String name, int bitRate, int pt, int channel, int ptime, int avbps, int maxbps, int priority) {
        super(name);
        this.bitRate = bitRate;
        this.pt = pt;
        this.channel = channel;
        this.ptime = ptime;
        this.avbps = avbps;
        this.maxbps = maxbps;
        this.priority = priority;
    }

    /**
     * Returns null on null input, a field count other than eight, a non-numeric number or a failed
     * check.
     */
    public static AudioCode getFromStr(String s) {
        AudioCode codec = null;
        if (s != null) {
            // split drops trailing empty fields, so "PCMU/0/8000/1/20/64000/64000/" has seven
            // parts and gives null.
            String[] array = s.split("/");
            if (array.length == 8) {
                int[] v = new int[7];
                try {
                    for (int i = 0; i < v.length; i++) {
                        // Field i+1 goes to v[i]: the class example gives bitRate 0, pt 8000,
                        // channel 1, ptime 20, avbps 64000, maxbps 64000 and priority 3.
                        v[i] = Integer.parseInt(array[i + 1]);
                    }
                } catch (NumberFormatException e) {
                    // Returns null, since codec is still null here, as soon as one field is not an
                    // integer.
                    return codec;
                }
                codec = new AudioCode(array[0], v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
                if (!codec.check()) {
                    codec = null;
                }
            }
        }
        return codec;
    }

    @Override
    public boolean check() {
        // priority is not checked, so a negative priority passes, while a blank name or any other
        // negative field fails.
        return name != null && name.trim().length() > 0 && bitRate >= 0 && pt >= 0 && channel >= 0
                && ptime >= 0 && avbps >= 0 && maxbps >= 0;
    }

    @Override
    public String formatToStr() {
        // An invalid codec writes as null, so toString then shows AudioCode{null}.
        if (!check()) {
            return null;
        }
        return name + "/" + bitRate + "/" + pt + "/" + channel + "/" + ptime + "/" + avbps + "/"
                + maxbps + "/" + priority;
    }

    @Override
    public String toString() {
        return "AudioCode{" + formatToStr() + "}";
    }
}
