package org.telnevio.vsip.service;

import java.io.InputStream;

/**
 * HTTP client contract: text GET and POST with a content type, and binary GET as an InputStream.
 */
public interface IVsipHttpClientService extends IVsipBaseService {
	String get(String url);
	String post(String url, String contentType, String content);
    InputStream getBinary(String url);
}
