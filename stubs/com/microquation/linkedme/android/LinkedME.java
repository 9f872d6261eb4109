// Stand-in for the LinkedME deep-link SDK's entry point. No deep-link service is reached here: it
// only keeps whether link data should be handed over immediately. Link data, when present, comes
// to the app as a LinkProperties extra on the launching intent.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static LinkedME sInstance;

    private boolean mImmediate = false;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance(Context context) {
        return getInstance();
    }

    public static synchronized LinkedME getInstance() {
        if (sInstance == null) {
            sInstance = new LinkedME();
        }
        return sInstance;
    }

    public void setImmediate(boolean immediate) {
        mImmediate = immediate;
    }

    public boolean isImmediate() {
        return mImmediate;
    }
}
