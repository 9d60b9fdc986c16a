/*
 * Wraps JCE for two jobs: encrypting text with an AES key derived from a shared seed, and signing
 * and verifying text with an RSA key pair under SHA256withRSA. Text is encoded as UTF-8 before
 * each operation. Ciphertexts and signatures travel as Base64 strings, which decryptMessage and
 * verifySign decode. Every caught failure is rethrown as IllegalStateException, so callers handle
 * a single unchecked type.
 */
package com.garnonia.pafa.app.lwc.core.util;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 安全工具类（JCE）：共享密钥加密/解密用户信息，密钥对签名/验签会话凭证。
 * 密文和签名均为不换行的Base64文本，可直接放入HTTP头。
 * 同一密钥加密同一消息得到同一密文，服务端据此用会话中的签名识别已验证的用户。
 */
public abstract class SecurityUtil {

	private static final String KEY_ALGORITHM = "AES";
	private static final String PAIR_ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHM = "SHA256withRSA";
	private static final String CHARSET = "UTF-8";

	/**
	 * 由种子文本生成共享密钥，两端用同一种子得到同一密钥。
	 */
	public static SecretKey generateSecretKey(String seed) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(CHARSET));
			// The SHA-256 digest of the seed's UTF-8 bytes is 32 bytes. Keeping the first 16 gives
			// a 128-bit AES key, and the same seed always gives the same key.
			return new SecretKeySpec(Arrays.copyOf(digest, 16), KEY_ALGORITHM);
		} catch (Exception ex) {
			throw new IllegalStateException("generate secret key failed: " + ex.getMessage(), ex);
		}
	}

	public static String encryptMessage(String message, SecretKey key) {
		try {
			// The bare algorithm name leaves mode and padding to the provider's default.
			// decryptMessage uses the same name, so the two must change together.
			Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeBase64String(cipher.doFinal(message.getBytes(CHARSET)));
		} catch (Exception ex) {
			throw new IllegalStateException("encrypt message failed: " + ex.getMessage(), ex);
		}
	}

	/**
	 * 解密encryptMessage的结果；无法解密时抛出IllegalStateException。
	 */
	public static String decryptMessage(String encryptMessage, SecretKey key) {
		try {
			Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.decodeBase64(encryptMessage)), CHARSET);
		} catch (Exception ex) {
			throw new IllegalStateException("decrypt message failed: " + ex.getMessage(), ex);
		}
	}

	public static KeyPair makeKeyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(PAIR_ALGORITHM);
			// With 2048-bit keys a SHA256withRSA signature is 256 bytes, which encodes to 344
			// Base64 characters.
			generator.initialize(2048);
			return generator.generateKeyPair();
		} catch (GeneralSecurityException ex) {
			throw new IllegalStateException("make key pair failed: " + ex.getMessage(), ex);
		}
	}

	public static String signMessage(String message, PrivateKey key) {
		try {
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(key);
			signature.update(message.getBytes(CHARSET));
			return Base64.encodeBase64String(signature.sign());
		} catch (Exception ex) {
			throw new IllegalStateException("sign message failed: " + ex.getMessage(), ex);
		}
	}

	/**
	 * 校验sign是否为message的签名。
	 */
	public static boolean verifySign(String message, String sign, PublicKey key) {
		try {
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initVerify(key);
			signature.update(message.getBytes(CHARSET));
			// A signature that does not match returns false. A malformed signature string can make
			// verify throw, and that is rethrown as IllegalStateException.
			return signature.verify(Base64.decodeBase64(sign));
		} catch (Exception ex) {
			throw new IllegalStateException("verify sign failed: " + ex.getMessage(), ex);
		}
	}
}
