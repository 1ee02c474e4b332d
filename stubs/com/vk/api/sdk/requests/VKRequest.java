// Stand-in for the VK SDK's VKRequest (the VK API can't be reached here): an API method with its parameters;
// parse hands the API's answer on unchanged.
package com.vk.api.sdk.requests;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class VKRequest<T> {

    public final String method;
    public final Map<String, String> params = new LinkedHashMap<>();

    public VKRequest(String method) {
        this.method = method;
    }

    protected void addParam(String name, String value) {
        params.put(name, value);
    }

    @SuppressWarnings("unchecked")
    public T parse(JSONObject r) throws Exception {
        return (T) r;
    }
}
