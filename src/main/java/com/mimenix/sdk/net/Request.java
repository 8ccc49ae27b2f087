/*
 * Sends one HTTP call through Volley and turns every outcome into a VegaObject given to an
 * OnCallBaseListener. A caller sets url, context, listener, method and params through chained
 * setters, then calls doRequest. The response is decoded with Gson, or by hand with org.json if
 * Gson throws. Code 0 counts as success. Code -102 also alerts the singleton's token-expired
 * listener. Transport failures map to -404 and unreadable bodies to -999. Every Request shares one
 * static RequestQueue.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Handling Volley Request
 * */
public class Request {
    /**
     * This must be set before doRequest, because every outcome calls it without a null check.
     */
    private OnCallBaseListener onListener;
    private String url;
    /**
     * These values are Volley's Request.Method codes. The default 0 is GET.
     */
    private int method = 0; // 1: POST
    /**
     * Starts as an empty map. setParam replaces this map with the caller's own; it does not copy
     * it.
     */
    private Map<String, String> params = new HashMap<>();
    private Context ctx;
    /** One queue, with one set of worker threads, serves every request. */
    private static RequestQueue queue;

    public Request(String url, Context ctx) {
        this.url = url;
        this.ctx = ctx;
    }


    public Request setUrl(String url) {
        this.url = url;
        return this;
    }

    public Request setContext(Context ctx) {
        this.ctx = ctx;
        return this;
    }

    public Request setListener(OnCallBaseListener listener) {
        onListener = listener;
        return this;
    }

    public Request setMethod(int method) {
        this.method = method;
        return this;
    }


    public Request setParam(Map<String, String> params) {
        this.params = params;
        return this;
    }


    /**
     * Created lazily with the application context, so the shared queue holds no Activity. The
     * method is synchronized so two threads cannot each build a queue.
     */
    static synchronized RequestQueue queue(Context ctx) {
        if (queue == null) {
            queue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return queue;
    }

    public void doRequest() {
        RequestQueue queue = queue(ctx);

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                VegaObject<String> data;
                try {
                    // Any exception here, including a JSON type mismatch, falls to the manual
                    // parse in the catch below.
                    data = new Gson().fromJson(result, VegaObject.class);
                    // if no error/exception happened
                    if (data.getCode() == 0) {
                        // do SUCCESS
                        onListener.onResult(true, data);
                    }  else if (data.code == -102) {
                        // User login another device
                        data.message= "Bạn đã đăng nhập trên thiết bị khác. Vui lòng đăng nhập lại!";
                        onListener.onResult(false, data);
                        // The request's own listener has already been told of the failure. This
                        // extra notice goes to the singleton listener only when one is registered.
                        if(SDKSingleton.getInstance().onTokenExpiredListener != null) {
                            SDKSingleton.getInstance().onTokenExpiredListener.onToken(data.code, data.message, TypeRefreshToken.VGSDK_EXP_LOGIN_DIFFERENT_DEVICE);
                        }
                    } else {
                        // return code different codes that is not equal to 0
                        onListener.onResult(false, data);
                    }
                } catch (Exception e) {
                    // parse response body manually
                    JSONObject jb = null;
                    try {
                        jb = new JSONObject(result);
                        data = new VegaObject();
                        data.code = jb.getInt("code");
                        data.message = jb.getString("message");
                        // A missing code, message or data key, or a body that is not JSON, ends
                        // in the system error below. Object or array data is kept as its JSON
                        // text.
                        data.data = jb.get(ConstantAPI.PARA_DATA).toString();

                        if (data.getCode() == 0) {
                            // do SUCCESS
                            onListener.onResult(true, data);
                        } else {
                            // return code different codes that is not equal to 0
                            onListener.onResult(false, data);
                        }

                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        data = new VegaObject();
                        // -999 marks a body that could not be read. ctx must still be usable here,
                        // since the message comes from its resources.
                        data.code = -999;
                        data.message = ctx.getString(R.string.error_system);
                        onListener.onResult(false, data);
                    }
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                VegaObject<String> data = new VegaObject();
                // Volley reports timeouts, lost connections and non-2xx statuses all through this
                // listener, so all of them become -404 with no response data.
                data.code = -404;
                data.message = "Có lỗi trong quá trình kết nối";
                data.data = null;
                onListener.onResult(false, data);
            }
        };

        // Volley writes getParams as a form body only for methods that carry a body, such as POST.
        // With GET, these params are not sent.
        StringRequest strRequest = new StringRequest(method, url, success, error) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;

            }
        };

        queue.add(strRequest);
    }

}
