// Part of the backend stand-in (see StubServer): the chat area's friends (Friend/findFriends2). A
// friendship is one "friends" record {userId, friendId}, seen from both sides; a friend is a designer
// (role 2, his level and store), a store's front desk (a manager, role 4) or a customer (role 3).
// User/setRegistrationId is AccountHandler's.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatHandler {
    static void register(Map<String, StubServer.Action> r) {
        r.put("Friend/findFriends2", (p, f) -> {
            String me = p.get("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject fr : Json.list("friends")) {
                String other = fr.getString("userId").equals(me) ? fr.getString("friendId")
                        : fr.getString("friendId").equals(me) ? fr.getString("userId") : null;
                JSONObject friend = other == null ? null : friend(other);
                if (friend != null) rows.add(friend);
            }
            return Json.ok(Json.page(rows, p, 1));
        });
    }

    static JSONObject friend(String id) {
        JSONObject d = Json.find("designers", "userId", id);
        JSONObject m = Json.find("managers", "userId", id);
        JSONObject u = Json.find("users", "userId", id);
        JSONObject staff = d != null ? d : m;
        if (staff != null) {
            JSONObject store = Json.find("stores", "branchId", staff.getString("branchId"));
            return Json.obj("userId", id, "name", staff.getString("name"), "photo", staff.getString("photo"),
                    "role", d != null ? "2" : "4", "level", d != null ? d.getString("level") : null,
                    "branchName", store == null ? "" : store.getString("name"));
        }
        return u == null ? null : Json.obj("userId", id, "name", u.getString("nickName"), "photo", u.getString("photo"),
                "role", "3", "level", null, "branchName", "");
    }
}
