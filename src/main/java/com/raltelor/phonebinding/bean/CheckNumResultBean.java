/*
 * Turns a JSON response string into a bean holding ts, status and a Result that carries only
 * sucstatus. The private constructor leaves parse as the only way to get an instance. Fields
 * missing from the JSON become 0 through optInt, and malformed JSON prints a stack trace and
 * returns null.
 */
package com.raltelor.phonebinding.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNumResultBean {
    private Result result;
    private int ts;
    private int status;


    public Result getResult() {
        return result;
    }


    public int getTs() {
        return ts;
    }


    public int getStatus() {
        return status;
    }

    private CheckNumResultBean() {
    }

    public static CheckNumResultBean parse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int ts = jsonObject.optInt("ts");
            int status = jsonObject.optInt("status");
            JSONObject resultJson = jsonObject.optJSONObject("result");
            // When the "result" object is absent, sucstatus falls back to 0, but a Result is still
            // attached, so a bean that is returned never has a null result.
            int sucstatus = resultJson != null ? resultJson.optInt("sucstatus") : 0;

            CheckNumResultBean bean = new CheckNumResultBean();
            Result result = new Result();

            bean.ts = ts;
            bean.status = status;
            bean.result = result;
            result.setSucstatus(sucstatus);

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
