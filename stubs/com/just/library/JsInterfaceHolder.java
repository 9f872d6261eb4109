// Stand-in for AgentWeb's JavaScript interface holder: adds Java objects to the page's window
// under a name. Under SecurityType.default_check and strict an object is added only when it has
// at least one @JavascriptInterface method (the only methods a page can call); strict also
// refuses below API 17, where every public method would be exposed.
package com.just.library;

import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class JsInterfaceHolder {

    private static final String TAG = "JsInterfaceHolder";

    private final WebView webView;
    private final AgentWeb.SecurityType securityType;

    JsInterfaceHolder(WebView webView, AgentWeb.SecurityType securityType) {
        this.webView = webView;
        this.securityType = securityType;
    }

    public JsInterfaceHolder addJavaObject(String name, Object object) {
        if (name == null || object == null) {
            return this;
        }
        if (securityType == AgentWeb.SecurityType.strict && Build.VERSION.SDK_INT < 17) {
            Log.w(TAG, "refused " + name + ": JavaScript interfaces are unsafe below API 17");
            return this;
        }
        if (!hasJsMethod(object.getClass())) {
            Log.w(TAG, "refused " + name + ": no @JavascriptInterface method");
            return this;
        }
        webView.addJavascriptInterface(object, name);
        return this;
    }

    private static boolean hasJsMethod(Class<?> cls) {
        for (Method m : cls.getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }
}
