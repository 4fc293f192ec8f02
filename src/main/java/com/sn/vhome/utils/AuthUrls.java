/*
 * Builds the QQ OAuth 2.0 implicit-flow URLs (authorize, openid lookup, user info) and a forum
 * login URL, and parses the redirects that come back. getAuthorizeUrl sends the custom redirect
 * URI from getAuthRedirectUri with response_type=token. parseAuthFragment reads the token values
 * from the fragment of the redirect, and parseErrorFromUrl reads an error value from a query
 * string. Every builder URL-encodes its parameter values as UTF-8 and returns null instead of
 * throwing when input is missing or encoding fails.
 */
package com.sn.vhome.utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AuthUrls {
	private static final String TAG = AuthUrls.class.getCanonicalName();
	
	/**
	 * 自定义的URL Scheme Action跳转重定向URI
	 * */
    public static String getAuthRedirectUri() {
    	// Fixed custom-scheme URI that getAuthorizeUrl encodes as the redirect_uri parameter.
    	return "auth://auth.qq.com";
    }
    
    //-----------------------------------------
    // QQ
    //-----------------------------------------
    // 授权url
    public static String getAuthorizeUrl(String clientId) {
    	// Only null is rejected; an empty client id still yields a URL with an empty client_id.
    	if (clientId == null)
    		return null;
    	
    	StringBuilder sb = new StringBuilder("https://openmobile.qq.com/oauth2.0/m_authorize?");
        try {
			sb.append("client_id=" + URLEncoder.encode(clientId, "utf-8"));
			sb.append("&response_type=token");
			sb.append("&redirect_uri=" + URLEncoder.encode(getAuthRedirectUri(), "utf-8"));
	        // Both locals are fixed non-empty strings, so scope and state are always appended;
	        // scope goes in unencoded, and the state value sent is the literal vendor rather than
	        // the local.
	        String scope = "get_simple_userinfo";
	        if (scope != null && !scope.equals("")) {
	        	sb.append("&scope=" + scope);
	        }
	        String state = "state";
	        if (state != null && !state.equals("")) {
	        	sb.append("&state=vendor");
	        }
		} catch (Exception e) {
			// The broad catch turns any failure into a logged message and a null return, so
			// callers must check for null.
			Logger.debug(TAG, e.getMessage());
			return null;
		}
	    return sb.toString();
    }
    
    // 用户信息
    // https://graph.qq.com/user/get_user_info?access_token=YOUR_ACCESS_TOKEN_HERE&oauth_consumer_key=YOUR_APP_ID&openid=YOUR_USER_OPENID_HERE
    public static String getUserInfoUrl(String accessToken, String clientId, String openId) {
    	// Any null or empty argument gives null. Example: token "a b", client "1", openid "x"
    	// gives get_user_info?access_token=a+b&oauth_consumer_key=1&openid=x, because URLEncoder
    	// turns spaces into plus signs.
    	if (accessToken == null || clientId == null || openId == null 
    			|| accessToken.equals("") || clientId.equals("") || openId.equals("")) {
    		return null;
    	}
    	
    	StringBuilder sb = new StringBuilder("https://graph.qq.com/user/get_user_info?");
    	try {
    		sb.append("access_token=").append(URLEncoder.encode(accessToken, "utf-8"))
			  .append("&oauth_consumer_key=").append(URLEncoder.encode(clientId, "utf-8"))
			  .append("&openid=").append(URLEncoder.encode(openId, "utf-8"));
    	} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
    	
    	return sb.toString();
    }
    
    public static String getAuthErrorUrl() {
    	return "http://openmobile.qq.com/oauth2.0/m_show?which=error";
    }
    
    public static String getOpenIdUrl(String accessToken){
    	// Only null is rejected; an empty token gives a URL ending in access_token=.
    	if(accessToken == null){
    		return null;
    	}
    	
    	StringBuilder sb = new StringBuilder("https://graph.qq.com/oauth2.0/me?");
    	try {
    		sb.append("access_token=")
    		.append(URLEncoder.encode(accessToken, "utf-8"));			 
    	} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
    	return sb.toString();
    }
    
    public static String parseErrorFromUrl(String url){
    	if (url == null){
    		return null;
    	}
    	
    	// 在url的query部分中查找error参数
    	URL urlObj = null;
		try {
			// A string that is not an absolute URL with a protocol known to java.net.URL fails
			// here and yields null.
			urlObj = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
    	String query = urlObj.getQuery();
    	if (query != null){
    		// Returns the first error value found, as raw text with no URL decoding; splitting on
    		// = keeps only the text up to a second =. Example: ?which=m&error=100 gives 100, and a
    		// bare error with no = is skipped.
    		String[] params = query.split("&");
    		for (String p : params){
    			String[] pair = p.split("=");
    			if ("error".equals(pair[0]) && pair.length > 1){
    				return pair[1];
    			}
    		}
    	}
    	
    	return null;
    }
    
    public static Map<String, String> parseAuthFragment(String url) {
    	// 从授权成功后重定向URI的fragment部分解析access_token、expires_in和state
    	try {
    		URI uri = new URI(url);
    		String fragmentStr = uri.getFragment();
    		if (fragmentStr != null) {
    			String[] params = fragmentStr.split("&");
    			Map<String, String> map = new HashMap<String, String>();
    			for(String p : params){
    				String []pArray = p.split("=");
    				if(pArray.length > 1){
	    				if(pArray[0].equals("access_token")){
	    					map.put("access_token", pArray[1]);
	    				}else if (pArray[0].equals("expires_in")){
	    					map.put("expires_in", pArray[1]);
	    				}else if (pArray[0].equals("state")){
	    					map.put("state", pArray[1]);
	    				}
	    				// Stops early once all three keys are held; a repeated key overwrites the
	    				// earlier value without growing the map.
	    				if(map.size() == 3){
	    					break;
	    				}
    				}
	    		}
    			return map;
    		}
    	} catch (URISyntaxException e) {
    		e.printStackTrace();
    	}
    	
    	return null;
    }

    /**论坛登陆地址*/
	public final static String getForumLoginUrl(String userName, String password){
		// Both values are encoded into the query; a null value stays null through
		// encodeQueryValue, and String.format prints it as the text null.
		return String.format("http://m.vendor.example/bbs/member.php?mod=logging&action=login&loginsubmit=yes&infloat=yes&lssubmit=yes&username=%s&password=%s&quickforward=yes&handlekey=ls",
				encodeQueryValue(userName), encodeQueryValue(password));
	}

	private static String encodeQueryValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; it is
			// rethrown unchecked rather than returning null like the builders above.
			throw new IllegalStateException(e);
		}
	}
}
