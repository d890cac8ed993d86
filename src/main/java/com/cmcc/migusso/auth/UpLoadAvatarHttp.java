/*
 * Uploads a user's avatar image. doPrepareParams reads the file at the given path into bytes,
 * turns them into a string with StringUtils, and queues it as the "encavatar" post field next to
 * the RSA-encrypted username. doResponse reads the outcome from response headers. A failure at any
 * step reports a code through callback and stops there; on success the decrypted avatar and the
 * result code go to mCallback in a Bundle. The constructor only stores values, so file problems
 * show up when the parameters are prepared.
 */
package com.cmcc.migusso.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.common.HostConfig;
import com.cmcc.migusso.utils.LogUtil;
import com.cmcc.migusso.utils.RSAUtil;
import com.cmcc.migusso.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public class UpLoadAvatarHttp extends BasePostHttp {
	private String avatarFilePath;
	private String username;
	/**
	 * Holds the string form of the file bytes, set in doPrepareParams just before the empty check.
	 */
	private String encavatarContent;
	
	
	public UpLoadAvatarHttp(Context context, String username, String filePath, String appid) {
		super(context, "AS", HostConfig.getUserManagePath(),
				"UserManage",
				appid);
		this.username = username;
		this.avatarFilePath = filePath;
	}
	

	@Override
	protected void doPrepareParams() {
		byte[] content = null;
		try {
			// readStream reports a missing file itself and returns null, while I/O errors during
			// the read come here as exceptions and get the separate read-error code.
			content = readStream(avatarFilePath);
		} catch (Exception e) {
			callback(AuthnConstants.CLIENT_CODE_AVATARFILE_READ_ERROR);
			e.printStackTrace();
			return;
		}
			
		// readStream has already reported 102402 for a missing file.
		if (content == null) {
			return;
		}
		encavatarContent = StringUtils.bytesToString(content);
            /**
             * 参数校验，如果有空则直接返回参数非法
             */
		if (TextUtils.isEmpty(username)
				|| TextUtils.isEmpty(encavatarContent)) {
			callback(102403);
			return;
		}
		// The username goes into mParams encrypted with the RSA public key, while the avatar
		// content goes into mPostParams.
		mParams.put("encloginid",
				RSAUtil.getInstance(mContext).byPublicKeyEncrypt(username));
		mPostParams.put("encavatar", encavatarContent);
	}

	/**
	 * Reads a file into a byte array
	 * @param filePath
	 * @return the file content, or null if the file does not exist
	 * @throws IOException 
	 */
	public byte[] readStream(String filePath) throws IOException {
		// Copies the file in 1024-byte chunks into memory, so the whole file is held at once; e.g.
		// a 2500-byte file takes reads of 1024, 1024 and 452 bytes before read returns -1.
		File file = new File(filePath);
		if (!file.exists()) {
			LogUtil.warn("upload avatar", "file is not exists");
			callback(AuthnConstants.CLIENT_CODE_AVATARFILE_NOT_EXIST);
			return null;
		}
		InputStream inputStream = new FileInputStream(file);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inputStream.close();
		outStream.flush();
		return outStream.toByteArray();
	}
	
	@Override
	protected void doResponse(HttpResponse response) {
		// Without this header the outcome cannot be judged, so a client-side code is reported
		// instead.
		if (!response.containsHeader("resultCode")) {
			callback(AuthnConstants.CLIENT_CODE_RESPONSE_NO_RESULTCODE);
			return;
		}
		
		int resultCode = Integer.valueOf(response.getHeaders("resultCode")[0]
				.getValue());
		LogUtil.info("resultCode=" + resultCode);
		// Only the first resultCode header is read; any non-success value is passed straight to
		// callback.
		if(resultCode != AuthnConstants.SERVER_CODE_SUCCESS) {
			callback(resultCode);
			return;
		}
		
		// On success the avatar value arrives RSA-encrypted in the Query-Result header and is
		// decrypted with the private key before delivery.
		String avatar = response.getHeaders("Query-Result")[0].getValue();
		avatar = RSAUtil.getInstance(mContext).byPrivateKeyDecrypt(avatar);
		// Nothing is delivered when no callback is set.
		if (mCallback != null) {
			Bundle result = new Bundle();
			result.putInt("resultCode", resultCode);
			result.putString("avatar", avatar);
			mCallback.callback(result);
		}
	}
}
