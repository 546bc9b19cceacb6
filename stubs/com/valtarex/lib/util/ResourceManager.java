/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.util;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Looks up text in a resource bundle; a key it cannot find is given back as the text. */
public class ResourceManager {
    private static final Map<String, ResourceManager> managers = new HashMap<>();
    private ResourceBundle bundle;

    private ResourceManager(String bundleName) {
        try {
            bundle = ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException | NullPointerException e) {
            bundle = null;
        }
    }

    public static synchronized ResourceManager getManager(String bundleName) {
        return managers.computeIfAbsent(bundleName, ResourceManager::new);
    }

    public String getString(String key) {
        try {
            return bundle == null ? key : bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
