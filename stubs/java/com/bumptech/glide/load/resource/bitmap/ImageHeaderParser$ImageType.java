// Stands in for the Glide image loader, under the shortened names of the app's copy (decodes and draws images plainly).
package com.bumptech.glide.load.resource.bitmap;

/**
 * Stand-in for the Glide image loader's image types, under the name
 * com/bumptech/glide/load/resource/d/c.java imports: GIF, or any other.
 */
public enum ImageHeaderParser$ImageType {
    GIF,
    UNKNOWN
}
