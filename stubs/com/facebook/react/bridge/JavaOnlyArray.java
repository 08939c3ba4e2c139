/* Stand-in for React Native (the host runtime, which cannot run on the JVM): only the members this app calls. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;

/** A list-backed array, as JS hands it over. */
public class JavaOnlyArray implements ReadableArray {
    private final ArrayList<Object> values;

    private JavaOnlyArray(Object... values) {
        this.values = new ArrayList<>(Arrays.asList(values));
    }

    public static JavaOnlyArray of(Object... values) {
        return new JavaOnlyArray(values);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(values);
    }
}
