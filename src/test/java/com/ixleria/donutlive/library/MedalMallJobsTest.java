/*
 * Robolectric tests of the study streak, medals and ring photo sharing, week-star boxes, the star
 * rank list and the coin mall, checked against the stub server's rows. Setup gets a fresh stub
 * server, grants permissions and signs in u10001 through LibraryJobsTest.signIn. Tests change tom,
 * the live _User row, before opening a screen to set what the server returns, then wait for the
 * app to write back coins, purchases, medals or box openings. Navigation uses follow, item and
 * text from LibraryJobsTest and open, click and png from EntryJobsTest. The seed user starts with
 * 50 coins, which the coin checks count from.
 */
package com.ixleria.donutlive.library;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.TestSupport;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.gold_mall.AboutMeActivity;
import com.ixleria.donutlive.gold_mall.ClickEffectViewGroup;
import com.ixleria.donutlive.gold_mall.GoldMallActivity;
import com.ixleria.donutlive.gold_mall.PurchaseActivity;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.medal_upgrade.InsistStudyActivity;
import com.ixleria.donutlive.medal_upgrade.MedalShareActivity;
import com.ixleria.donutlive.medal_upgrade.PhotoProcessActivity;
import com.ixleria.donutlive.medal_upgrade.RingShareActivity;
import com.ixleria.donutlive.medal_upgrade.star_ranklist_new.BoxOpenActivity;
import com.ixleria.donutlive.medal_upgrade.star_ranklist_new.WeekStarActivity;
import com.ixleria.donutlive.star_ranklist_old.RankListActivity;
import com.ixleria.donutlive.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

import stubserver.Store;
import stubserver.StubServer;

