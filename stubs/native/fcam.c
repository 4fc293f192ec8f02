/*
 * Stand-in for libfcam.so, the camera capture library of the calls engine (loaded by
 * org.telnevio.vsip.VsipEngine). It declares no Java native methods; there is no camera, so it
 * holds nothing.
 */
