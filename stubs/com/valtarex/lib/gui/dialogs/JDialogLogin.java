/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.gui.dialogs;

import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.util.UsernamePassword;
import java.awt.Frame;

/** Plain stand-in for the sign-in dialog: nobody answers it, so OK is never pressed. */
public class JDialogLogin {
    public JDialogLogin(Frame parent, String title, UsernamePassword credentials) throws ExceptionConstructorFailed { }
    public void setModal(boolean modal) { }
    public void setVisible(boolean visible) { }
    public boolean wasOkPressed() { return false; }
}
