/*
 * Robolectric tests of the betting screens against the stub server's state: market lists, the
 * open-game form, the jodi grid and the chart. Each test logs in as member 1, who holds a 1000
 * balance, and opens a screen with extras. It waits until the profile, admin limits and balance
 * have loaded, then types and clicks. It reads back toasts, started Intents, and the server's
 * balance and bets list. The check tests also fix the order in which the screens reject a bet.
 */
package com.pririDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pririDor.Activity.ChartActivity;
import com.pririDor.Activity.DelhiMarketDetailActivity;
import com.pririDor.Activity.GameCategoriesActivity;
import com.pririDor.Activity.HomePageActivity;
import com.pririDor.Activity.PlayGaliDeshawarActivity;
import com.pririDor.Activity.StarLineMarketActivity;
import com.pririDor.Models.JantariViewmodel;
import com.pririDor.Mvvm.FetchDataRepository;
import com.pririDor.TabFragments.OpenGameFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The betting jobs against the stub server, then the bet checks in their order. */
public class BetJobsTest extends AppTestBase {

    @Before
    public void member() {
        loginAs("1");
        // wallet_amt is a static kept across tests. Clearing it makes loaded wait for this test's
        // balance rather than seeing a stale one.
        HomePageActivity.wallet_amt = "";
    }