import static com.ixleria.donutlive.entry.EntryJobsTest.click;
import static com.ixleria.donutlive.entry.EntryJobsTest.open;
import static com.ixleria.donutlive.entry.EntryJobsTest.png;
import static com.ixleria.donutlive.library.LibraryJobsTest.follow;
import static com.ixleria.donutlive.library.LibraryJobsTest.item;
import static com.ixleria.donutlive.library.LibraryJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study streak, medals, ring share, week stars and boxes, rank list, gold mall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MedalMallJobsTest {
    /**
     * Stub server for the running test, whose store the assertions read.
     */
    private StubServer server;
    /**
     * The _User row of u10001 by reference: setting fields changes what the app loads, and reading
     * them shows what it wrote.
     */
    private JsonObject tom;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.server();
        TestSupport.grantAll();
        tom = server.data.get("_User", "u10001");
        LibraryJobsTest.signIn("Donut13800000001", "10001");
    }

    @Test
    public void studyStreakShowsTheWeeksAndAGoalsCoinsAreAdded() {
        // Set before the screen opens so it loads these hours.
        tom.addProperty("nowWeekHours", 3.5);
        tom.addProperty("allWeekHours", 10.0);
        InsistStudyActivity a = open(InsistStudyActivity.class);
        TestSupport.waitFor(() -> text(a, R.id.tv_leijishangke).equals("10.0"));
        assertEquals("20", text(a, R.id.tv_jianchixuexi));
        RecyclerView cards = a.findViewById(R.id.rv_insist_task_card);
        cards.scrollToPosition(0);
        TestSupport.runFor(500);
        // After scrolling to the top, the first child is the first goal card.
        View goal1 = cards.getChildAt(0);
        assertEquals("领取奖励 +10", ((TextView) goal1.findViewById(R.id.tv_get_gole_num_reward_no)).getText().toString());
        goal1.findViewById(R.id.ll_reward_no).performClick();
        // Claiming the goal's 10 coins takes the balance from 50 to 60.
        TestSupport.waitFor(() -> tom.get("coin").getAsInt() == 60);
        // The card switches to its rewarded state once the claim is saved.
        TestSupport.waitFor(() -> cards.getChildAt(0).findViewById(R.id.ll_rewarded).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMedalEarnedOnTheHomePageIsSavedAndItsSharePageOpens() throws Exception {
        HomeActivity30 home = open(HomeActivity30.class);
        // Opening home makes the app award medals until the user holds five.
        TestSupport.waitFor(() -> tom.getAsJsonArray("getMedals").size() == 5);
        MedalShareActivity share = follow(home, MedalShareActivity.class);
        // The medal with id 1001 is also saved to the local database.
        TestSupport.waitFor(() -> MedalDBControl.getInstance().getMedalByMedalId("1001") != null);
        String id = share.getIntent().getStringExtra("medalId");
        // The test expects the ring panel only for medal ids beginning with 100.
        assertEquals(id.startsWith("100") ? View.VISIBLE : View.INVISIBLE, share.findViewById(R.id.rl_jiezhi).getVisibility());
    }

    @Test
    public void aRingPutOnAPhotoIsSharedAsThePicture() throws Exception {
        MedalDBModel ring = new MedalDBModel();
        ring.setMedal_tag("1000");
        ring.setMedal_time("2024-05-01");
        // A ring in the local database gives the ring list one entry.
        MedalDBControl.getInstance().add(ring);
        // A picture file written for the test and passed in as the photo path.
        File photo = png("photo.png");
        PhotoProcessActivity a = Robolectric.buildActivity(PhotoProcessActivity.class,
                new Intent().putExtra("path", photo.getAbsolutePath())).setup().get();
        RecyclerView rings = a.findViewById(R.id.rv_ring_icon);
        item(rings, 0).findViewById(R.id.item_medal_item).performClick();
        // Tapping the ring puts it on the photo as an overlay.
        assertEquals(View.VISIBLE, a.findViewById(R.id.drawable_overlay).getVisibility());
        click(a, R.id.btn_progress_over);
        // 3.5 s for the photo with the ring to be processed before the share screen opens.
        TestSupport.runFor(3500);
        RingShareActivity share = follow(a, RingShareActivity.class);
        assertEquals("星球之环", share.getIntent().getStringArrayListExtra("medalNames").get(0));
        click(share, R.id.tv_share);
        // WeChat answers that the picture was shared.
        Robolectric.buildActivity(WXEntryActivity.class).get().onResp(new SendMessageToWX.Resp());
        // The share reward takes the balance from 50 to 60.
        TestSupport.waitFor(() -> tom.get("coin").getAsInt() == 60);
        // The button then reads as already shared.
        TestSupport.waitFor(() -> text(share, R.id.tv_share).equals("已分享"));
    }

    @Test
    public void weekStarsShowAndABoxThatCanBeOpenedGivesItsCoins() {
        // 250 stars for the week, which decide which boxes can be opened.
        tom.addProperty("star", 250);
        // The boxes that can be opened bob without end: frames run only as time is let pass.
        ShadowChoreographer.setPaused(true);
        WeekStarActivity a = open(WeekStarActivity.class);
        TestSupport.waitFor(() -> text(a, R.id.tv_week_star_num2).equals("2"));
        assertEquals("5", text(a, R.id.tv_week_star_num3));
        click(a, R.id.rl_yin);
        // The silver box cannot be opened, so tapping it starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, R.id.rl_tong);
        BoxOpenActivity box = follow(a, BoxOpenActivity.class);
        // Opening the bronze box adds coins and stores one BoxOpen row for the user.
        TestSupport.waitFor(() -> tom.get("coin").getAsInt() > 50);
        assertEquals(1, server.data.where("BoxOpen", "userId", "u10001").size());

        // The same box a second time this week is refused and the screen closes.
        BoxOpenActivity again = Robolectric.buildActivity(BoxOpenActivity.class, box.getIntent()).setup().get();
        // A method reference as the wait condition: done once the screen is finishing.
        TestSupport.waitFor(again::isFinishing);
        // No second row was stored.
        assertEquals(1, server.data.where("BoxOpen", "userId", "u10001").size());
    }

    @Test
    public void rankListListsUsersByStarsWithTheUsersOwnPlace() {
        // Gives the third seed user 30 stars, which puts Lucy first in the list.
        server.data.get("_User", "u10003").addProperty("star", 30);
        RankListActivity a = open(RankListActivity.class);
        RecyclerView list = a.findViewById(R.id.rank_list_rv);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("Lucy", ((TextView) item(list, 0).findViewById(R.id.rank_list_rank_item_name)).getText().toString());
        // The signed-in user's own place.
        assertEquals("2", text(a, R.id.tv_me_rank_num));
        assertEquals("还差18颗星星超越前1名", text(a, R.id.rank_list_my_rank_info));
    }

    @Test
    public void theFirstLoadingGameBoughtShowsInTheEmptyMineTab() {
        // Without its default mark and with the g202 purchase deleted, the user holds no loading
        // game, so the mine tab starts empty.
        server.data.first("Goods", "goodsId", "g200").remove("default");
        server.data.delete("Purchase", server.data.first("Purchase", "goodsId", "g202"));
        PurchaseActivity games = Robolectric.buildActivity(PurchaseActivity.class, new Intent().putExtra("goodsType", 2)).setup().get();
        RecyclerView loading = games.findViewById(R.id.rv_decorate);
        // Three loading games are for sale.
        TestSupport.waitFor(() -> loading.getAdapter() != null && loading.getAdapter().getItemCount() == 3);
        item(loading, 0).findViewById(R.id.rl_buy_loading_btn).performClick();
        // After the purchase, the list shows the mine tab holding just the game bought.
        TestSupport.waitFor(() -> loading.getAdapter().getItemCount() == 1);
        assertEquals("Donut", ((TextView) item(loading, 0).findViewById(R.id.tv_loading_titile)).getText().toString());
    }

    @Test
    public void goldMallSellsGoodsForCoinsAndRefusesWhenTheyAreTooFew() {
        GoldMallActivity mall = open(GoldMallActivity.class);
        RecyclerView types = mall.findViewById(R.id.rv_gold_mall);
        TestSupport.waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 2);
        // The seed balance.
        assertEquals("50", text(mall, R.id.tv_gold_num));
        // A tap on the effect layer draws a circle and seven icons, and each is taken away once it fades.
        ClickEffectViewGroup effect = mall.findViewById(R.id.v_click_effect);
        // A single touch-down at (100, 100) on the effect layer.
        effect.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // One circle and seven icons make 8 children.
        assertEquals(8, effect.getChildCount());
        // 1.6 s lets every one fade and be removed.
        TestSupport.runFor(1600);
        assertEquals(0, effect.getChildCount());
        item(types, 0).findViewById(R.id.rl_mall_item).performClick();
        PurchaseActivity shop = follow(mall, PurchaseActivity.class);
        RecyclerView goods = shop.findViewById(R.id.rv_decorate);
        TestSupport.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        // Neither good is marked as held.
        assertEquals(View.INVISIBLE, item(goods, 0).findViewById(R.id.tv_get_biaoqian).getVisibility());

        item(goods, 1).findViewById(R.id.rl_frame).performClick();
        click(shop, R.id.rl_buy_decorate_btn);
        TestSupport.runFor(1000);
        // The second good costs more than the 50 coins held, so the buy is refused and nothing
        // changes.
        assertEquals(50, tom.get("coin").getAsInt());
        assertEquals("50", text(shop, R.id.tv_gold_num));

        item(goods, 0).findViewById(R.id.rl_frame).performClick();
        click(shop, R.id.rl_buy_decorate_btn);
        // The first good costs 30 coins: 50 minus 30 leaves 20.
        TestSupport.waitFor(() -> text(shop, R.id.tv_gold_num).equals("20"));
        assertEquals(20, tom.get("coin").getAsInt());
        // The user's third Purchase row, after the two seed rows, is the new good g101.
        assertTrue(Store.is(server.data.where("Purchase", "userId", "u10001").get(2), "goodsId", "g101"));
        // The mine tab opens with the decoration bought first and worn, before the one held and the take-off entry.
        TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, item(goods, 0).findViewById(R.id.tv_get_biaoqian).getVisibility());

        // Enough coins for a loading game.
        tom.addProperty("coin", 100);
        item(types, 1).findViewById(R.id.rl_mall_item).performClick();
        PurchaseActivity games = follow(mall, PurchaseActivity.class);
        RecyclerView loading = games.findViewById(R.id.rv_decorate);
        // One loading game is for sale to this user.
        TestSupport.waitFor(() -> loading.getAdapter() != null && loading.getAdapter().getItemCount() == 1);
        item(loading, 0).findViewById(R.id.rl_buy_loading_btn).performClick();
        // Mine: the game bought, the default one and the one held.
        TestSupport.waitFor(() -> loading.getAdapter().getItemCount() == 3);
        assertEquals("Balloon", ((TextView) item(loading, 0).findViewById(R.id.tv_loading_titile)).getText().toString());
        // Buying a loading game also sets it as the user's current one.
        assertTrue(Store.is(tom, "loadingGameId", "g201"));

        AboutMeActivity mine = open(AboutMeActivity.class);
        RecyclerView bought = mine.findViewById(R.id.rv_commodity_classify);
        // The about-me screen lists the two kinds of goods the user has bought, decorations first.
        TestSupport.waitFor(() -> bought.getAdapter() != null && bought.getAdapter().getItemCount() == 2);
        assertEquals("装扮", ((TextView) item(bought, 0).findViewById(R.id.tv_commontidy_classify_title)).getText().toString());
    }
}
