/*
 * Defines the command and error codes a GBA proxy reports through its callback, maps them to
 * readable text, and builds a Base64 NAF identifier. getCallbackDesc joins the outputs of
 * getCmdDesc and getErrorCodeDesc into one line, and any code it doesn't recognise falls back to a
 * generic string. getNAF_ID_BASE64 joins the private FQDN and SEID constants into one byte array
 * and encodes it. The class holds only constants, so its methods can be called in any order.
 */
package com.cmcc.proxy;

import com.cmcc.migusso.utils.base64.BASE64Encoder;

public class GBAConstants {
	// 回调:命令
	public static final int CMD_INT = 1;
	public static final int CMD_KS_NAF = 2;
	public static final int CMD_CHALLENGE = 3;

	/**
	 * Names that getCmdDesc returns for codes 1 to 3; every other command value gets
	 * STR_CMD_OTHER.
	 */
	public static final String STR_CMD_INT = "GBAInitialize";
	public static final String STR_CMD_KS_NAF = "requestKs_NAF";
	public static final String STR_CMD_CHALLENGE = "respondChall";
	public static final String STR_CMD_OTHER = "unknownCMD";

	// 回调:错误码
	public final static int ERROR_OK = 31;

	/**
	 * Error codes rise in steps of 16 from ERROR_OK, so 31, 47, 63 and so on up to 223.
	 */
	public final static int ERROR_PARAMETERS_ERROR = 47;
	public final static int ERROR_NETWORK_NOT_AVAILABLE = 63;
	public final static int ERROR_NETWORK_INTERRUPT = 79;
	public final static int ERROR_INIT_ERROR = 95;
	public final static int ERROR_AUTH_ERROR = 111;
	public final static int ERROR_NOT_INITED = 127;
	public final static int ERROR_ENV_MISMACH = 143;
	public final static int ERROR_PROXY_RUNNING = 159;
	public final static int ERROR_KS_GEN_ERROR = 175;
	public final static int ERROR_LOCAL_CER_ERROR = 191;
	public final static int ERROR_CER_INVALID = 207;
	public final static int ERROR_OTHER = 223;

	public static final String STR_ERROR_OK = "success";
	public static final String STR_ERROR_PARAMETERS_ERROR = "parameters error";
	public static final String STR_ERROR_NETWORK_NOT_AVAILABLE = "network not avaliable";
	public static final String STR_ERROR_NETWORK_INTERRUPT = "network interrupt";
	public static final String STR_ERROR_INIT_ERROR = "init error";
	public static final String STR_ERROR_AUTH_ERROR = "challenge response not correct";
	public static final String STR_ERROR_NOT_INITED = "gba proxy not initialized";
	public static final String STR_ERROR_ENV_MISMACH = "environment not match";
	public static final String STR_ERROR_PROXY_RUNNING = "gba proxy is processing other request";
	public static final String STR_ERROR_KS_GEN_ERROR = "generate ks_naf error";
	public static final String STR_ERROR_LOCAL_CER_ERROR = "proxy generate root certificate error";
	public static final String STR_ERROR_CER_INVALID = "certificate is not valid";
	public static final String STR_ERROR_OTHER = "nuknown error";

	public static final String NAF_BTID_SPLIT = ",";

	private static final String FQDN = "naf-service.example";
	private static final byte[] SEID = new byte[] { 0x01, 0x00, 0x00, 0x00, 0x02 };

	/**
	 * For example, getCallbackDesc(2, 31) gives "CMD: requestKs_NAF, ERRORCODE: success".
	 */
	public static String getCallbackDesc(int cmd_id, int error_id) {
		StringBuilder sb = new StringBuilder();
		sb.append("CMD: ").append(getCmdDesc(cmd_id)).append(", ").append("ERRORCODE: ")
				.append(getErrorCodeDesc(error_id));
		return sb.toString();
	}

	public static String getCmdDesc(int cmd) {
		switch (cmd) {
		case CMD_INT:
			return STR_CMD_INT;
		case CMD_KS_NAF:
			return STR_CMD_KS_NAF;
		case CMD_CHALLENGE:
			return STR_CMD_CHALLENGE;
		default:
			return STR_CMD_OTHER;
		}
	}

	/**
	 * ERROR_OTHER has no case of its own, but the default returns the same text, so it and any
	 * unlisted code give STR_ERROR_OTHER.
	 */
	public static String getErrorCodeDesc(int ecode_id) {
		switch (ecode_id) {
		case ERROR_OK:
			return STR_ERROR_OK;
		case ERROR_AUTH_ERROR:
			return STR_ERROR_AUTH_ERROR;
		case ERROR_CER_INVALID:
			return STR_ERROR_CER_INVALID;
		case ERROR_ENV_MISMACH:
			return STR_ERROR_ENV_MISMACH;
		case ERROR_INIT_ERROR:
			return STR_ERROR_INIT_ERROR;
		case ERROR_KS_GEN_ERROR:
			return STR_ERROR_KS_GEN_ERROR;
		case ERROR_LOCAL_CER_ERROR:
			return STR_ERROR_LOCAL_CER_ERROR;
		case ERROR_NETWORK_INTERRUPT:
			return STR_ERROR_NETWORK_INTERRUPT;
		case ERROR_NETWORK_NOT_AVAILABLE:
			return STR_ERROR_NETWORK_NOT_AVAILABLE;
		case ERROR_NOT_INITED:
			return STR_ERROR_NOT_INITED;
		case ERROR_PARAMETERS_ERROR:
			return STR_ERROR_PARAMETERS_ERROR;
		case ERROR_PROXY_RUNNING:
			return STR_ERROR_PROXY_RUNNING;
		default:
			return STR_ERROR_OTHER;
		}
	}

	// NAF_ID = FQDN bytes followed by the security protocol id, Base64-encoded
	public static String getNAF_ID_BASE64() {
		// getBytes uses the platform default charset; the FQDN is plain ASCII, so each character
		// becomes one byte, 19 in all.
		byte[] tmp = FQDN.getBytes();
		// Sized for the FQDN bytes followed by the SEID bytes: 19 + 5 = 24. The second loop starts
		// writing at index tmp.length, right after the FQDN bytes.
		byte[] ret = new byte[tmp.length + SEID.length];
		for (int i = 0; i < tmp.length; i++) {
			ret[i] = tmp[i];
		}
		for (int i = 0; i < SEID.length; i++) {
			ret[tmp.length + i] = SEID[i];
		}

		// 24 bytes is a multiple of 3, so the result is 32 Base64 characters with no padding.
		return new BASE64Encoder().encode(ret);
	}
}
