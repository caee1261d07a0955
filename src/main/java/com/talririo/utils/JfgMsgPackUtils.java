package com.talririo.utils;

import org.msgpack.a_2;

public class JfgMsgPackUtils {
	
	static a_2 mp = new a_2();
	

	public static byte[] pack(Object o){
		return mp.a(o);
	}
	

	public static boolean unpackBoolean(byte[] result) {
		return mp.a(result).h();
	}
	
	public static <T> T unpack(byte[] result, Class<T> c){
		T pack = mp.a(result).a(c);
		return pack;
	}
	
}
