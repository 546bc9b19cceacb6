/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.util;

public class ObserverHint {
    private final int hint;
    private final Object hintObject;

    public ObserverHint(int hint, Object hintObject) {
        this.hint = hint;
        this.hintObject = hintObject;
    }
    public int getHint() { return hint; }
    public Object getHintObject() { return hintObject; }
}
