package com.raltazo.kids.common;

/**
 * Marker for the server beans that CachingPreferences stores as Gson JSON.
 */
public interface Bean {
}
