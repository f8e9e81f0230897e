// Stub API server, wallet area: transaction history, payment numbers, deposit requests, withdraw
// requests, transfers between members, bank details.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static stubserver.ApiServer.answer;
import static stubserver.State.pick;
import static stubserver.State.str;

public class WalletApi {

    /** updatePaytmDetails key -> the member's payment field and its label. */
    static final Map<String, String[]> PAYMENT_KEYS = Map.of(
            "phonepeNo", new String[]{"phonepe_no", "PhonePe"},
            "paytmNo", new String[]{"paytm_no", "Paytm"},
            "googlePay", new String[]{"googlepay_no", "Google Pay"});

    static void register(ApiServer s) {
        State st = s.state();

        // The member's transactions, newest first, page (from 1) of per_page rows.
        s.on("GetTransactionHistory", p -> {
            String member = p.getOrDefault("member_id", "");
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            int perPage = Integer.parseInt(p.getOrDefault("per_page", "20"));
            JsonArray mine = new JsonArray();
            JsonArray all = st.list("transactions");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (str(all.get(i).getAsJsonObject(), "member_id").equals(member)) mine.add(all.get(i));
            }
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(mine.size(), page * perPage); i++) {
                rows.add(pick(mine.get(i).getAsJsonObject(), "transaction_id", "amount", "type", "date", "status", "remark"));
            }
            if (rows.size() == 0) return answer("failure", "No Any Transactions");
            JsonObject a = answer("success", "");
            a.add("transaction_history", rows);
            return a;
        });

        s.on("updatePaytmDetails", p -> {
            JsonObject m = st.member(p.get("member_id"));
            String[] key = PAYMENT_KEYS.get(p.getOrDefault("key", ""));
            if (m == null) return answer("failure", "Member not found");
            if (key == null) return answer("failure", "Unknown payment type");
            payment(m).addProperty(key[0], p.getOrDefault("number", ""));
            return answer("success", key[1] + " Number Updated Successfully");
        });

        s.on("getPaymentDetaislList", p -> {
            JsonObject m = st.member(p.get("member_id"));
            if (m == null) return answer("failure", "Member not found");
            JsonObject a = answer("success", "");
            a.add("member_payment_list", AccountApi.one(payment(m).deepCopy()));
            return a;
        });

        s.on("getTransectionId", p -> {
            if (st.member(p.get("member_id")) == null) return answer("failure", "Member not found");
            JsonObject a = answer("success", "");
            a.addProperty("transection_id", st.newId("TXN" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)));
            return a;
        });

        // One pending deposit request (and wallet transaction) per transaction id.
        s.on("addMoneyInfo", p -> {
            String member = p.getOrDefault("member_id", "");
            String txn = p.getOrDefault("transaction_id", "");
            if (st.member(member) == null) return answer("failure", "Member not found");
            if (txn.isEmpty()) return answer("failure", "Transaction id missing");
            if (st.find("deposits", "transaction_id", txn) != null) return answer("failure", "This transaction is already recorded");
            int amount = (int) Double.parseDouble(p.getOrDefault("amount", "0"));
            JsonObject d = new JsonObject();
            d.addProperty("transaction_id", txn);
            d.addProperty("member_id", member);
            d.addProperty("amount", amount);
            d.addProperty("payment_type", p.getOrDefault("payment_type", ""));
            d.addProperty("status", "Pending");
            d.addProperty("date", st.now());
            st.list("deposits").add(d);
            st.addTransaction(member, amount, "Credit", "Pending", "Add money request " + str(d, "payment_type"))
                    .addProperty("transaction_id", txn);
            return answer("success", "Add Money Request has been successfully sent");
        });

        // A withdraw request takes the points from the balance at once; the admin pays them out.
        s.on("withdrawPoints", p -> {
            JsonObject m = st.member(p.get("member_id"));
            if (m == null) return answer("failure", "Member not found");
            int points = points(p.get("points"));
            if (points <= 0) return answer("failure", "Enter valid points");
            if (points > st.balance(m)) return answer("failure", "Insufficient balance: you have " + st.balance(m) + " points");
            st.setBalance(m, st.balance(m) - points);
            JsonObject t = st.addTransaction(str(m, "member_id"), points, "Debit", "Pending", "Withdraw request");
            JsonObject w = pick(payment(m), "account_holder_name", "account_no", "ifsc_code", "bank_name", "branch_name");
            w.add("transaction_id", t.get("transaction_id"));
            w.add("member_id", m.get("member_id"));
            w.addProperty("points", points);
            w.addProperty("status", "Pending");
            w.addProperty("date", st.now());
            st.list("withdrawals").add(w);
            return answer("success", "Withdraw request of " + points + " points has been sent");
        });

        s.on("transferPoints", p -> {
            JsonObject m = st.member(p.get("member_id"));
            JsonObject to = st.memberByMobile(p.get("mobile"));
            if (m == null) return answer("failure", "Member not found");
            if (to == null) return answer("failure", "No member is registered with this mobile number");
            int points = points(p.get("points"));
            if (points <= 0) return answer("failure", "Enter valid points");
            if (points > st.balance(m)) return answer("failure", "Insufficient balance: you have " + st.balance(m) + " points");
            st.setBalance(m, st.balance(m) - points);
            st.setBalance(to, st.balance(to) + points);
            st.addTransaction(str(m, "member_id"), points, "Debit", "Success", "Transfer to " + str(to, "member_name"));
            st.addTransaction(str(to, "member_id"), points, "Credit", "Success", "Transfer from " + str(m, "member_name"));
            return answer("success", points + " points transferred to " + str(to, "member_name"));
        });

        s.on("updateBankDetails", p -> {
            JsonObject m = st.member(p.get("member_id"));
            if (m == null) return answer("failure", "Member not found");
            for (String k : new String[]{"account_holder_name", "account_no", "ifsc_code", "bank_name", "branch_name"}) {
                payment(m).addProperty(k, p.getOrDefault(k, ""));
            }
            return answer("success", "Bank Details Updated Successfully");
        });
    }

    /** Points as an int; 0 when absent or not a number. */
    static int points(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The member's payment details object (numbers and bank), created empty when absent. */
    static JsonObject payment(JsonObject member) {
        if (!member.has("payment")) {
            JsonObject pay = new JsonObject();
            for (String k : new String[]{"paytm_no", "phonepe_no", "googlepay_no", "account_holder_name", "account_no",
                    "ifsc_code", "bank_name", "branch_name"}) pay.addProperty(k, "");
            member.add("payment", pay);
        }
        return member.getAsJsonObject("payment");
    }
}
