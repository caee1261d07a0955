/*
 * Packs objects into MessagePack bytes and reads them back through one static MessagePack
 * instance. Each unpack reads only the first value in the buffer.
 */
package com.talririo.utils;

import org.msgpack.MessagePack;

import java.io.IOException;

public class JfgMsgPackUtils {
	
	static MessagePack mp = new MessagePack();
	

	public static byte[] pack(Object o) throws IOException {
		return mp.write(o);
	}
	

	public static boolean unpackBoolean(byte[] result) throws IOException {
		return mp.createBufferUnpacker(result).readBoolean();
	}
	
	public static <T> T unpack(byte[] result, Class<T> c) throws IOException {
		return mp.createBufferUnpacker(result).read(c);
	}
	
}
