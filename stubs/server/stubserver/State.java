// The stub API server's in-memory state: the JSON tree of stubs/server/data.json, changed by the
// requests. Top-level keys: admin, markets, delhi_markets, delhi_rate, starline_markets, tab_games,
// members, notifications, offers, messages, banners, transactions, bets, deposits.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class State {
    public final JsonObject data;
    private int seq = 1000;

    State(JsonObject data) {
        this.data = data;
    }

    public JsonObject admin() {
        return data.getAsJsonObject("admin");
    }

    /** The top-level array of that name, created when absent. */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** First object of the list whose key equals value, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    public JsonObject member(String id) {
        return find("members", "member_id", id == null ? "" : id);
    }

    public JsonObject memberByMobile(String mobile) {
        return find("members", "member_mobile", mobile == null ? "" : mobile);
    }

    /** A market of any kind (main, Gali Deshawar, starline) by id, or null. */
    public JsonObject market(String id) {
        for (String list : new String[]{"markets", "delhi_markets", "starline_markets"}) {
            JsonObject m = find(list, "market_id", id == null ? "" : id);
            if (m != null) return m;
        }
        return null;
    }

    public int balance(JsonObject member) {
        return member.get("member_wallet_balance").getAsInt();
    }

    public void setBalance(JsonObject member, int balance) {
        member.addProperty("member_wallet_balance", balance);
    }

    public String newId(String prefix) {
        return prefix + (++seq);
    }

    public String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH));
    }

    /** Appends a wallet transaction (newest last) and returns it. */
    public JsonObject addTransaction(String memberId, int amount, String type, String status, String remark) {
        JsonObject t = new JsonObject();
        t.addProperty("transaction_id", newId("T"));
        t.addProperty("member_id", memberId);
        t.addProperty("amount", amount);
        t.addProperty("type", type);
        t.addProperty("date", now());
        t.addProperty("status", status);
        t.addProperty("remark", remark);
        list("transactions").add(t);
        return t;
    }

    /** SMS sender stand-in: writes the message to the log. */
    public void sms(String mobile, String text) {
        System.out.println("SMS to " + mobile + ": " + text);
    }

    /** The value of key as a string, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A copy of just these keys of o. */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) c.add(k, o.get(k).deepCopy());
        }
        return c;
    }
}
