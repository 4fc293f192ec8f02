/*
 * Stand-in for libgnustl_shared.so, the C++ runtime that the calls engine libraries were built
 * against (loaded by org.telnevio.vsip.VsipEngine). The stand-ins are plain C, so it holds nothing.
 */
