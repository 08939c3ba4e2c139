/* Stand-in for React Native (the host runtime, which cannot run on the JVM): only the members this app calls. */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;

/** Creates the context and the packages' native modules at once; view managers once an activity is current. */
public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private final List<ReactPackage> packages;
    private List<ViewManager> viewManagers;

    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        this.reactContext = new ReactApplicationContext(context);
        this.packages = packages;
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        reactContext.setNativeModules(modules);
    }

    /**
     * Built at construction, so this is never null; React Native gives null until its context has
     * loaded.
     */
    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    public synchronized List<ViewManager> getOrCreateViewManagers() {
        if (viewManagers == null) {
            viewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : packages) {
                viewManagers.addAll(reactPackage.createViewManagers(reactContext));
            }
        }
        return viewManagers;
    }

    public void onHostResume(Activity activity) {
        reactContext.setCurrentActivity(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        reactContext.onActivityResult(activity, requestCode, resultCode, data);
    }
}
