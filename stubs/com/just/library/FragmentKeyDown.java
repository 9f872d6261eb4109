// Stand-in for AgentWeb's key hand-over contract: a hosting activity passes key presses to a
// fragment implementing this; true means the fragment consumed the key.
package com.just.library;

import android.view.KeyEvent;

public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
