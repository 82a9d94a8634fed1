/*
 * Shows a paged weekly star leaderboard for the signed-in, non-anonymous user, with a card for
 * that user's own rank, medal and progress message. onCreate builds the list and its
 * refresh/load-more container, asks for the first page, and checks whether a last-week reward is
 * waiting. Each page response adds rows to rankInfos, the list that RankAdapter (wrapped in a
 * header/footer adapter) draws, and fills the user's own card. A page shorter than rank_limit
 * clears hasMore, which ends paging. A one-time intro dialog is shown from onResume, and a reward
 * dialog can send the user on to the box-opening screen.
 */
package com.ixleria.donutlive.treasure_box;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.dialog.RankInfoDialog;
import com.ixleria.donutlive.dialog.RankRewardDialog;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_rank_list)
public class RankListActivity extends BaseActivity {

    @ViewInject(R.id.public_header_subtitle)
    private TextView public_header_subtitle;
    @ViewInject(R.id.public_header_title)
    private TextView public_header_title;
    @ViewInject(R.id.rank_list_rv)
    private RecyclerView rank_list_rv;
    @ViewInject(R.id.rank_list_rv_container)
    private PtrClassicFrameLayout rank_list_rv_container;

    /**
     * Rows shown in the list, in the order the server returned them; the same instance is handed
     * to RankAdapter, so rows appended here appear after the wrapper adapter is notified.
     */
    private ArrayList<RankInfo> rankInfos;
    /**
     * Wraps rankAdapter so the pull/load-more container can add header and footer views; change
     * notifications go to this wrapper, not to rankAdapter.
     */
    private RecyclerAdapterWithHF recyclerAdapterWithHF;

    private RankAdapter rankAdapter;

    /*
   * 排行榜信息
   * */
    private int rank_limit = 10;
    @ViewInject(R.id.rank_list_my_rank_name)
    private TextView rank_list_my_rank_name;
    @ViewInject(R.id.rank_list_my_rank_star_num)
    private TextView rank_list_my_rank_star_num;
    @ViewInject(R.id.rank_list_my_rank_rank)
    private TextView rank_list_my_rank_rank;
    @ViewInject(R.id.rank_list_my_rank_medal)
    private ImageView rank_list_my_rank_medal;
    @ViewInject(R.id.rank_list_my_rank_info)
    private TextView rank_list_my_rank_info;

    @ViewInject(R.id.iv_default_head_icon)
    private ImageView ivHeader;
    @ViewInject(R.id.iv_frog_decorate)
    private ImageView ivDecorate;

