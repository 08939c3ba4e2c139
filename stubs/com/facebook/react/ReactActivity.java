/* Stand-in for React Native (the host runtime, which cannot run on the JVM): only the members this app calls. */
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

/** Hosts the JS app's root view; here the root view only names the component that JS would render. */
public abstract class ReactActivity extends AppCompatActivity {

    protected String getMainComponentName() {
        return null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub sets the current activity already in onCreate; React Native does so only from
        // onResume.
        getReactInstanceManager().onHostResume(this);
        if (getMainComponentName() != null) {
            TextView rootView = new TextView(this);
            rootView.setText(getMainComponentName());
            setContentView(rootView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
    }
}
