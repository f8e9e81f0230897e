// Stub API server, account area: login, profile, member detail, referral.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.ApiServer.answer;
import static stubserver.State.pick;
import static stubserver.State.str;

public class AccountApi {

    static void register(ApiServer s) {
        State st = s.state();

        // Wrong mobile/password -> "failure"; suspended account -> "suspended"; else "success".
        s.on("getLoginDetails", p -> {
            JsonObject m = st.memberByMobile(p.get("mobile"));
            if (m == null || !str(m, "password").equals(p.get("password"))) {
                return answer("failure", "Invalid mobile number or password");
            }
            if (str(m, "member_status").equalsIgnoreCase("suspended")) {
                return answer("suspended", "Account has been suspended by admin");
            }
            JsonObject a = answer("success", "Login Successfully");
            a.addProperty("member_id", str(m, "member_id"));
            a.addProperty("name", str(m, "member_name"));
            a.addProperty("mobile", str(m, "member_mobile"));
            return a;
        });

        s.on("getProfileDetails", p -> {
            JsonObject m = st.member(p.get("member_id"));
            if (m == null) return answer("failure", "Member not found");
            JsonObject a = answer("success", "");
            a.add("profile_details", one(pick(m, "member_id", "member_name", "member_mobile", "member_status",
                    "member_wallet_balance", "member_bettingstatus")));
            return a;
        });

        s.on("getMemberDetail", p -> {
            JsonObject m = st.member(p.get("member_id"));
            if (m == null) return answer("failure", "Member not found");
            JsonObject a = answer("success", "");
            a.add("member_details", one(pick(m, "member_id", "member_name", "member_mobile", "member_status", "join_date")));
            return a;
        });

        // Members who registered with this member's id as referid count; each earns the admin's refer_amount.
        s.on("getReferEarnDetail", p -> {
            String id = p.get("member_id");
            if (st.member(id) == null) return answer("failure", "Member not found");
            int count = 0;
            for (JsonElement e : st.list("members")) {
                if (str(e.getAsJsonObject(), "referid").equals(id)) count++;
            }
            JsonObject r = new JsonObject();
            r.addProperty("refer_code", id);
            r.addProperty("refer_count", count);
            r.addProperty("refer_earning", count * st.admin().get("refer_amount").getAsInt());
            JsonObject a = answer("success", "");
            a.add("refer_details", one(r));
            return a;
        });
    }

    static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
