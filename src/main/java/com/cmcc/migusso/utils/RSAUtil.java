/*
 * Holds one process-wide RSA key pair, read from an asset file, and uses it to sign data, encrypt
 * for the server and decrypt replies. getInstance builds the single instance on its first call
 * from that call's Context; later Contexts are ignored. Every operation catches its own
 * exceptions, logs them and returns null, so a null result covers bad input and keys that failed
 * to load alike.
 */
package com.cmcc.migusso.utils;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;

/**
 * RSA加解密及签名。密钥来自asset文件rsa_keys.properties：
 * client.private(PKCS#8)、server.public(X.509)，均为DER的Base64。
 * 密文及签名为不换行的Base64。
 */
public class RSAUtil {

	private static final String KEY_FILE = "rsa_keys.properties";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final String SIGN_ALGORITHM = "SHA256withRSA";

	private static RSAUtil sInstance;

	private PrivateKey mClientPrivateKey;
	private PublicKey mServerPublicKey;

	/**
	 * Any failure while reading or decoding either key is only logged, leaving one or both key
	 * fields null; sign and the cipher methods then fail inside their own try and return null.
	 */
	private RSAUtil(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(KEY_FILE);
			Properties props = new Properties();
			props.load(in);
			KeyFactory factory = KeyFactory.getInstance("RSA");
			mClientPrivateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(
					Base64.getDecoder().decode(props.getProperty("client.private").trim())));
			mServerPublicKey = factory.generatePublic(new X509EncodedKeySpec(
					Base64.getDecoder().decode(props.getProperty("server.public").trim())));
		} catch (Exception e) {
			LogUtil.error("load rsa keys failed: " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized RSAUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RSAUtil(context);
		}
		return sInstance;
	}

	/**
	 * 用客户端私钥做SHA256withRSA签名
	 * @return Base64签名，失败返回null
	 */
	public String sign(byte[] data) {
		try {
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(mClientPrivateKey);
			signature.update(data);
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			LogUtil.error("rsa sign failed: " + e);
			return null;
		}
	}

	/**
	 * 用服务端公钥加密，null按空串加密
	 * @return Base64密文，失败返回null
	 */
	public String byPublicKeyEncrypt(String plain) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, mServerPublicKey);
			// PKCS#1 v1.5 padding uses 11 bytes of each block, so the UTF-8 plaintext must fit in
			// the key length minus 11; e.g. a 2048-bit key allows 245 bytes. Longer input makes
			// doFinal throw, and the method returns null.
			byte[] data = (plain == null ? "" : plain).getBytes("UTF-8");
			return Base64.getEncoder().encodeToString(cipher.doFinal(data));
		} catch (Exception e) {
			LogUtil.error("rsa encrypt failed: " + e);
			return null;
		}
	}

	/**
	 * 用客户端私钥解密Base64密文
	 * @return 明文，失败返回null
	 */
	public String byPrivateKeyDecrypt(String cipherText) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, mClientPrivateKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), "UTF-8");
		} catch (Exception e) {
			LogUtil.error("rsa decrypt failed: " + e);
			return null;
		}
	}
}
