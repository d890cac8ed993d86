package com.cmcc.migusso.utils.base64;

import java.io.IOException;

/**
 * Signals that an Character Encoder cannot get any more bytes from
 * a stream.
 */
@SuppressWarnings("serial")
public class CEStreamExhausted extends IOException
{
}
