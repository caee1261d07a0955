/*
 * Background thread that creates a camera in a new NewAllStreamParser from the connection string
 * and, when Create_Camera returns non-zero, connects it and logs the result.
 */
package com.Player.web.websocket;

import com.Player.Source.LogOut;
import com.stream.NewAllStreamParser;

public class PreConnectDevThread extends Thread {
    public String connectParamters;

    public PreConnectDevThread(String connectParamters) {
        this.connectParamters = connectParamters;
    }

    @Override
    public void run() {
        NewAllStreamParser AllStreamParser = new NewAllStreamParser();
        int nCamera = AllStreamParser.Create_Camera(this.connectParamters);
        if (nCamera != 0) {
            int result = AllStreamParser.Camera_Connect();
            LogOut.d("CreateCamera", this.connectParamters + "-->Camera_Connect :" + result);
        }
        // With no Runnable target set, this call does nothing.
        super.run();
    }
}
