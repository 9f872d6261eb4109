/*
 * Base class for HTTP requests sent through RequestManager; results reach plain listener objects
 * by reflection instead of through a fixed interface. A subclass supplies the url, and execute
 * takes the next id from a counter shared by all requests and issues a GET. The shared
 * requestListener then passes each callback on to every registered listener. Listeners may declare
 * onStart(String, int), onError(String, String, int), and onSuccess in one of three shapes: a raw
 * String, a parsed JSONObject, or any other type converted by the parser held in
 * HttpResultManager. The url and id given to listeners come from this object, not from the
 * callback arguments.
 */
package com.galnoro.httpbase;

import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class HttpRequestGet {

    /**
     * Static, so ids rise across every request of every subclass. Each execute or build takes the
     * current value and then advances it.
     */
    protected static int inc_actionid = 0;
    protected int actionid;
    protected LoadControler loadControler;
    /**
     * Holds listener objects of any type. Only their declared methods with matching names and
     * parameter types are called.
     */
    private List<Object> mListener = new ArrayList<Object>();

    protected RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

        @Override
        public void onSuccess(String resStr, String url, int actionId) {
            System.out.println("actionId:" + actionId + ", OnSucess!\n" + resStr);
            // With no listeners, the response is only printed and no parsing is attempted.
            if (mListener.isEmpty())
                return;
            try {
                Success(resStr);
            } catch (Exception e) {
                e.printStackTrace();
                // If a listener throws or a step fails, the success becomes an onError call on
                // this same request listener.
                onError("onSuccess error:" + e.getMessage(), getUrl(), getActionId());
            }
        }

        private void Success(String resStr) throws Exception {
            for (Object obj : mListener) {
                Class<?> c = obj.getClass();
                // getDeclaredMethods covers only methods declared on the listener's own class, not
                // inherited ones.
                Method[] methodList = c.getDeclaredMethods();
                for (Method method : methodList) {
                    if (method.getName().equals("onSuccess")) {
                        Class[] classes = method.getParameterTypes();
                        // An onSuccess whose first parameter is Object is skipped, so for a
                        // generic listener only a specifically typed variant is invoked. There is
                        // no break here, so every other matching onSuccess on the listener is
                        // called.
                        if (classes.length != 3 || classes[0].getName().equals("java.lang.Object"))
                            continue;
                        method.setAccessible(true);
                        if (classes[0].getName().equals("java.lang.String")
                                && classes[1].getName().equals("java.lang.String")
                                && classes[2].getName().equals("int")) {
                           /* 返回内容全为String*/
                            method.invoke(obj, resStr, getUrl(), getActionId());
                        } else if (classes[0].getName().equals("org.json.JSONObject")
                                && classes[1].getName().equals("java.lang.String")
                                && classes[2].getName().equals("int")) {
                            /*返回内容自动解析成JsonObject*/
                            JSONObject jsonObject = JsonUtils.parseString(resStr);
                            method.invoke(obj, jsonObject, getUrl(), getActionId());
                        } else if (classes[1].getName().equals("java.lang.String") && classes[2].getName().equals("int")) {
                            /*返回内容根据解析方案解析*/
                            Object object = HttpResultManager.getJsonParser().parser(resStr, classes[0]);
                            if (object != null) {
                                method.invoke(obj, object, getUrl(), getActionId());
                            }else {
                                // The error keeps the body's msg and code when present, and falls
                                // back to "parser result json error" and -1 otherwise. For
                                // example, a body with code 500 and no msg gives errmsg "parser
                                // result json error" and code 500.
                                JSONObject jsonObject = JsonUtils.parseString(resStr);
                                JSONObject errorJson = new JSONObject();
                                errorJson.put("errmsg", jsonObject.optString("msg", "parser result json error"));
                                errorJson.put("code", jsonObject.optInt("code", -1));
                                onError(errorJson.toString(), getUrl(), getActionId());
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onError(String errorMsg, String url, int actionId) {
            System.out.println("actionId:" + actionId + ", onError!\n" + errorMsg);
            if (mListener.isEmpty()) {
                return;
            }
            // The try wraps the whole loop, so an exception from one listener stops delivery to
            // every listener after it.
            try {
                for (Object obj : mListener) {
                    Class<?> c = obj.getClass();
                    Method[] methodList = c.getDeclaredMethods();
                    for (Method method : methodList) {
                        if (method.getName().equals("onError")) {
                            Class[] classes = method.getParameterTypes();
                            // Only an exact (String, String, int) signature qualifies. The break
                            // stops the search after the first match on each listener.
                            if (classes.length != 3 || !classes[0].getName().equals("java.lang.String")
                                    || !classes[1].getName().equals("java.lang.String")
                                    || !classes[2].getName().equals("int"))
                                continue;
                            method.setAccessible(true);
                            method.invoke(obj, errorMsg, getUrl(), getActionId());
                            break;
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onRequest() {
            System.out.println("request send...");
            if (mListener.isEmpty()) {
                return;
            }
            try {
                for (Object obj : mListener) {
                    Class<?> c = obj.getClass();
                    Method[] methodList = c.getDeclaredMethods();
                    for (Method method : methodList) {
                        if (method.getName().equals("onStart")) {
                            Class[] classes = method.getParameterTypes();
                            // onStart receives only the url and action id, and only the first
                            // matching one on each listener is called.
                            if (classes.length != 2 || !classes[0].getName().equals("java.lang.String")
                                    || !classes[1].getName().equals("int"))
                                continue;
                            method.setAccessible(true);
                            method.invoke(obj, getUrl(), getActionId());
                            break;
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    };


    public void execute() {
        // The id is assigned before sending, so getActionId matches the id that RequestManager
        // passes back.
        actionid = inc_actionid++;
        loadControler = RequestManager.getInstance().get(getUrl(), null, requestListener, actionid);
    }


    public void cancel() {
        // This works only after execute, or a subclass's build, has stored a load controller.
        loadControler.cancel();
    }

    public int getActionId() {
        return this.actionid;
    }

    public abstract String getUrl();


    public List<Object> getRequestListener() {
        return this.mListener;
    }

    public void setRequestListener(Object... listeners) {
        // Replaces any earlier listeners. Null entries are dropped, so passing a success or error
        // listener that was never set adds nothing.
        this.mListener.clear();
        for (Object object : listeners) {
            if (object != null)
                this.mListener.add(object);
        }
    }
}
