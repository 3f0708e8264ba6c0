/*
 * Holds one request's status and body. Callers check successfulResponse before reading data, and
 * the static helpers turn a failed result into an error popup's text.
 */
package com.belravel.common.android.network;

import com.belravel.common.android.R;
import com.belravel.common.android.util.config.BaseConfig;

/** The outcome of one request: the HTTP status (0 when no answer came) and the body. */
public class Connection {

    public int code;
    public byte[] data;

    public Connection(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public boolean successfulResponse() {
        // Only 2xx statuses count, so both the 0 for no answer and the canned 404 are failures.
        return code >= 200 && code < 300;
    }

    public static String errorPopupTitle(Connection c) {
        return BaseConfig.getContext().getString(R.string.connection_error_title);
    }

    public static String errorPopupMessage(Connection c) {
        // A code of 0 means no answer came, so the message says so instead of showing a status.
        return c.code == 0
                ? BaseConfig.getContext().getString(R.string.connection_error_no_answer)
                : BaseConfig.getContext().getString(R.string.connection_error_code, c.code);
    }
}
