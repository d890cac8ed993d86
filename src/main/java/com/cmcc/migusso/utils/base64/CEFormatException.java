package com.cmcc.migusso.utils.base64;

import java.io.IOException;

/**
 * Signals that an Character Encoder has reached an unexpected or unparsable
 * state.
 */
@SuppressWarnings("serial")
public class CEFormatException extends IOException {
    /**
     * As an IOException, it reaches callers through the same catch as other stream errors.
     */
    public CEFormatException(String message) {
        super(message);
    }
}
