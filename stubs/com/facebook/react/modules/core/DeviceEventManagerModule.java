/* Stand-in for React Native (the host runtime, which cannot run on the JVM): only the members this app calls. */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /** The JS event emitter; the stand-in hands each event to the listeners registered on the ReactContext. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
