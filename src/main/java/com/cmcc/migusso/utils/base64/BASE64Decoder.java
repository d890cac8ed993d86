package com.cmcc.migusso.utils.base64;

import java.io.IOException;
import java.util.Base64;

/**
 * Decodes standard Base64 text; characters outside the alphabet, such as line breaks, are skipped.
 */
public class BASE64Decoder {

    /**
     * @throws CEStreamExhausted when there is no text to read
     * @throws CEFormatException when the text is not Base64
     */
    public byte[] decodeBuffer(String text) throws IOException {
        if (text == null) {
            throw new CEStreamExhausted();
        }
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new CEFormatException(e.getMessage());
        }
    }
}
