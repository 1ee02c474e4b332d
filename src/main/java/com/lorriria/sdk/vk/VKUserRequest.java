/*
 * Builds users.get requests on the VK API with the photo_200 field. It parses the JSON response
 * through the base request.
 */
package com.lorriria.sdk.vk;

import com.google.gson.Gson;
import com.vk.api.sdk.requests.VKRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKUserRequest extends VKRequest<JSONObject> {

    public VKUserRequest(String method) {
        super(method);
    }

    public VKUserRequest(ArrayList<Integer> userIds) {
        super("users.get");
        if (!userIds.isEmpty()) {
            // ArrayList.toString gives "[1, 2]" for ids 1 and 2. An empty list sends no user_ids
            // at all.
            addParam("user_ids", userIds.toString());
        }
        addParam("fields", "photo_200");
    }

    public VKUserRequest(Integer userId) {
        super("users.get");
        addParam("user_ids", userId.toString());
        addParam("fields", "photo_200");
    }

    @Override
    public JSONObject parse(JSONObject r) throws Exception {
        JSONArray users = r.getJSONArray("response");
        ArrayList<VKUser> vkUsers = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            // Each element of the "response" array is mapped to VKUser with Gson. The value
            // returned still comes from super.parse(r).
            vkUsers.add(new Gson().fromJson(users.get(i).toString(), VKUser.class));
        }
        return super.parse(r);
    }

}
