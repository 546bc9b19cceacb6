/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.interfaces;

public interface SessionStatus {
    int getSessionStatus();
}
