// Stub API server, account area: login, registration, PIN login, forgot password (OTP by the SMS
// stand-in), profile, member detail, referral.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.ApiServer.answer;
import static stubserver.State.pick;
import static stubserver.State.str;

public class AccountApi {

    static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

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

        // A new member from name, 10-digit mobile, password and 4-digit PIN; referid is the referring member's id.
        s.on("setRegistration", p -> {
            String mobile = p.getOrDefault("mobile", ""), pin = p.getOrDefault("pin", "");
            if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("password", "").isEmpty()
                    || !mobile.matches("\\d{10}") || !pin.matches("\\d{4}")) {
                return answer("failure", "Please fill all details");
            }
            if (st.memberByMobile(mobile) != null) return answer("failure", "Mobile number already registered");
            JsonObject m = new JsonObject();
            m.addProperty("member_id", st.newId(""));
            m.addProperty("member_name", p.get("name"));
            m.addProperty("member_mobile", mobile);
            m.addProperty("password", p.get("password"));
            m.addProperty("pin", pin);
            m.addProperty("member_status", "Active");
            m.addProperty("member_wallet_balance", 0);
            m.addProperty("member_bettingstatus", "Active");
            m.addProperty("join_date", st.now().substring(0, 10));
            m.addProperty("referid", st.member(p.get("referid")) == null ? "" : p.get("referid"));
            st.list("members").add(m);
            JsonObject a = answer("success", "Registration Successfully");
            a.addProperty("member_id", str(m, "member_id"));
            return a;
        });

        s.on("getPinLogin", p -> {
            JsonObject m = st.member(p.get("member_id"));
            if (m == null || !str(m, "pin").equals(p.get("pin"))) return answer("failure", "Wrong PIN");
            if (str(m, "member_status").equalsIgnoreCase("suspended")) {
                return answer("suspended", "Account has been suspended by admin");
            }
            return answer("success", "Login Successfully");
        });

        // A one-time 6-digit code for the member with this mobile, "sent" by the SMS stand-in.
        s.on("getForgotPasswordOtp", p -> {
            JsonObject m = st.memberByMobile(p.get("mobile"));
            if (m == null) return answer("failure", "Mobile number not registered");
            String otp = String.format("%06d", RANDOM.nextInt(1000000));
            m.addProperty("otp", otp);
            st.sms(p.get("mobile"), "Your OTP to reset your password is " + otp);
            return answer("success", "OTP sent to your mobile number");
        });

        // The code is good once; the new password replaces the old one.
        s.on("setNewPassword", p -> {
            JsonObject m = st.memberByMobile(p.get("mobile"));
            if (m == null || str(m, "otp").isEmpty() || !str(m, "otp").equals(p.get("otp"))) {
                return answer("failure", "Invalid OTP");
            }
            if (p.getOrDefault("password", "").isEmpty()) return answer("failure", "Please enter password");
            m.remove("otp");
            m.addProperty("password", p.get("password"));
            return answer("success", "Password changed successfully");
        });
    }

    static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
