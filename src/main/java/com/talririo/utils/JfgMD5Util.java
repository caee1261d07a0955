/*
 * Computes MD5 digests and renders them as 32 hex characters. MD5 builds the string from a fixed
 * upper-case digit table. The two String wrappers hash the platform-default encoding of their
 * input and then force the case.
 */
package com.talririo.utils;

import java.security.MessageDigest;

public class JfgMD5Util {
	/**
	 * 获取内容的全大写MD5值
	 */
	public static String MD5(byte[] byteTarget) {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};  
        try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(byteTarget);

			byte[] md = mdInst.digest();
			int j = md.length;  
            char str[] = new char[j*2];  
            int k = 0;  
            for (int i = 0; i < j; i++) {  
                byte byte0 = md[i];  
                // Writes the high nibble first, so a digest byte 0x3C yields '3' then 'C'. For a
                // negative byte such as 0xF0, the sign-extended int still gives index 15 after the
                // mask with 0xf.
                str[k++] = hexDigits[byte0 >>>4 &0xf];  
                str[k++] = hexDigits[byte0 & 0xf];             
            }  

            return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null if the digest cannot be computed, for example when MD5 is unavailable;
			// the wrappers below pass that null through unchanged.
			return null;
		}
	}  

	// 获取大写的MD5
	public static String upperCaseMD5(String str) {
		// getBytes uses the platform default charset, so text outside ASCII can hash differently
		// where that default differs.
		byte[] byteTarget = str.getBytes();
		String MD5res = MD5(byteTarget);
		
		if(MD5res != null)
			 MD5res = MD5res.toUpperCase();
		
		return MD5res;
	}
	public static String lowerCaseMD5(String str) {
		byte[] byteTarget = str.getBytes();
		String MD5res = MD5(byteTarget);
		
		if(MD5res != null)
			 MD5res = MD5res.toLowerCase();
		
		return MD5res;
	}
}
