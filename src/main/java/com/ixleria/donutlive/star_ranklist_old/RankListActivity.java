/*
 * Shows a weekly star leaderboard with paging, plus a header with the signed-in user's own rank.
 * onCreate builds the list, fetches the first page and checks last week's result, which may open
 * BoxOpenActivity. loadRankList appends each page into rankInfos, the same list RankAdapter reads.
 * It advances num_of_item and clears hasMore when a short page arrives, and the load-more listener
 * calls it again for the next page. setRankBgAndTextColor picks a tier badge and colour by rank
 * for both the header and each row, and onResume shows a rules dialog once, gated by a stored
 * flag.
 */
package com.ixleria.donutlive.star_ranklist_old;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.dialog.CommonDialog;
import com.ixleria.donutlive.medal_upgrade.star_ranklist_new.BoxOpenActivity;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.StatusBarUtil;
import com.ixleria.donutlive.util.TextCheckUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_rank_list)
public class RankListActivity extends BaseActivity {
    /**
     * Injected views for the pull-to-refresh container and the list; the fields after it are the
     * header showing the current user's name, stars, message, avatar, decoration and rank badge,
     * filled by loadRankList from the response's userInfo.data.
     */
    @ViewInject(R.id.rank_list_rv_container)
    private PtrClassicFrameLayout rank_list_rv_container;
    @ViewInject(R.id.rank_list_rv)
    private RecyclerView rank_list_rv;
    @ViewInject(R.id.rank_list_my_rank_name)
    private TextView rank_list_my_rank_name;
    @ViewInject(R.id.rank_list_my_rank_star_num)
    private TextView rank_list_my_rank_star_num;
    @ViewInject(R.id.rank_list_my_rank_info)
    private TextView rank_list_my_rank_info;

    @ViewInject(R.id.iv_default_head_icon)
    private ImageView ivHeader;
    @ViewInject(R.id.iv_frog_decorate)
    private ImageView ivDecorate;
    @ViewInject(R.id.rl_me_rank_bg)
    private RelativeLayout rlMeRankBg;
    @ViewInject(R.id.tv_me_rank_num)
    private TextView tvMeRankNum;

    /**
     * One leaderboard row; objectId holds the entry's userId and is compared in onBindViewHolder
     * to find the current user's row, and iconBoxImagePointer is bound as that row's decoration
     * image address.
     */
    class RankInfo{
        private int rank;
        private String headUrl;
        private String name;
        private int starNum;
        private String objectId;
        private String iconBoxImagePointer;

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

        public RankInfo(int rank, String headUrl, String name, int starNum, String objectId,String iconBoxImagePointer) {
            this.rank = rank;
            this.headUrl = headUrl;
            this.name = name;
            this.starNum = starNum;
            this.objectId = objectId;
            this.iconBoxImagePointer = iconBoxImagePointer;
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
    /**
     * Page size; the requested page index is num_of_item / rank_limit, so after 20 rows have been
     * appended the next request asks for page 2.
     */
    private int rank_limit = 10;
    /**
     * Count of rows appended so far, used only to derive the next page index.
     */
    private int num_of_item;
    private ArrayList<RankInfo> rankInfos;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setFullScreellWithStatusBarText(this);
    }

    private RankAdapter rankAdapter;
    private RecyclerAdapterWithHF recyclerAdapterWithHF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting from zero makes the first request ask for page 0. initView must run before
        // loadRankList because the response callback appends to rankInfos and notifies
        // recyclerAdapterWithHF, both created in initView.
        num_of_item = 0;
        initView();
        loadRankList();

        checkLastWeekRankState();

    }

