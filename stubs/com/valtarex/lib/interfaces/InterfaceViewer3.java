/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.interfaces;

/** What the maker's viewer programs call back into; they are not part of this project. */
public interface InterfaceViewer3 {
}
