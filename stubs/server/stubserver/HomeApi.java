// Stub API server, home area: admin details, markets, banners, notifications, offers, messages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.ApiServer.answer;
import static stubserver.State.pick;
import static stubserver.State.str;

public class HomeApi {

    static final int NOTIFICATION_PAGE = 10;

    static void register(ApiServer s) {
        State st = s.state();

        s.on("getAdminDetails", p -> {
            JsonObject a = answer("success", "");
            a.add("admin_details", AccountApi.one(st.admin().deepCopy()));
            return a;
        });

        s.on("getMarketDetailsList", p -> {
            JsonArray list = markets(st.list("markets"));
            if (list.size() == 0) return answer("failure", "No Any Market");
            JsonObject a = answer("success", "");
            a.add("market_list", list);
            return a;
        });

        s.on("offerTable", p -> {
            JsonObject a = answer(st.list("banners").size() > 0 ? "success" : "failure", "");
            a.add("banner_list", st.list("banners").deepCopy());
            return a;
        });

        s.on("getGameOfferNotification", p -> {
            JsonObject a = answer(st.list("offers").size() > 0 ? "success" : "failure", "");
            a.add("data", st.list("offers").deepCopy());
            return a;
        });

        // The member's notifications (and those for "all"), newest (highest id) first, NOTIFICATION_PAGE at a
        // time below last_id ("0" = from the newest); last_id and total_remaining_rows tell the next page.
        s.on("getNotificationList", p -> {
            String member = p.getOrDefault("member_id", "");
            String last = p.getOrDefault("last_id", "");
            int lastId = last.isEmpty() ? 0 : Integer.parseInt(last);
            JsonArray page = new JsonArray();
            int remaining = 0, newLast = lastId;
            JsonArray all = st.list("notifications");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject n = all.get(i).getAsJsonObject();
                String to = str(n, "member_id");
                int id = n.get("notification_id").getAsInt();
                if (!(to.equals(member) || to.equals("all")) || (lastId > 0 && id >= lastId)) continue;
                if (page.size() < NOTIFICATION_PAGE) {
                    page.add(pick(n, "notification_id", "title", "content", "date"));
                    newLast = id;
                } else {
                    remaining++;
                }
            }
            JsonObject a = answer("success", "");
            a.add("notification_list", page);
            a.addProperty("last_id", String.valueOf(newLast));
            a.addProperty("total_remaining_rows", String.valueOf(remaining));
            return a;
        });

        s.on("getMessages", p -> {
            String member = p.getOrDefault("member_id", "");
            if (st.member(member) == null) return answer("failure", "Member not found");
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("messages")) {
                if (str(e.getAsJsonObject(), "member_id").equals(member)) {
                    list.add(pick(e.getAsJsonObject(), "id", "message", "sent", "date"));
                }
            }
            JsonObject a = answer("success", "");
            a.add("messages", list);
            return a;
        });
    }

    /** What a market row shows, without the result history. */
    static JsonArray markets(JsonArray from) {
        JsonArray list = new JsonArray();
        for (JsonElement e : from) {
            list.add(pick(e.getAsJsonObject(), "market_id", "market_name", "market_status", "open_time", "close_time", "result"));
        }
        return list;
    }
}