    /**
     * 判断用户上周的排名情况
     */
    private void checkLastWeekRankState() {
        // Any failed guard here (no network, no user, anonymous user, empty id) skips the check
        // silently with no message.
        if(!NetworkUtils.isConnected()){
            return;
        }
        User user = (User) AVUser.getCurrentUser();
        if (user == null ) {
            return;
        }
        if(user.isAnonymous())
            return;
        String objectId = user.getObjectId();
        if(objectId == null || objectId.length()<=0){
            return;
        }
        UserService.leancloudLookUserLastWeekRank(objectId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("获得用户上周排名状况 result==="+s);
                if(s==null || s.length()==0)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    if(code==null)
                        return;
                    if(!code.equals("0"))
                        return;
                    JSONObject data = jsonObject.optJSONObject("data");
                    if(data==null)
                        return;
                    // The defaults mean a response missing these fields opens nothing: hasRank
                    // falls back to false and openBoxLastWeek to true.
                    boolean hasRank = data.optBoolean("hasRank",false);
                    boolean openBoxLastWeek = data.optBoolean("openBoxLastWeek",true);


                    if(hasRank){//有排名
                        if(!openBoxLastWeek){//没开宝箱
                            int rank = data.optInt("rank");
                            // Only ranks 1 to 100 with an unopened box launch the box screen; for
                            // example rank 45 with openBoxLastWeek false opens BoxOpenActivity
                            // with 45, while rank 120 or an opened box does nothing.
                            if(rank>=1&&rank<=100){
                                BoxOpenActivity.openActivityFromRank(RankListActivity.this, rank);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is written before the dialog is shown, so the rules appear only on the first
        // resume while the stored flag stays unset; the dialog cannot be dismissed by back or
        // outside taps.
        if (!(boolean) SPUtil.get(this, "SP_RANK_INFO_HAS_SHOW", false)) {
            SPUtil.putAndApply(this, "SP_RANK_INFO_HAS_SHOW", true);
            CommonDialog dialog = new CommonDialog.Builder(this).setTitle("排行榜规则说明")
                    .setTitleResId(R.style.normalText)
                    .setContent("1、排行榜根据学员当周累积获得星星进\n" +
                    "2、排行进入前100的学员即可展示在榜\n" +
                    "3、每周日晚24时进行结算，排名进入前30的学员" +
                    "可以领取金宝箱；排名31~60的学员可以领取银宝箱" +
                    "；排名61~100的学员可以领取铜宝箱")
                    .setContentResId(R.style.normalText)
                    .setContentGravity(Gravity.LEFT)
                    .setTwoText("知道了")
                    .build();
            dialog.setCancelable(false);
            dialog.show();


        }
    }

    /**
     * Cleared once a page returns fewer than rank_limit rows; after that loadRankList returns
     * immediately, so further load-more gestures fetch nothing.
     */
    private boolean hasMore = true;

    private void loadRankList() {
        // The same user guards as the last-week check apply here, so an anonymous or missing user
        // gets an empty list without a toast.
        if(!hasMore)
            return;
        AVUser avUser = AVUser.getCurrentUser();
        if(avUser==null)
            return;
        if (((User) avUser).isAnonymous()) {
            return;
        }
        String objectId = avUser.getObjectId();
        if (objectId == null || objectId.length() == 0) {
            return;
        }
        // The page index assumes each earlier page delivered exactly rank_limit rows, which holds
        // because any short page ends paging via hasMore.
        UserService.leancloudStarWeekRank(num_of_item / rank_limit, rank_limit, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("拿排行榜的列表信息 result ===== " + s);
                if (s == null || s.length() == 0) {
                    ToastUtils.showLong("加载排行榜失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    if (code == null) {
                        ToastUtils.showLong("加载排行榜失败");
                        return;
                    }
                    // Only code "0" is processed; any other code returns with no toast and leaves
                    // the list unchanged.
                    if (code.equals("0")) {
                        JSONObject userInfo = jsonObject.optJSONObject("userInfo");
                        if(userInfo!=null) {
                            JSONObject data = userInfo.optJSONObject("data");
                            if (data != null) {
                                rank_list_my_rank_name.setText(data.optString("name"));
                                rank_list_my_rank_star_num.setText("" + data.optInt("star"));


                                tvMeRankNum.setText(""+data.optInt("rank"));

                                // fontStar is shown as how many stars the user still needs to pass
                                // the entry above them.
                                int fontStar = data.optInt("fontStar",0);

                                int myRank = data.optInt("rank");
                                int myStar = data.optInt("star",0);
                                setRankBgAndTextColor(rlMeRankBg,tvMeRankNum,myRank);

                                // Zero stars overrides the rank text with "-" even though the
                                // badge tier was already applied from the rank; rank 1 gets
                                // praise; otherwise the gap message uses fontStar, for example
                                // fontStar 5 shows a 5-star shortfall.
                                if(myStar==0){
                                    rank_list_my_rank_info.setText("快去完成练习，和小伙伴们一决高下吧！");
                                    tvMeRankNum.setText("-");
                                }else if(myRank==1){
                                    rank_list_my_rank_info.setText("你是最棒的，加油！");
                                }else{
                                    rank_list_my_rank_info.setText("还差"+fontStar+"颗星星超越前1名");
                                }

                                CommonUtil.displayHead(ivHeader);
                                x.image().bind(ivDecorate, CommonUtil.getDecorateUrl(), CommonUtil.decorateOptions);

                            }
                        }

                        // Rows are appended, never replaced, so each call grows the list; repeated
                        // pages would appear twice.
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data == null) {
                            return;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject rankJson = data.optJSONObject(i);
                           String head =  rankJson.optString("head");
                            String name =  rankJson.optString("name");
                            int star = rankJson.optInt("star");
                            int rank = rankJson.optInt("rank");
                            String userId = rankJson.optString("userId");
                            String iconBoxImagePointer = rankJson.optString("iconBoxImagePointer");
                            rankInfos.add(new RankInfo(rank,head,name,star,userId,iconBoxImagePointer));

                        }
                        // With a page of 10 rows num_of_item becomes 10 and the next request asks
                        // for page 1; a page of 7 sets hasMore false and tells the footer that no
                        // more data follows.
                        num_of_item += data.length();
                        if(data.length()<rank_limit){
                            hasMore = false;
                            rank_list_rv_container.setLoadMoreEnable(true);
                            rank_list_rv_container.loadMoreComplete(false);
                            recyclerAdapterWithHF.notifyDataSetChanged();
                        }else{
                            rank_list_rv_container.setLoadMoreEnable(true);
                            rank_list_rv_container.loadMoreComplete(true);
                            recyclerAdapterWithHF.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showLong("加载排行榜失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showLong("加载排行榜失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                ToastUtils.showLong("加载排行榜失败");
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the load-more
                // footer is always released and reports the current hasMore, even when the request
                // failed.
                rank_list_rv_container.setLoadMoreEnable(true);
                rank_list_rv_container.loadMoreComplete(hasMore);
            }
        });
    }
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        rank_list_rv.setLayoutManager(linearLayoutManager);

        rankInfos = new ArrayList<>();
        rankAdapter = new RankAdapter(RankListActivity.this,rankInfos,rank_list_my_rank_name);
        recyclerAdapterWithHF = new RecyclerAdapterWithHF(rankAdapter);
        rank_list_rv.setAdapter(recyclerAdapterWithHF);


        // Pull-to-refresh only redraws the rows already held and ends at once; it does not fetch
        // new data or reset paging.
        rank_list_rv_container.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                recyclerAdapterWithHF.notifyDataSetChanged();
                rank_list_rv_container.refreshComplete();
            }
        });
        // Each load-more gesture requests the next page; hasMore in loadRankList stops it after
        // the last page.
        rank_list_rv_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadRankList();
            }
        });
    }

    /**
     * xUtils binds this handler to clicks on v_back, which closes the screen.
     */
    @Event(value = {R.id.v_back}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
        }
    }

    /**
     * Holds the same list instance as the activity, so rows appended in loadRankList show up after
     * the wrapping header/footer adapter is notified. The header name view is passed in so binding
     * the current user's row can update it.
     */
    class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private Activity activity;
        private ArrayList<RankInfo> rankInfos;
        private TextView rank_list_my_rank_name;

        public RankAdapter(Activity activity, ArrayList<RankInfo> rankInfos, TextView rank_list_my_rank_name) {
            this.activity = activity;
            this.rankInfos = rankInfos;
            this.rank_list_my_rank_name = rank_list_my_rank_name;
        }

        private RankAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           // View lookups happen once per holder here, so onBindViewHolder only assigns values.
           View view = LayoutInflater.from(activity)
                   .inflate(R.layout.rank_list_rank_item, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            viewHolder.ivHeader = (ImageView) view.findViewById(R.id.iv_default_head_icon);
            viewHolder.ivDecorate = (ImageView) view.findViewById(R.id.iv_frog_decorate);
            viewHolder.rl_me_rank_bg = (RelativeLayout) view.findViewById(R.id.rl_me_rank_bg);

            viewHolder.rank_list_rank_item_name = (TextView) view.findViewById(R.id.rank_list_rank_item_name);
            viewHolder.rank_list_rank_item_star_num = (TextView) view.findViewById(R.id.rank_list_rank_item_star_num);
            viewHolder.tv_me_rank_num = (TextView) view.findViewById(R.id.tv_me_rank_num);
            viewHolder.rank_list_rank_item_bg = (RelativeLayout) view.findViewById(R.id.rank_list_rank_item_bg);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            x.image().bind(itemViewHolder.ivHeader, rankInfos.get(position).getHeadUrl(), CommonUtil.headOptions);
            x.image().bind(itemViewHolder.ivDecorate, rankInfos.get(position).getIconBoxImagePointer(), CommonUtil.decorateOptions);
            itemViewHolder.rank_list_rank_item_name.setText(rankInfos.get(position).getName());
            itemViewHolder.rank_list_rank_item_star_num.setText(""+rankInfos.get(position).getStarNum());
            itemViewHolder.tv_me_rank_num.setText(""+rankInfos.get(position).getRank());

            // The same tier badge and colour logic as the header is applied per row, so list and
            // header badges match for the same rank.
            int rank = rankInfos.get(position).getRank();
            setRankBgAndTextColor(itemViewHolder.rl_me_rank_bg,itemViewHolder.tv_me_rank_num,rank);

            // The current user's id is read on every bind; with no user or an anonymous user it
            // stays empty, so no row is highlighted.
            String userId = "";
            AVUser avUser = AVUser.getCurrentUser();
            if (avUser != null && !((User) avUser).isAnonymous()) {
                userId = ((User) avUser).getObjectId();
            }
            // The matching row also rewrites the header name, so the header follows the name shown
            // in the list once that row is bound.
            if (userId != null && userId.length()>0 && TextCheckUtil.isEqual(userId, rankInfos.get(position).getObjectId())) {
                rank_list_my_rank_name.setText(rankInfos.get(position).getName());
                // The highlight style is set here and the plain style in the else branch; both
                // branches must set the background and star colour, because recycled holders keep
                // whatever the previous row set.
                itemViewHolder.rank_list_rank_item_bg.setBackgroundDrawable(ShapeUtil.createEditTextShape(activity, 11, Color.parseColor("#ffd100"), Color.parseColor("#ffffff"), 16));
                itemViewHolder.rank_list_rank_item_star_num.setTextColor(Color.parseColor("#ff7800"));
            }else{
                ShapeUtil.loadDialogShape(activity,itemViewHolder.rank_list_rank_item_bg,16);
                itemViewHolder.rank_list_rank_item_star_num.setTextColor(Color.parseColor("#878787"));
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it changes as pages are appended, and the
            // adapter is only accurate after a notify call.
            return rankInfos.size();
        }

        /**
         * Plain holder whose fields are filled by onCreateViewHolder; the constructor itself looks
         * nothing up.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private ImageView ivHeader;
            private ImageView ivDecorate;

            private RelativeLayout rl_me_rank_bg;
            private TextView tv_me_rank_num;

            private TextView rank_list_rank_item_name;
            private TextView rank_list_rank_item_star_num;
            private RelativeLayout rank_list_rank_item_bg;
            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }



    /**
     * Tiers by rank: 1 to 30 uses crown0 with the gold colour, 31 to 60 crown1 with silver, 61 to
     * 100 crown2 with bronze, above 100 crown3 with the default colour; for example rank 45 takes
     * the second branch. Rank 0 or below matches no branch and changes nothing, so a recycled row
     * keeps the previous row's badge and colour.
     */
    private void setRankBgAndTextColor(View view,TextView tvRank,int rank) {
        if(rank>0 && rank < 31){
            view.setBackgroundResource(R.mipmap.rank_list_crown0);
            tvRank.setTextColor(getResources().getColor(R.color.jin_color_rank_list));
        }else if(rank > 30 && rank < 61){
            view.setBackgroundResource(R.mipmap.rank_list_crown1);
            tvRank.setTextColor(getResources().getColor(R.color.yin_color_rank_list));
        }else if(rank > 60 && rank < 101){
            view.setBackgroundResource(R.mipmap.rank_list_crown2);
            tvRank.setTextColor(getResources().getColor(R.color.tong_color_rank_list));
        }else if(rank > 100 ){
            view.setBackgroundResource(R.mipmap.rank_list_crown3);
            tvRank.setTextColor(getResources().getColor(R.color.moren_color_rank_list));
        }
    }
}
