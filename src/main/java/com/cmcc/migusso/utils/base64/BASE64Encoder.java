package com.cmcc.migusso.utils.base64;

import java.util.Base64;

/**
 * Encodes bytes as standard Base64 on a single line.
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
