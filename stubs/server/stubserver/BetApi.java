// Stub API server, betting area: Gali Deshawar and starline markets, game tabs and numbers, open game and
// Jodi bets, the market chart.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubserver.ApiServer.answer;
import static stubserver.State.str;

public class BetApi {

    static void register(ApiServer s) {
        State st = s.state();

        s.on("getDelhiMarket", p -> {
            JsonObject a = answer("success", "");
            a.add("market_list", HomeApi.markets(st.list("delhi_markets")));
            a.addProperty("delhi_rate", str(st.data, "delhi_rate"));
            return a;
        });

        s.on("getStarLineMarket", p -> {
            JsonArray of = new JsonArray();
            for (JsonElement e : st.list("starline_markets")) {
                if (str(e.getAsJsonObject(), "market_type").equals(p.get("market_type"))) of.add(e);
            }
            if (of.size() == 0) return answer("failure", "No Any Market");
            JsonObject a = answer("success", "");
            a.add("starline_market_list", HomeApi.markets(of));
            return a;
        });

        s.on("getTabGameList", p -> {
            if (st.market(p.get("market_id")) == null) return answer("failure", "Market not found");
            JsonObject a = answer("success", "");
            a.add("tab_game_list", st.list("tab_games").deepCopy());
            return a;
        });

        s.on("getGameNumber", p -> {
            JsonArray single = new JsonArray(), jodi = new JsonArray(), sp = new JsonArray(), dp = new JsonArray(), tp = new JsonArray();
            for (int i = 0; i < 10; i++) single.add(number(String.valueOf(i)));
            for (int i = 0; i < 100; i++) jodi.add(number(String.format("%02d", i)));
            // Panas: three digits in rising order, 0 ranking after 9 (as in "120", "550", "000").
            for (int a = 1; a <= 10; a++) for (int b = a; b <= 10; b++) for (int c = b; c <= 10; c++) {
                String n = "" + a % 10 + b % 10 + c % 10;
                (a == c ? tp : a == b || b == c ? dp : sp).add(number(n));
            }
            JsonArray all = new JsonArray();
            all.addAll(single); all.addAll(jodi); all.addAll(sp); all.addAll(dp); all.addAll(tp);
            JsonObject a = answer("success", "");
            a.add("single_digit_list", single);
            a.add("double_digit_list", jodi);
            a.add("single_pana_list", sp);
            a.add("double_pana_list", dp);
            a.add("triple_pana_list", tp);
            a.add("number_list", all);
            return a;
        });

        // data = OpenGameFragment's JSON: openGame[{number, amount}], MemberId, MarketId, MarketName, GameName, BetType.
        s.on("setOpenGameDetails", p -> {
            JsonObject d = new Gson().fromJson(p.get("data"), JsonObject.class);
            List<String[]> bets = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("openGame")) {
                bets.add(new String[]{str(e.getAsJsonObject(), "number"), str(e.getAsJsonObject(), "amount")});
            }
            return place(st, str(d, "MemberId"), str(d, "MarketId"), str(d, "GameName"), str(d, "BetType"), bets);
        });

        // data = DelhiMarketDetailActivity's JSON: Lottries[{LottryNumber, Lottryamount}], Memberid, MarketId, GameName.
        s.on("setJantariBettingDetails", p -> {
            JsonObject d = new Gson().fromJson(p.get("data"), JsonObject.class);
            List<String[]> bets = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("Lottries")) {
                bets.add(new String[]{str(e.getAsJsonObject(), "LottryNumber"), str(e.getAsJsonObject(), "Lottryamount")});
            }
            return place(st, str(d, "Memberid"), str(d, "MarketId"), str(d, "GameName"), "Jodi", bets);
        });

        // The market's results as weeks (Monday first) of day rows: open pana, jodi, close pana.
        s.on("getMarketChartList", p -> {
            JsonObject m = st.market(p.get("market_id"));
            if (m == null) return answer("failure", "Market not found");
            JsonArray weeks = new JsonArray();
            JsonArray week = null;
            LocalDate weekStart = null;
            for (JsonElement e : m.has("results") ? m.getAsJsonArray("results") : new JsonArray()) {
                JsonObject r = e.getAsJsonObject();
                LocalDate date = LocalDate.parse(str(r, "date"));
                LocalDate start = date.with(DayOfWeek.MONDAY);
                if (!start.equals(weekStart)) {
                    weekStart = start;
                    week = new JsonArray();
                    weeks.add(week);
                }
                JsonObject day = new JsonObject();
                day.addProperty("date", date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
                day.addProperty("panelfirst", str(r, "open"));
                day.addProperty("panelsecond", str(r, "jodi"));
                day.addProperty("panelthird", str(r, "close"));
                week.add(day);
            }
            JsonObject a = answer(weeks.size() > 0 ? "success" : "failure", weeks.size() > 0 ? "" : "No Chart Data Available");
            a.add("chart_list", weeks);
            return a;
        });
    }

    /**
     * Checks the member, its betting status, the market (not Active -> status "closed") and the balance;
     * takes the sum of the amounts, records each bet and one wallet transaction.
     */
    static JsonObject place(State st, String memberId, String marketId, String gameName, String betType, List<String[]> bets) {
        JsonObject member = st.member(memberId);
        if (member == null) return answer("failure", "Invalid member");
        if (!str(member, "member_bettingstatus").equalsIgnoreCase("Active")) {
            return answer("failure", "Your betting has been deactivated");
        }
        JsonObject market = st.market(marketId);
        if (market == null) return answer("failure", "Invalid market");
        if (!str(market, "market_status").equalsIgnoreCase("Active")) return answer("closed", "Market Betting closed");
        int total = 0;
        for (String[] b : bets) total += Integer.parseInt(b[1]);
        if (bets.isEmpty() || total <= 0) return answer("failure", "please Enter Amount");
        int balance = st.balance(member);
        if (total > balance) return answer("failure", "Insufficient Fund on Wallet");
        st.setBalance(member, balance - total);
        String marketName = str(market, "market_name");
        for (String[] b : bets) {
            JsonObject bet = new JsonObject();
            bet.addProperty("bet_id", st.newId("B"));
            bet.addProperty("member_id", memberId);
            bet.addProperty("market_id", marketId);
            bet.addProperty("market_name", marketName);
            bet.addProperty("game_name", gameName);
            bet.addProperty("bet_type", betType);
            bet.addProperty("number", b[0]);
            bet.addProperty("amount", Integer.parseInt(b[1]));
            bet.addProperty("date", st.now());
            st.list("bets").add(bet);
        }
        st.addTransaction(memberId, total, "Debit", "Success", "Bet " + marketName + " " + gameName);
        return answer("success", "Bet placed successfully");
    }

    static JsonObject number(String n) {
        JsonObject o = new JsonObject();
        o.addProperty("number", n);
        return o;
    }
}