    /**
     * Extras come as key/value pairs, so the count must be even. For example, open(C, "MarketId",
     * "11") puts MarketId=11.
     */
    private <T extends Activity> T open(Class<T> c, String... extras) {
        Intent i = new Intent(context, c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private JsonObject member1() {
        return server.state().member("1");
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Clicks and returns the toast it brings, waiting for the server where the screen asks it. */
    private String click(Activity a, int id) throws InterruptedException {
        // Clearing first means the wait only ends on a toast raised by this click.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view of the row at position whose child has this id. */
    private View row(Activity a, int list, int pos, int id) {
        // getChildAt counts laid-out rows, so pos is an index among the rows on screen.
        return ((RecyclerView) a.findViewById(list)).getChildAt(pos).findViewById(id);
    }

    /** Waits until the profile, the admin limits and the member's balance have reached the screen. */
    private void loaded(String balance) throws InterruptedException {
        idleUntil(() -> FetchDataRepository.admindetailmodel.getValue() != null
                && FetchDataRepository.profiledetailmodel.getValue() != null && balance.equals(HomePageActivity.wallet_amt));
    }

    private GameCategoriesActivity openGame(String status, String balance) throws InterruptedException {
        GameCategoriesActivity a = open(GameCategoriesActivity.class, "marketId", "1", "marketName", "KALYAN MORNING", "marketStatus", status);
        // Waits for the number field to exist before anything types into it.
        idleUntil(() -> a.findViewById(R.id.number_betting) != null);
        loaded(balance);
        return a;
    }

    private DelhiMarketDetailActivity jodi(String status, String balance) throws InterruptedException {
        DelhiMarketDetailActivity a = open(DelhiMarketDetailActivity.class, "marketId", "11", "marketName", "GALI", "marketStatus", status);
        loaded(balance);
        // The grid must hold 100 cells before stake looks numbers up in it.
        assertEquals(100, DelhiMarketDetailActivity.jantariViewmodels.size());
        return a;
    }

    /** Types an amount into the grid cell of that number. */
    private void stake(String number, String amount) {
        // Matches cells by their label text, so "05" needs its leading zero. A number with no cell
        // leaves the grid unchanged.
        for (JantariViewmodel m : DelhiMarketDetailActivity.jantariViewmodels) {
            if (((TextView) m.getViewtext()).getText().toString().equals(number)) ((EditText) m.getViewetxt()).setText(amount);
        }
    }

    @Test
    public void activeMarketOpensGameCategories() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The market list comes from the server, so rows exist only after its answer is shown.
        idleUntil(() -> {
            RecyclerView r = home.findViewById(R.id.marketListRecycler);
            return r != null && r.getChildCount() > 0;
        });
        RecyclerView markets = home.findViewById(R.id.marketListRecycler);
        for (int i = 0; i < markets.getChildCount(); i++) {
            View row = markets.getChildAt(i);
            if (((TextView) row.findViewById(R.id.market_name)).getText().toString().equals("KALYAN MORNING")) {
                row.findViewById(R.id.game_list_linear_layout).performClick();
            }
        }
        // The row click must pass the market's status on to the next screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("Active", next.getStringExtra("marketStatus"));
        GameCategoriesActivity a = Robolectric.buildActivity(GameCategoriesActivity.class, next).setup().get();
        idleUntil(() -> text(a, R.id.wallet_balanceToolbar).equals("₹1000") && a.findViewById(R.id.number_betting) != null);
        assertEquals("KALYAN MORNING", text(a, R.id.toolbarTitle));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // An active market shows a single GAME tab holding OpenGameFragment.
        assertEquals(1, tabs.getTabCount());
        assertEquals("GAME", tabs.getTabAt(0).getText().toString());
        assertTrue(((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0) instanceof OpenGameFragment);
    }

    @Test
    public void openGameBet() throws Exception {
        GameCategoriesActivity a = openGame("Active", "1000");
        assertEquals("Please enter valid details ", click(a, R.id.openGameContinue));
        // The number 1234 with an amount of 10 becomes two rows, 12 and 34, so the total is 20.
        // Deleting the first row leaves 34 and a total of 10.
        type(a, R.id.number_betting, "1234");
        type(a, R.id.number_amount, "10");
        // Runs the posted list updates so the rows are laid out before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("12", ((TextView) row(a, R.id.game_list_recycler, 0, R.id.number)).getText().toString());
        assertEquals("34", ((TextView) row(a, R.id.game_list_recycler, 1, R.id.number)).getText().toString());
        assertEquals("20", text(a, R.id.openGameTotalAmount));
        row(a, R.id.game_list_recycler, 0, R.id.deleteMultiList).performClick();
        assertEquals("10", text(a, R.id.openGameTotalAmount));
        assertEquals("Open Game Bet Success", click(a, R.id.openGameContinue));
        idleUntil(() -> a.findViewById(R.id.open_game_success_layout).getVisibility() == View.VISIBLE);
        // Only the remaining row is charged and stored: 1000 - 10 = 990, and one bet on 34.
        assertEquals(990, server.state().balance(member1()));
        JsonObject bet = server.state().list("bets").get(0).getAsJsonObject();
        assertEquals("34", bet.get("number").getAsString());
        assertEquals(1, server.state().list("bets").size());
        a.findViewById(R.id.sucess_opne_game_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void starlineMarkets() throws Exception {
        StarLineMarketActivity a = open(StarLineMarketActivity.class, "MarketType", "starline_market");
        // The stub state yields two starline markets, and the second is closed.
        idleUntil(() -> ((RecyclerView) a.findViewById(R.id.starLineMarketRecyclerView)).getChildCount() == 2);
        assertEquals("STARLINE 10:00 AM", ((TextView) row(a, R.id.starLineMarketRecyclerView, 0, R.id.market_name)).getText().toString());
        assertEquals("128-1", ((TextView) row(a, R.id.starLineMarketRecyclerView, 0, R.id.starLineWinningNumber)).getText().toString());
        assertEquals("Market Closed", ((TextView) row(a, R.id.starLineMarketRecyclerView, 1, R.id.starLineGameStatus)).getText().toString());
        // A closed market answers with a toast and starts nothing. The open one passes marketId 21
        // to GameCategoriesActivity.
        ShadowToast.reset();
        ((RecyclerView) a.findViewById(R.id.starLineMarketRecyclerView)).getChildAt(1).performClick();
        assertEquals("Market is Closed", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) a.findViewById(R.id.starLineMarketRecyclerView)).getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GameCategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("marketId"));
    }

    @Test
    public void galiDeshawarMarkets() throws Exception {
        PlayGaliDeshawarActivity a = open(PlayGaliDeshawarActivity.class);
        idleUntil(() -> ((RecyclerView) a.findViewById(R.id.recycleViewGaliDwshawar)).getChildCount() > 0);
        assertEquals("10 ka 900", text(a, R.id.txt_delhirate));
        // The row passes id, name and status. The graph icon passes the id under MarketId, with a
        // capital M.
        row(a, R.id.recycleViewGaliDwshawar, 0, R.id.game_list_linear_layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DelhiMarketDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("marketId"));
        assertEquals("GALI", next.getStringExtra("marketName"));
        assertEquals("Active", next.getStringExtra("marketStatus"));
        row(a, R.id.recycleViewGaliDwshawar, 0, R.id.img_graph).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("MarketId"));
    }

    @Test
    public void jodiBet() throws Exception {
        DelhiMarketDetailActivity a = jodi("Active", "1000");
        stake("05", "10");
        stake("42", "20");
        // Each cell adds to the total: 10 + 20 = 30.
        assertEquals("30", text(a, R.id.jan_total_amt));
        assertEquals("Success", click(a, R.id.btn_continitue));
        idleUntil(() -> a.findViewById(R.id.jantari_card_view_success).getVisibility() == View.VISIBLE);
        // Both stakes are charged (1000 - 30 = 970) and stored as one bet per cell in grid order,
        // with the leading zero kept.
        assertEquals(970, server.state().balance(member1()));
        StringBuilder bets = new StringBuilder();
        for (JsonElement e : server.state().list("bets")) {
            bets.append(e.getAsJsonObject().get("number").getAsString()).append('=').append(e.getAsJsonObject().get("amount").getAsInt()).append(' ');
        }
        assertEquals("05=10 42=20 ", bets.toString());
        a.findViewById(R.id.sucess_jantari_game_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void dayChart() throws Exception {
        ChartActivity a = open(ChartActivity.class, "MarketId", "11");
        RecyclerView weeks = a.findViewById(R.id.list_chart);
        // Market 11 has two weeks of results, and the first week's list holds seven days.
        idleUntil(() -> weeks.getChildCount() == 2);
        RecyclerView firstWeek = weeks.getChildAt(0).findViewById(R.id.list_chartweek);
        assertEquals(7, firstWeek.getAdapter().getItemCount());
        assertEquals("62", ((TextView) row(a, R.id.list_chartweek, 0, R.id.txtWinningNumber)).getText().toString());
        // Without a MarketId the screen says so at once, with no wait. Market 21 has no results,
        // so its message only appears after the server replies.
        assertEquals("Invalid Market ID", text(open(ChartActivity.class), R.id.btn_default));
        ChartActivity none = open(ChartActivity.class, "MarketId", "21");
        idleUntil(() -> text(none, R.id.btn_default).equals("No Chart Data Available"));
    }

    @Test
    public void openGameChecksInOrder() throws Exception {
        // Set before the screens load, so the admin limits they fetch carry a maximum of 50.
        server.state().admin().addProperty("maximum_bid_amount", "50");
        // A Close status from the Intent is rejected first, even with empty fields.
        assertEquals("Betting has been close on today", click(openGame("Close", "1000"), R.id.openGameContinue));
        GameCategoriesActivity a = openGame("Active", "1000");
        type(a, R.id.number_betting, "12");
        // 2000 is over both the 1000 balance and the maximum of 50, and the balance message wins.
        // Then 5 is under the minimum of 10, and 60 is over the maximum.
        type(a, R.id.number_amount, "2000");
        assertEquals("Insufficient Fund on Wallet", click(a, R.id.openGameContinue));
        type(a, R.id.number_amount, "5");
        assertEquals("Minimum betting amount is 10", click(a, R.id.openGameContinue));
        type(a, R.id.number_amount, "60");
        assertEquals("maximum betting amount is 50", click(a, R.id.openGameContinue));
        // With the market closed only on the server, 20 passes the screen's checks and the server
        // refuses it, leaving the balance at 1000.
        server.state().market("1").addProperty("market_status", "Close");
        type(a, R.id.number_amount, "20");
        click(a, R.id.openGameContinue);
        idleUntil(() -> "Market Betting closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, server.state().balance(member1()));

        member1().addProperty("member_bettingstatus", "Inactive");
        // Clearing the cached profile makes loaded wait for a fresh one that carries the inactive
        // status.
        FetchDataRepository.profiledetailmodel.setValue(null);
        GameCategoriesActivity b = openGame("Active", "1000");
        type(b, R.id.number_betting, "12");
        type(b, R.id.number_amount, "20");
        assertTrue(click(b, R.id.openGameContinue).startsWith("You Betting has been deactivated"));
    }

    @Test
    public void openGameOddInputs() throws Exception {
        // Keeps the controller so the screen can be recreated and later destroyed.
        ActivityController<GameCategoriesActivity> c = Robolectric.buildActivity(GameCategoriesActivity.class, new Intent(context, GameCategoriesActivity.class)
                .putExtra("marketId", "1").putExtra("marketName", "KALYAN MORNING").putExtra("marketStatus", "Active")).setup();
        idleUntil(() -> c.get().findViewById(R.id.number_betting) != null);
        // The recreated screen must build its form again and behave like the first.
        GameCategoriesActivity a = c.recreate().get();
        idleUntil(() -> a.findViewById(R.id.number_betting) != null);
        loaded("1000");
        type(a, R.id.number_betting, "12");
        type(a, R.id.number_amount, "10");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Deleting the only row empties the list, and the screen then asks for an amount.
        row(a, R.id.game_list_recycler, 0, R.id.deleteMultiList).performClick();
        assertEquals("please Enter Amount", click(a, R.id.openGameContinue));
        type(a, R.id.number_betting, "34");
        type(a, R.id.number_betting, "");
        // A single digit makes no pair, so the list stays empty.
        type(a, R.id.number_betting, "5");
        assertEquals("please Enter Amount", click(a, R.id.openGameContinue));
        type(a, R.id.number_betting, "12");
        // Eleven digits is above the int range, and it must end in the wallet message rather than
        // a failure.
        type(a, R.id.number_amount, "12345678901");
        assertEquals("Insufficient Fund on Wallet", click(a, R.id.openGameContinue));
        type(a, R.id.number_amount, "10");
        View go = a.findViewById(R.id.openGameContinue);
        go.performClick();
        // The screen is destroyed while the request runs. The wait on isEnabled expects the button
        // to be disabled until the reply arrives. The bet is still charged, leaving 990.
        c.pause().stop().destroy();
        idleUntil(go::isEnabled);
        assertEquals(990, server.state().balance(member1()));
    }

    @Test
    public void numberFieldSplitsIntoPairs() throws Exception {
        GameCategoriesActivity a = openGame("Active", "1000");
        type(a, R.id.number_amount, "10");
        type(a, R.id.number_betting, "12");
        // A leftover odd digit is ignored: 123 still gives one pair and a total of 10, while
        // 123456 gives three pairs and 30.
        type(a, R.id.number_betting, "123");
        assertEquals("10", text(a, R.id.openGameTotalAmount));
        type(a, R.id.number_betting, "123456");
        assertEquals("30", text(a, R.id.openGameTotalAmount));
    }

    @Test
    public void jodiChecksInOrder() throws Exception {
        // The Close status comes first here too. Then come an empty grid, then the minimum (5 in
        // cell 05), then the balance (2000 in cell 05).
        assertEquals("Betting has been close on today", click(jodi("Close", "1000"), R.id.btn_continitue));
        DelhiMarketDetailActivity a = jodi("Active", "1000");
        assertEquals("please Enter Amount", click(a, R.id.btn_continitue));
        stake("05", "5");
        stake("42", "20");
        assertEquals("Minimum betting amount is 10", click(a, R.id.btn_continitue));
        stake("05", "2000");
        assertEquals("Insufficient Fund on Wallet", click(a, R.id.btn_continitue));
        // None of the rejected attempts may reach the server as a bet.
        assertEquals(0, server.state().list("bets").size());

        member1().addProperty("member_bettingstatus", "Inactive");
        FetchDataRepository.profiledetailmodel.setValue(null);
        // An inactive member is refused with a message that starts with this text.
        assertTrue(click(jodi("Active", "1000"), R.id.btn_continitue).startsWith("You Betting has been deactivated"));
    }
}
