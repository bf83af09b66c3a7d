/*
 * Reports a lack of network with a fixed message.
 */
package com.pelmevex.olyusei.network;

import java.io.IOException;

public class NoConnectivityException  extends IOException {

    @Override
    public String getMessage() {
        return "No connectivity exception";
    }
}
