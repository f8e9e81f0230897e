/*
 * Drives the home screen and the screens it opens under Robolectric, against a server whose data
 * each test can edit through server.state() or override per request with server.on(...). Most
 * tests log in, build HomePageActivity and wait until the markets and header texts have loaded.
 * They then click views and check the next started intent, the latest toast or the static lists
 * the screen fills. HomeFragment and HomePageActivity keep loaded data in static fields that are
 * shared by every activity and outlive a test. So clearHomeStatics resets them before each test,
 * and some tests also null other statics by reflection to force a fresh load. Notification paging,
 * language switching, chat rows, market sort order and the Room cache are covered too.
 */
package com.pririDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pririDor.Activity.GameCategoriesActivity;
import com.pririDor.Activity.HomePageActivity;
import com.pririDor.Activity.LoginActivity;
import com.pririDor.Activity.MainActivity;
import com.pririDor.Activity.MarketChartListActivity;
import com.pririDor.Activity.NotificationActivity;
import com.pririDor.Activity.PlayGaliDeshawarActivity;
import com.pririDor.Activity.StarLineMarketActivity;
import com.pririDor.Activity.WalletPageActivity;
import com.pririDor.Activity.WalletReplaceActivity;
import com.pririDor.Chat.ChatActivity;
import com.pririDor.Models.MarketListModel;
import com.pririDor.Mvvm.FetchDataRepository;
import com.pririDor.NavigationPackage.HomeFragment;
import com.pririDor.RoomDatabase.MarketDetailsListTable;
import com.pririDor.RoomDatabase.RoomViewModel;
import com.pririDor.Utils.LanguageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import stubserver.ApiServer;

/** The home screen and what it opens, against the stub server. */
public class HomeJobsTest extends AppTestBase {

    /**
     * Set by openHome or directly by a test; every view helper below reads from it, so it must be
     * assigned before they are called.
     */
    HomePageActivity home;

    /**
     * The statics survive between tests, so a market list or member status left by an earlier test
     * would make the four-row wait or the pending-member checks pass or fail for the wrong reason.
     */
    @Before
    public void clearHomeStatics() throws Exception {
        HomeFragment.marketList = new ArrayList<>();
        HomeFragment.position = 0;
        HomeFragment.mobileNum = HomeFragment.whatsappNumber = null;
        HomePageActivity.member_status = "";
    }

    /**
     * Returns only once the recycler exists with exactly four items (the four markets in the
     * default server data) and the dial number and user name are shown. A test that changes the
     * market count must build the activity itself instead.
     */
    private void openHome(Intent intent) throws Exception {
        home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        idleUntil(() -> home.findViewById(R.id.marketListRecycler) != null && rows().getAdapter().getItemCount() == 4
                && text(R.id.dailNumber).length() > 0 && text(R.id.userNamee).length() > 0);
    }

    /**
     * The cast picks this overload's sibling; a bare null would be ambiguous between the Intent
     * and String versions.
     */
    private void openHome(String member) throws Exception {
        loginAs(member);
        openHome((Intent) null);
    }

