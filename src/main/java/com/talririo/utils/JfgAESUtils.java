/*
 * Wraps javax.crypto AES operations on byte arrays in two styles. aesEncrypt and aesDecrypt wrap
 * the raw key bytes through generateKey and use the provider's default "AES" transformation.
 * encrypt and decrypt go through initCipher, which sets up AES/CFB8/NoPadding with an IV array
 * allocated at block length. getRawKey turns a seed into 128-bit key material through a seeded
 * SecureRandom. Every call builds its own Cipher, so nothing is shared between calls.
 */
package com.talririo.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JfgAESUtils {
	/**
	 * keySpec must be 16, 24 or 32 bytes, or cipher.init throws InvalidKeyException. The mode and
	 * padding are whatever the provider uses for plain "AES".
	 */
	public static byte[] aesEncrypt(byte[] toEncrypt, byte[] keySpec) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Key key = generateKey(keySpec);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] bytes = cipher.doFinal(toEncrypt);
		
		return bytes;
	}
	
	/**
	 * This is an instance method, unlike the rest. The plaintext bytes are turned into a String
	 * with the platform default charset, so the input should come from aesEncrypt with the same
	 * key.
	 */
	public String aesDecrypt(byte[] toDecrypt, byte[] keySpec) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Key key = generateKey(keySpec);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] bytes = cipher.doFinal(toDecrypt);
		
		String decrypt = new String(bytes);
		return decrypt;
	}

	
	/**
	 * The key comes first here, the reverse of aesDecrypt. With CFB8 and no padding, the output is
	 * exactly as long as the input.
	 */
	public static byte[] decrypt(byte[] keySpec, byte[] toDecrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = initCipher(keySpec, Cipher.DECRYPT_MODE);
		byte[] decrypted = cipher.doFinal(toDecrypt);
		
		return decrypted;
	}
	
	public static byte[] encrypt(byte[] keySpec, byte[] toEncrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = initCipher(keySpec, Cipher.ENCRYPT_MODE);
		byte[] encrypted = cipher.doFinal(toEncrypt);
		
		return encrypted;
	}
	
	
	/**
	 * The bytes are wrapped unchanged, with no hashing or length check. An unsuitable length
	 * surfaces only later, at Cipher.init.
	 */
	private static Key generateKey(byte[] keySpec) {
		Key key = new SecretKeySpec(keySpec, "AES");
		return key;
	}

	/**
	 * If no provider named "Crypto" is installed, this throws NoSuchProviderException. The seed is
	 * set before the generator draws from sr. The 128-bit key encodes to 16 bytes, which fits
	 * keySpec in the methods above.
	 */
	public static byte[] getRawKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}


	private static Cipher initCipher(byte[] keySpec, int encryptMode)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException {
		SecretKeySpec sks = new SecretKeySpec(keySpec, "AES");
		// CFB8 works one byte at a time, so input of any length is accepted without padding.
		Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
		// AES blocks are 16 bytes, so the IV is 16 bytes. encrypt and decrypt build it the same
		// way, which lets decrypt reverse encrypt.
		byte[] ivData = new byte[cipher.getBlockSize()];
		IvParameterSpec param = new IvParameterSpec(ivData);
		cipher.init(encryptMode, sks,param);
		return cipher;

	}

	

}
