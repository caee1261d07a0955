/*
 * Sends simple HTTP requests with HttpURLConnection. executeHttpGet reads the response body as
 * text, while post sends a bodiless POST and only opens the response. Both read the shared,
 * mutable static TIME_OUT.
 */
package com.talririo.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JfgHttpUtils {
	/**
	 * The value is in milliseconds, here 30 000. Changing it affects every later request.
	 */
	public static int TIME_OUT = 30*1000;
	
	public static String executeHttpGet(String url) throws Throwable {
		HttpURLConnection conn = null;
		InputStreamReader inputStreamReader = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			inputStreamReader = new InputStreamReader(conn.getInputStream());
			BufferedReader reader = new BufferedReader(inputStreamReader);
			StringBuffer stringBuffer = new StringBuffer();
			String lineString = null;
			// readLine drops line terminators, so a body of "a\nb" is returned as "ab".
			while ((lineString = reader.readLine()) != null) {
				stringBuffer.append(lineString);
			}
			return stringBuffer.toString();
		} catch (Exception e) {
			// The same exception object is rethrown with its stack trace reset to this point. The
			// finally block still runs.
			throw e.fillInStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
			JfgUtils.closeIO(inputStreamReader);
		}
	}
	
	public void post(String url) throws IOException{
		
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection ();
        conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		conn.setDoOutput (true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);

        // Asking for the input stream is what sends the request. The stream is never read.
        conn.getInputStream();
	}
	

}