    private RecyclerView rows() {
        return home.findViewById(R.id.marketListRecycler);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this throws
     * for an off-screen row; the tests only use rows 0 to 3.
     */
    private View row(int i) {
        return rows().findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private String rowText(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started nothing, which the tests use to assert a refused tap.
     * getNextStartedActivity removes the intent it returns, so each call sees a newer one.
     */
    private Intent clickAndNext(View v) {
        v.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Reads the order the app stored after sorting, not the recycler, so it also works before the
     * rows are drawn.
     */
    private List<String> marketNames() {
        return HomeFragment.marketList.stream().map(MarketListModel::getMarketName).collect(Collectors.toList());
    }

    @Test
    public void afterLoginHomeShowsMemberAdminAndContacts() throws Exception {
        // Logs in through the real login screen so the home screen gets the same intent that login
        // sends.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_num_login)).setText("9876543210");
        ((EditText) login.findViewById(R.id.password_login)).setText("pass1234");
        login.findViewById(R.id.loginBtn).performClick();
        // peek waits without removing the intent, so getNextStartedActivity on the next line still
        // finds it.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        openHome(shadowOf(login).getNextStartedActivity());

        assertEquals("Ravi Kumar", text(R.id.userNamee));
        assertEquals("9876543210", text(R.id.userMobileNumber));
        assertEquals("Available Points :1000", text(R.id.txtWalletBalance));
        assertEquals("₹1000", text(R.id.wallet_balanceToolbar));
        assertEquals("Welcome to the game", text(R.id.txt_hometitle1));
        assertEquals("Play responsibly. Results every day.", text(R.id.txt_hometitle2));
        assertEquals("9000000002", text(R.id.chatWhatsappNumber));
        // The dial and chat-link taps build their intents from the admin contacts loaded by the
        // home screen.
        Intent dial = clickAndNext(home.findViewById(R.id.dailPhoneNumberLinearLayout));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
        Intent whatsapp = clickAndNext(home.findViewById(R.id.linear_layoutWhatsapp));
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("http://api.whatsapp.com/send?phone=+919000000002", whatsapp.getDataString());
        assertEquals("https://telegram.me/stubsupport", clickAndNext(home.findViewById(R.id.layoutTelegram)).getDataString());
        // The member status from the login answer is kept in shared preferences under
        // CustomerDetails.
        assertEquals("Active", context.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerStatus", ""));
    }

    @Test
    public void marketsSortedStoredInRoomAndShownWithoutServer() throws Exception {
        openHome("1");
        // The server lists the markets in another order; the app sorts them by open time (see
        // marketSortByOpenTimeThenName).
        assertEquals(Arrays.asList("KALYAN MORNING", "RAJDHANI DAY", "MILAN DAY", "MAIN BAZAR"), marketNames());
        assertEquals("KALYAN MORNING", rowText(0, R.id.market_name));
        assertEquals("10:00 AM", rowText(0, R.id.market_open_time));
        assertEquals("11:00 AM", rowText(0, R.id.market_close_time));
        assertEquals("789-47-124", rowText(0, R.id.market_winning_number));
        assertEquals("Market Running", rowText(0, R.id.market_betting_status_title));
        // Row 2 is a closed market, so its status title differs from the running row 0.
        assertEquals("Market Closed", rowText(2, R.id.market_betting_status_title));

        AtomicReference<List<MarketDetailsListTable>> stored = new AtomicReference<>();
        // observeForever is used because the test has no lifecycle owner; a size of 1 shows the
        // whole list is stored as a single table row.
        new RoomViewModel((Application) context).getmAllMarketList().observeForever(stored::set);
        idleUntil(() -> stored.get() != null && stored.get().size() == 1);

        // Next start, server gone: the profile and the markets come from Room.
        server.stop();
        // f.set(null, ...) clears static fields, so every MutableLiveData that FetchDataRepository
        // holds is dropped. Without this the new home would reuse the cached values and never
        // reach Room. With the server stopped, Room is then the only source left.
        for (Field f : FetchDataRepository.class.getDeclaredFields()) {
            if (f.getType() == androidx.lifecycle.MutableLiveData.class) f.set(null, null);
        }
        // Emptied so the names checked below can only come from what the second home loaded.
        HomeFragment.marketList = new ArrayList<>();
        openHome((Intent) null);
        assertEquals(Arrays.asList("KALYAN MORNING", "RAJDHANI DAY", "MILAN DAY", "MAIN BAZAR"), marketNames());
        assertEquals("Ravi Kumar", text(R.id.userNamee));
    }

    @Test
    public void marketAnswerWithoutListOrStatusKeepsHomeUp() throws Exception {
        // The first answer is a success with an empty list; the wait below only needs any value
        // delivered to marketlistmodel.
        server.on("getMarketDetailsList", p -> ApiServer.answer("success", ""));
        loginAs("1");
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AtomicBoolean delivered = new AtomicBoolean();
        FetchDataRepository.marketlistmodel.observeForever(list -> delivered.set(true));
        idleUntil(delivered::get);
        // The second answer is an empty object with neither list nor status. The repository is
        // called directly, and the test passes if a "No Any Market" toast appears instead of a
        // crash.
        server.on("getMarketDetailsList", p -> new JsonObject());
        FetchDataRepository.marketListModel();
        idleUntil(() -> "No Any Market".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void marketTapsByStatusAndChart() throws Exception {
        openHome("1");
        // Row 0 is running, so its tap opens the game categories with the market's id, name and
        // status.
        Intent game = clickAndNext(row(0).findViewById(R.id.game_list_linear_layout));
        assertEquals(GameCategoriesActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1", game.getStringExtra("marketId"));
        assertEquals("KALYAN MORNING", game.getStringExtra("marketName"));
        assertEquals("Active", game.getStringExtra("marketStatus"));

        // Row 2 is closed: the tap starts nothing, shows a toast, starts a shake animation and
        // vibrates for 500 ms.
        assertNull(clickAndNext(row(2).findViewById(R.id.game_list_linear_layout)));
        assertEquals("Market is Closed", ShadowToast.getTextOfLatestToast());
        assertTrue(row(2).getAnimation() != null);
        assertEquals(500, shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Row 1 starts no game either, but its toast says betting is closed rather than the
        // market.
        row(1).findViewById(R.id.game_list_linear_layout).performClick();
        assertEquals("Betting Closed", ShadowToast.getTextOfLatestToast());

        // The chart icon of row 3 passes market id 4; only the scheme and the tail of the loaded
        // URL are checked, not the host.
        Intent chart = clickAndNext(row(3).findViewById(R.id.img_graph));
        assertEquals("4", chart.getStringExtra("MarketId"));
        MarketChartListActivity page = Robolectric.buildActivity(MarketChartListActivity.class, chart).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.startsWith("https://") && url.endsWith("chart.php?market_id=4"));
    }

    @Test
    public void homeButtonsForActiveMember() throws Exception {
        openHome("1");
        // The two starline buttons open the same activity with different MarketType extras.
        Intent star = clickAndNext(home.findViewById(R.id.startLineLayout));
        assertEquals(StarLineMarketActivity.class.getName(), star.getComponent().getClassName());
        assertEquals("starline_market", star.getStringExtra("MarketType"));
        assertEquals("starline_market_one", clickAndNext(home.findViewById(R.id.btn_starline2)).getStringExtra("MarketType"));
        assertEquals(PlayGaliDeshawarActivity.class.getName(), clickAndNext(home.findViewById(R.id.roulatteGame)).getComponent().getClassName());
        // Both add-point buttons open the wallet screen with typeId 1, the add-funds page.
        for (int id : new int[]{R.id.layout_addpoint, R.id.btnAddPoint}) {
            Intent add = clickAndNext(home.findViewById(id));
            assertEquals(WalletReplaceActivity.class.getName(), add.getComponent().getClassName());
            assertEquals("1", add.getStringExtra("typeId"));
        }
    }

    @Test
    public void pendingMemberGetsPendingMessage() throws Exception {
        // Member 2 is pending. The second title switches to the pending text only after the status
        // is known, hence the wait.
        openHome("2");
        String pending = "Your account is pending approval. Please contact admin.";
        idleUntil(() -> text(R.id.txt_hometitle2).equals(pending));
        for (int id : new int[]{R.id.startLineLayout, R.id.btn_starline2, R.id.roulatteGame, R.id.layout_addpoint, R.id.btnAddPoint}) {
            // Reset so the toast read below belongs to this button's click and not the one before.
            ShadowToast.reset();
            assertNull(clickAndNext(home.findViewById(id)));
            assertEquals(pending, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pendingMemberTapsBeforeAdminDetails() throws Exception {
        // With the admin details failing, the member status still loads; a tap at that point must
        // start nothing.
        server.on("getAdminDetails", p -> ApiServer.answer("failure", ""));
        loginAs("2");
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        idleUntil(() -> home.findViewById(R.id.roulatteGame) != null && "Pending".equalsIgnoreCase(HomePageActivity.member_status));
        assertNull(clickAndNext(home.findViewById(R.id.roulatteGame)));
    }

    @Test
    public void swipeRefreshReloadsMarketsAndProfile() throws Exception {
        openHome("1");
        // Edits the server data after the first load, so only a reload can show market 2 as active
        // and the balance as 1500.
        server.state().find("markets", "market_id", "2").addProperty("market_status", "Active");
        server.state().member("1").addProperty("member_wallet_balance", 1500);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener is
        // read and onRefresh is called as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.homePageSwipe))).onRefresh();
        idleUntil(() -> "Active".equals(HomeFragment.marketList.get(2).getMarketActiveStatus())
                && text(R.id.txtWalletBalance).equals("Available Points :1500"));
        // A separate wait, because the row is redrawn after the static list has already changed.
        idleUntil(() -> rowText(2, R.id.market_betting_status_title).equals("Market Running"));
        assertEquals("₹1500", text(R.id.wallet_balanceToolbar));
    }

    @Test
    public void notificationsPagedOffersAndWallet() throws Exception {
        openHome("1");
        assertEquals(WalletPageActivity.class.getName(), clickAndNext(home.findViewById(R.id.wallet)).getComponent().getClassName());
        Intent open = clickAndNext(home.findViewById(R.id.notification_icon));
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.list_notification);
        LinearLayout offers = page.findViewById(R.id.offer_list_container);
        // The first page gives 11 items and both offers. Each scroll to the end asks for the next
        // page, so the count goes 11, 21, then 25, where it stops.
        idleUntil(() -> list.getAdapter().getItemCount() == 11 && offers.getChildCount() == 2);
        assertEquals("Deposit bonus", ((TextView) offers.getChildAt(0).findViewById(R.id.tvOfferTitle)).getText().toString());
        int[] expected = {21, 25};
        for (int total : expected) {
            list.scrollBy(0, 100000);
            idleUntil(() -> list.getAdapter().getItemCount() == total);
        }
        list.scrollToPosition(0);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The list runs newest first, so the top row is the highest-numbered notice.
        assertEquals("Notice 25", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notificationtitle)).getText().toString());

        // A member without notifications, and no offers: the default layout shows.
        server.state().list("offers").remove(1);
        server.state().list("offers").remove(0);
        loginAs("2");
        NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        idleUntil(() -> empty.findViewById(R.id.layout_default).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.list_notification).getVisibility());
    }

    @Test
    public void notificationsLoadAgainAfterAnError() throws Exception {
        loginAs("1");
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.list_notification);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // A notification with only an id makes the server answer with an error, shown as the 500
        // toast.
        JsonObject broken = new JsonObject();
        broken.addProperty("notification_id", "x");
        server.state().list("notifications").add(broken);
        list.scrollBy(0, 100000);
        idleUntil(() -> "Server Internal Error (500) - Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        server.state().list("notifications").remove(broken);
        // Scrolls up a little first so the next scroll to the end is a new movement. Reaching 21
        // shows the failed page was asked for again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void updateCheckEndsQuietly() throws Exception {
        openHome("1");
        // Waits until no thread whose name contains the update host is left, meaning the update
        // check has finished. Only then is the missing dialog meaningful.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().contains("updates.example")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(home.isFinishing());
    }

    @Test
    public void languageChoiceSavedAppliedAndKeptAtRestart() throws Exception {
        // Changing the language changes the default Locale for the whole process, so it is
        // restored in finally. The LanguageManager singleton is cleared the same way so no other
        // test inherits it.
        Locale before = Locale.getDefault();
        Field instance = LanguageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            loginAs("1");
            home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            TextView code = home.findViewById(R.id.tv_language_code);
            assertEquals("EN", code.getText().toString());
            code.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog lists every language name in the same order as getAllLanguageNames; item
            // 1 is the one whose code is hi.
            assertEquals(Arrays.asList(LanguageManager.getAllLanguageNames()), Arrays.asList(shadowOf(dialog).getItems()));
            shadowOf(dialog).clickOnItem(1);
            assertEquals("Language changed successfully", ShadowToast.getTextOfLatestToast());
            assertEquals("HI", code.getText().toString());
            assertEquals("hi", context.getResources().getConfiguration().getLocales().get(0).getLanguage());

            // Restart: a fresh process starts at the splash screen, which applies the saved language.
            instance.set(null, null);
            // Puts the resources back to en so a later hi can only come from the saved choice. The
            // assertion below relies on updateLanguage leaving that saved choice as hi.
            LanguageManager.getInstance(context).updateLanguage(context, "en");
            instance.set(null, null);
            MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("hi", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(before);
            instance.set(null, null);
        }
    }

    @Test
    public void chatListsSentAndReceivedApart() throws Exception {
        loginAs("1");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView list = chat.findViewById(R.id.recycler_chat);
        // Waiting for row 1 to have a holder makes sure the rows are laid out before one is read.
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        int[] layouts = {R.layout.row_sent_message_text, R.layout.row_received_message_text, R.layout.row_sent_message_text};
        // The adapter uses the layout id as the view type, so the types show the order: sent,
        // received, sent.
        for (int i = 0; i < 3; i++) assertEquals(layouts[i], list.getAdapter().getItemViewType(i));
        assertEquals("It has been approved", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_message_content)).getText().toString());
    }

    @Test
    public void marketSortByOpenTimeThenName() throws Exception {
        JsonArray markets = server.state().list("markets");
        // Expected order is C, A, D, G, AA, B, E, F. 12:30 AM sorts first and 09:15 AM next, then
        // 12:00 PM. "3 PM" without minutes counts as 15:00, before the two 15:45 entries. Those
        // two carry an "Open-" prefix in either case and tie, so names break the tie (AA before
        // B). E has no time and F an unreadable one, so both go last, by name.
        String[][] times = {{"B", "Open-03:45 PM"}, {"A", "09:15 AM"}, {"C", "12:30 AM"}, {"D", "12:00 PM"},
                {"E", null}, {"F", "soon"}, {"AA", "open-03:45 pm"}, {"G", "3 PM"}};
        // Removed from the highest index down so each index still names an original market.
        markets.remove(3);
        markets.remove(2);
        markets.remove(1);
        markets.remove(0);
        for (String[] t : times) {
            JsonObject m = new JsonObject();
            m.addProperty("market_id", t[0]);
            m.addProperty("market_name", t[0]);
            m.addProperty("market_status", "Active");
            if (t[1] != null) m.addProperty("open_time", t[1]);
            markets.add(m);
        }
        loginAs("1");
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        idleUntil(() -> HomeFragment.marketList.size() == 8);
        assertEquals(Arrays.asList("C", "A", "D", "G", "AA", "B", "E", "F"), marketNames());
    }

    @Test
    public void roomCacheReadsBackTheLatestList() throws Exception {
        RoomViewModel room = new RoomViewModel((Application) context);
        AtomicReference<List<MarketDetailsListTable>> stored = new AtomicReference<>();
        room.getmAllMarketList().observeForever(stored::set);
        Gson gson = new Gson();
        // Gson reads this single-quoted, unquoted-key JSON because fromJson on a string parses
        // leniently.
        List<MarketListModel> first = Arrays.asList(gson.fromJson("{market_id:'1',market_name:'OLD'}", MarketListModel.class));
        List<MarketListModel> second = Arrays.asList(gson.fromJson(
                "{market_id:'7',market_name:'NEW',market_status:'Close',open_time:'10:00 AM',close_time:'11:00 AM',result:'123-6'}", MarketListModel.class));
        room.InsertMarketDetailListTable(new MarketDetailsListTable(first));
        room.InsertMarketDetailListTable(new MarketDetailsListTable(second));
        // Two inserts leave one row holding only the second list, so the cache keeps just the
        // latest.
        idleUntil(() -> stored.get() != null && stored.get().size() > 0 && "NEW".equals(stored.get().get(0).getMarketListModels().get(0).getMarketName()));
        assertEquals(1, stored.get().size());
        // Compared as JSON so every field is checked without relying on an equals method.
        assertEquals(gson.toJson(second), gson.toJson(stored.get().get(0).getMarketListModels()));
    }

    @Test
    public void aSecondHomeScreenObservesTheSameData() throws Exception {
        loginAs("1");
        // The first home is built and never kept; both activities observe the same static data.
        Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity second = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // wallet_balanceToolbar is a static view, set by whichever home was created last.
        idleUntil(() -> "₹1000".equals(HomePageActivity.wallet_balanceToolbar.getText().toString()));
        assertFalse(second.isFinishing());
    }
}