    /**
     * Count of rows loaded so far, used to compute the next page index; reset to 0 in onCreate.
     */
    private int num_of_item;
    /**
     * Cleared once a page comes back shorter than rank_limit; after that loadRankList returns at
     * once, so no more requests go out.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The offset must be 0 before the first request so that the first page index is 0.
        num_of_item = 0;
        // initView must run before loadRankList, because the callbacks append to rankInfos and
        // notify recyclerAdapterWithHF, both of which initView creates.
        initView();
        loadRankList();
        checkLastWeekRankState();
    }

    /**
     * 查询用户上周排名
     */
    private void checkLastWeekRankState() {
        // With no network the last-week check is skipped without any message; the ranking list
        // itself does not make this check and reports failure through its callbacks instead.
        if(!NetWorkUtils.theNetIsOK(App.ctx)){
            return;
        }
        User user = (User) AVUser.getCurrentUser();
        // Anonymous or missing users have no ranking, so nothing is requested for them.
        if (user != null&&!user.isAnonymous()) {
            String objectId = user.getObjectId();
            if (objectId!=null&&objectId.length()>0) {
                UserService.leancloudLookUserLastWeekRank(objectId, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Debug.e("leancloudLookUserLastWeekRank result==="+result);
                        if (result != null && result.length() != 0) {
                            try {
                                JSONObject json = new JSONObject(result);
                                String code = json.optString("code");
                                if (code != null && code.equals("0")) {
                                    JSONObject data = json.optJSONObject("data");
                                    if (data != null) {
                                        // The defaults are chosen so that a reply missing these
                                        // fields shows no dialog: hasRank defaults to false and
                                        // openBoxLastWeek defaults to true.
                                        boolean hasRank = data.optBoolean("hasRank",false);
                                        boolean openBoxLastWeek = data.optBoolean("openBoxLastWeek",true);
                                        if(hasRank&&!openBoxLastWeek) {
                                            // Declared final so the confirm handler below can
                                            // capture it.
                                            final int rank = data.optInt("rank");
                                            int max = 100;
                                            // Only ranks 1 to 100 earn a reward dialog; for
                                            // example, rank 57 shows it and rank 0 or 101 does
                                            // not.
                                            if (rank >= 1 && rank <= max) {
                                                RankRewardDialog dialog = new RankRewardDialog(RankListActivity.this,new RankRewardDialog.OnButtonClicked() {
                                                    @Override
                                                    public void onConfirmClicked() {
                                                        // Confirming passes the last-week rank to the
                                                        // box-opening screen, which picks the reward from
                                                        // it.
                                                        TreasureBoxOpenActivity.toTreasureBoxOpenActivityByRank(RankListActivity.this, rank);
                                                    }
                                                },rank);
                                                dialog.show();
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged; the user sees nothing.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /*
     * 排行榜信息
     * */
    private void loadMyRank() {

        // Fills the user's own card from a single-user rank request, using a finer medal scale
        // than loadRankList.
        User user = (User) AVUser.getCurrentUser();
        if (user != null&&!user.isAnonymous()) {
            String objectId = user.getObjectId();
            if (objectId == null || objectId.length() == 0) {
                return;
            } else {
                UserService.leancloudLookUserRank(objectId, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Debug.e("leancloudLookUserRank result====="+result);
                        if (result != null && result.length() != 0) {
                            try {
                                JSONObject json = new JSONObject(result);
                                String code = json.optString("code");
                                if(code==null){
                                    ToastUtil.showLongToast("加载排行榜失败");
                                }else if (code.equals("0")) {

                                    JSONObject data = json.optJSONObject("data");
                                    if (data != null) {
                                        new ImageOptions.Builder()
                                                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                                .setCircular(true)
                                                .setCrop(true)
                                                .setUseMemCache(true)
                                                .setFailureDrawableId(R.drawable.home_me_head_default)
                                                .build();
                                        // The head image is loaded by CommonUtil and not from the
                                        // reply data; name, star count and rank come from the
                                        // JSON.
                                        CommonUtil.displayHead(ivHeader);
                                        rank_list_my_rank_name.setText(data.optString("name"));
                                        rank_list_my_rank_star_num.setText("" + data.optInt("star"));
                                        rank_list_my_rank_rank.setText("" + data.optInt("rank"));

                                        int rank = data.optInt("rank");
                                        Debug.e("rank === " + rank);
                                        Debug.e("data === " + data.toString());
                                        // Medal tiers here: ranks 1 to 3 get crown0, 4 to 6
                                        // crown1, 7 to 10 crown2, and above 10 or a missing rank
                                        // (optInt gives 0) crown3; a negative rank leaves the
                                        // image unchanged.
                                        if (rank > 0 && rank < 4) {
                                            rank_list_my_rank_medal.setImageResource(R.mipmap.rank_list_crown0);
                                        } else if (rank > 3 && rank < 7) {
                                            rank_list_my_rank_medal.setImageResource(R.mipmap.rank_list_crown1);

                                        } else if (rank > 6 && rank < 11) {
                                            rank_list_my_rank_medal.setImageResource(R.mipmap.rank_list_crown2);

                                        } else if (rank > 10 || rank == 0) {
                                            rank_list_my_rank_medal.setImageResource(R.mipmap.rank_list_crown3);

                                        }

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //检测是否是第一次进入
        boolean has_show = (Boolean) SPUtil.get(this, "SP_RANK_INFO_HAS_SHOW",false);
        if(!has_show){
            // The flag is saved before the dialog is shown, so leaving the screen with the dialog
            // still open still counts as seen.
            SPUtil.putAndApply(this, "SP_RANK_INFO_HAS_SHOW",true);
            //如果是第一次进入
            RankInfoDialog dialog = new RankInfoDialog(this, new RankInfoDialog.OnButtonClicked() {
                @Override
                public void onConfirmClicked() {

                }
            });
            dialog.show();
        }

    }

    /*
    * 排行榜信息
    * */
    private void loadRankList() {
        // Guards load-more calls that arrive after the last short page.
        if (!hasMore) {
            return;
        }
        User user = (User) AVUser.getCurrentUser();
        if (user != null&&!user.isAnonymous()) {
            String objectId = user.getObjectId();
            if (objectId == null || objectId.length() == 0) {
                return;
            } else {
                // The page index is num_of_item / rank_limit. The offset stays a multiple of
                // rank_limit while hasMore is true, because any shorter page ends paging. For
                // example, after two full pages num_of_item is 20 and page 2 is requested.
                UserService.leancloudStarWeekRank(objectId, num_of_item / rank_limit, rank_limit, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Debug.e("leancloudStarWeekRank result ===== " + result);
                        if (result != null && result.length() != 0) {
                            try {
                                JSONObject json = new JSONObject(result);
                                String code = json.optString("code");
                                if(code==null){
                                    ToastUtil.showLongToast("加载排行榜失败");
                                }else if (code.equals("0")) {
                                    //获取当前用户排行信息
                                    JSONObject userInfo = json.optJSONObject("userInfo");

                                    if (userInfo != null) {
                                        JSONObject data = userInfo.optJSONObject("data");
                                        if (data != null) {
                                            rank_list_my_rank_name.setText(data.optString("name"));
                                            rank_list_my_rank_star_num.setText("" + data.optInt("star"));
                                            rank_list_my_rank_rank.setText("" + data.optInt("rank"));

                                            int fontStar = data.optInt("fontStar", 0);
                                            int rank = data.optInt("rank");
                                            int starNum = data.optInt("star", 0);
                                            // Medal tiers for the weekly list: ranks 1 to 30 get
                                            // crown0, 31 to 60 crown1, 61 to 100 crown2, and above
                                            // 100 or a missing rank (0) crown3. For example, rank
                                            // 45 gives crown1.
                                            if (rank > 0 && rank < 31) {
                                                rank_list_my_rank_medal.setImageResource(R.mipmap.rank_list_crown0);
                                            } else if (rank > 30 && rank < 61) {
                                                rank_list_my_rank_medal.setImageResource(R.mipmap.rank_list_crown1);

                                            } else if (rank > 60 && rank < 101) {
                                                rank_list_my_rank_medal.setImageResource(R.mipmap.rank_list_crown2);

                                            } else if (rank > 100 || rank == 0) {
                                                rank_list_my_rank_medal.setImageResource(R.mipmap.rank_list_crown3);

                                            }

                                            // With no stars the rank text set above is replaced by
                                            // "-", and the message urges the user to practise.
                                            // Rank 1 gets a message of praise. Any other rank
                                            // shows how many stars (fontStar) are still needed to
                                            // pass the user one place above.
                                            if (starNum == 0) {
                                                rank_list_my_rank_info.setText("快去完成练习，和小伙伴们一决高下吧！");
                                                rank_list_my_rank_rank.setText("-");
                                            } else if (rank == 1) {
                                                rank_list_my_rank_info.setText("你是最棒的，加油！");
                                            } else {
                                                rank_list_my_rank_info.setText("还差" + fontStar + "颗星星超越前1名");

                                            }

                                            CommonUtil.displayHead(ivHeader);
                                            // The decoration overlay is loaded from CommonUtil's
                                            // URL and options, on top of the head image.
                                            x.image().bind(ivDecorate,CommonUtil.getDecorateUrl(),CommonUtil.decorateOptions);

                                        }
                                    }

                                    //获取排行榜
                                    JSONArray data = json.optJSONArray("data");
                                    if (data != null) {
                                        // Missing fields in a row become "" or 0 through the opt
                                        // getters instead of throwing.
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject rankJson = data.optJSONObject(i);
                                            String headUrl = rankJson.optString("head");
                                            String name = rankJson.optString("name");
                                            int starNum = rankJson.optInt("star");
                                            int rank = rankJson.optInt("rank");
                                            String objectId = rankJson.optString("userId");
                                            String iconBoxImagePointer = rankJson.optString("iconBoxImagePointer");

                                            rankInfos.add(new RankInfo(rank, headUrl, name, starNum, objectId, iconBoxImagePointer));
                                        }
                                        // The offset advances by the rows actually received, so a
                                        // short page leaves it off a multiple of rank_limit.
                                        // Paging stops at that point, so that offset is never used
                                        // for a request.
                                        num_of_item = num_of_item + data.length();
                                        // A short page means the server has no more rows. For
                                        // example, 27 rows in total arrive as pages of 10, 10 and
                                        // 7; the third page sets hasMore to false.
                                        if (data.length() < rank_limit) {
                                            hasMore = false;
                                            // Both branches keep load-more enabled, pass the new
                                            // hasMore state to the footer, and redraw the list so
                                            // the appended rows appear.
                                            rank_list_rv_container.setLoadMoreEnable(true);
                                            rank_list_rv_container.loadMoreComplete(false);
                                            recyclerAdapterWithHF.notifyDataSetChanged();
                                        } else {
                                            rank_list_rv_container.setLoadMoreEnable(true);
                                            rank_list_rv_container.loadMoreComplete(true);
                                            recyclerAdapterWithHF.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse failure after some rows were appended keeps those rows,
                                // but num_of_item is not advanced for them.
                                ToastUtil.showLongToast("加载排行榜失败");
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showLongToast("加载排行榜失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network failures keep the current rows and offset, so the next load-more
                        // asks for the same page again.
                        ToastUtil.showLongToast("加载排行榜失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        ToastUtil.showLongToast("加载排行榜失败");
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel. It re-enables load-more and reports
                        // hasMore, so the footer stops its loading state even when onSuccess
                        // returned early.
                        rank_list_rv_container.setLoadMoreEnable(true);
                        rank_list_rv_container.loadMoreComplete(hasMore);
                    }
                });
            }
        }
    }

    private void initView() {
        public_header_title.setText("排行榜");
        public_header_subtitle.setText("每周日晚24时结算");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The ranking is a single vertical list.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rank_list_rv.setLayoutManager(layoutManager);
        rankInfos = new ArrayList<>();
        // The adapter shares rankInfos by reference, so appending to it is how the callbacks feed
        // the list.
        rankAdapter = new RankAdapter(this, rankInfos, rank_list_my_rank_name);
        recyclerAdapterWithHF = new RecyclerAdapterWithHF(rankAdapter);
        rank_list_rv.setAdapter(recyclerAdapterWithHF);

        // Pull-to-refresh does not fetch again; it only redraws the rows already loaded and closes
        // the refresh header at once.
        rank_list_rv_container.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                recyclerAdapterWithHF.notifyDataSetChanged();
                rank_list_rv_container.refreshComplete();
            }

        });
        // Reaching the end of the list asks for the next page; loadRankList ignores the call once
        // hasMore is false.
        rank_list_rv_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadRankList();

            }
        });
    }

    /**
     * The annotation routes clicks on the header back button to this private method.
     */
    @Event(value = {R.id.public_header_back_btn}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.public_header_back_btn:
                // Back simply closes the screen; no state is saved.
                finish();
                break;
        }

    }


    /**
     * Holds one leaderboard row as parsed from the page reply: its rank, head image URL, name,
     * star count, the user id (stored as objectId) and iconBoxImagePointer, all passed through
     * unchanged from the JSON.
     */
    class RankInfo {
        private int rank;
        private String headUrl;
        private String name;
        private int starNum;
        private String objectId;
        private String iconBoxImagePointer;

        /**
         * Values are stored as given; fields missing from the JSON arrive as "" or 0.
         */
        public RankInfo(int rank, String headUrl, String name, int starNum, String objectId, String iconBoxImagePointer) {
            this.rank = rank;
            this.headUrl = headUrl;
            this.name = name;
            this.starNum = starNum;
            this.objectId = objectId;
            this.iconBoxImagePointer = iconBoxImagePointer;
        }

        public String getIconBoxImagePointer() {
            return iconBoxImagePointer;
        }

        public void setIconBoxImagePointer(String iconBoxImagePointer) {
            this.iconBoxImagePointer = iconBoxImagePointer;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStarNum() {
            return starNum;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }
    }

}
