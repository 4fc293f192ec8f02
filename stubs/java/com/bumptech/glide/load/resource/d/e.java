// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.d;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Glide image loader's image-type parser (shortened name e): a(stream) reads the
 * first three bytes and tells GIF ("GIF") from any other type.
 */
class e {

    ImageHeaderParser$ImageType a(InputStream stream) throws IOException {
        byte[] header = new byte[3];
        int read = 0;
        while (read < header.length) {
            int n = stream.read(header, read, header.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        if (read == 3 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F') {
            return ImageHeaderParser$ImageType.GIF;
        }
        // Every other image type lands here, unlike Glide's parser, which also names JPEG and PNG.
        return ImageHeaderParser$ImageType.UNKNOWN;
    }
}
