package com.pelmevex.olyusei.network;

import java.io.IOException;

/**
 * Thrown by the network interceptor for an unsuccessful HTTP response. It carries the HTTP code.
 */
public class ConnectivityException extends IOException {

    private final int httpCode;

    public ConnectivityException(int httpCode) {
        super("HTTP error " + httpCode);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
