/* Stand-in for the maker's terminal viewer, which is not to be had and is not rebuilt here:
   it only opens the connection to the device, closes it and tells its observers it ended. */
package com.valtarex.telnet;

import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.gui.dialogs.JDialogElapsedTime;
import com.valtarex.lib.util.ObserverHint;
import java.awt.Frame;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Observable;

public class JFrameTelnet extends Observable {
    protected final String host;
    protected final int port;

    public JFrameTelnet(Frame parent, String host, int port, String deviceName, String idText,
            String unitKey, String title, String keyMapping, String charset, boolean verbose,
            boolean brandedTitle, JDialogElapsedTime elapsedDialog) throws ExceptionConstructorFailed {
        if (host == null) throw new ExceptionConstructorFailed();
        this.host = host;
        this.port = port;
    }

    /** Returns 0 once a session to the device was opened and ended, -1 if it could not be opened. */
    public int startSerialConsoleViewer(boolean waitForExit) throws ExceptionRequestFailed {
        int result;
        InetSocketAddress address = new InetSocketAddress(host, port);
        if (address.isUnresolved()) throw new ExceptionRequestFailed("unknown host " + host);
        try (Socket socket = new Socket()) {
            socket.connect(address, 10000);
            result = 0;
        } catch (Exception e) {
            result = -1;
        }
        setChanged();
        notifyObservers(new ObserverHint(2, this));
        return result;
    }
}
