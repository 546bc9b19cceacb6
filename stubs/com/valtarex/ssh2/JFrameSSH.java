/* Stand-in for the maker's SSH2 viewer, which is not to be had and is not rebuilt here:
   like the telnet stand-in it only opens and closes the connection. */
package com.valtarex.ssh2;

import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import com.valtarex.lib.gui.dialogs.JDialogElapsedTime;
import com.valtarex.telnet.JFrameTelnet;
import java.awt.Frame;

public class JFrameSSH extends JFrameTelnet {
    public JFrameSSH(Frame parent, String host, int port, String deviceName, String idText,
            String unitKey, String title, String keyMapping, String charset, boolean verbose,
            boolean brandedTitle, JDialogElapsedTime elapsedDialog) throws ExceptionConstructorFailed {
        super(parent, host, port, deviceName, idText, unitKey, title, keyMapping, charset, verbose,
                brandedTitle, elapsedDialog);
    }

    public int startSSH2Shell(boolean waitForExit) throws ExceptionRequestFailed {
        return startSerialConsoleViewer(waitForExit);
    }
}
