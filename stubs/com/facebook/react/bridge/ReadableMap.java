/* Stand-in for React Native (the host runtime, which cannot run on the JVM): only the members this app calls. */
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {
    String getString(String name);

    ReadableArray getArray(String name);

    int getInt(String name);

    boolean hasKey(String name);

    Iterator<Map.Entry<String, Object>> getEntryIterator();
}
