/*
 * Shows a study progress screen with a weekly progress circle, a row of past weeks, a swipeable
 * row of hour-goal mission cards and a three-column grid of six medals. onCreate binds the views,
 * builds the six medal entries and their adapter, then asks RingAndMedalService for the screen
 * data. A parsed response with code 0 goes to bindData, which fills every section, marks the
 * medals the server reports and passes them to MedalUtil. On a network error or cancellation,
 * loadLocalData instead fills the totals, the week's progress and the medals from CommonUtil and
 * the local medal table, and the history and mission rows get no adapters. Tapping an unclaimed
 * reward on a finished card calls getCoin, which on success flips that mission to rewarded and
 * redraws the cards.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.ixleria.donutlive.db.avservice.RingAndMedalService;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.business.MedalUtil;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class InsistStudyActivity extends BaseActivity {


    @BindView(R.id.btn_mubiao)
    Button btnMubiao;
    @BindView(R.id.progress_five_hour_insist)
    ProgressCircleNumber progressFiveHourInsist;
    @BindView(R.id.tv_this_week)
    TextView tvThisWeek;
    @BindView(R.id.ll_wushuju)
    LinearLayout llWushuju;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.rv_insist_task_card)
    RecyclerViewPager rvInsistTaskCard;
    @BindView(R.id.rv_xunzhang_insit_study)
    RecyclerView rvXunzhangInsitStudy;
    @BindView(R.id.line_insist_study)
    View lineInsistStudy;
    @BindView(R.id.tv_leijishangke)
    TextView tvLeijishangke;
    @BindView(R.id.tv_jianchixuexi)
    TextView tvJianchixuexi;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    /**
     * Last parsed server response; its payload goes into data, which bindData reads every section
     * from.
     */
    private InsistStudyBean insistStudyBean;
    private InsistStudyBean.DataBean data;
    private List<InsistStudyBean.DataBean.HistoryTimeBean> historyTime;
    private InsistStudyBean.DataBean.NowWeekDataBean nowWeekData;
    /**
     * Starts as an empty list; bindData replaces it with the server's missions, and getCoin later
     * edits entries in place by position.
     */
    private List<InsistStudyBean.DataBean.MissionBean> mission = new ArrayList<>();
    private InsistAdapter insistAdapter;
    /**
     * Hours counted toward the missions, set from the response in bindData; every unfinished card
     * shows this same value.
     */
    private double curentHours;
    private List<MedalUtil.MedalSimpleBean> onlineMedals;

    /**
     * State of one medal cell: the id used as the key into MedalUtil's icon and name maps, the
     * date it was earned, and whether it has been earned. toString only feeds the log line.
     */
    public class MedalXunzhang {
        public String medalId = "";
        public String time = "";
        public boolean isGet = false;

        @Override
        public String toString() {
            return "\nmedalId=" + medalId + " time=" + time + " isGet=" + isGet;
        }
    }

    /**
     * Fixed at six entries by initView; loadLocalData and bindData only set isGet and time on
     * entries with matching ids and never add or remove entries.
     */
    ArrayList<MedalXunzhang> myMedals = new ArrayList<>();
    private MedalAdapter medalAdapter;

    /**
     * Starts this screen from another activity with a plain intent and no extras.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, InsistStudyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insist_study);
        // The layout must be set and the views bound before initView touches them. initView must
        // also create medalAdapter before loadData, because both load paths end by notifying it.
        ButterKnife.bind(this);
        publicHeaderTitle.setText("坚持学习");
        initView();
        loadData();
    }

    private void initView() {
        rvXunzhangInsitStudy.setNestedScrollingEnabled(false);
        rvHistory.setNestedScrollingEnabled(false);
        rvInsistTaskCard.setNestedScrollingEnabled(false);
        // Clearing first keeps the list at six entries even if initView runs again.
        myMedals.clear();
        // Builds ids by prefixing the index with "000", giving "0000" through "0005"; these are
        // the only ids that the matching loops in loadLocalData and bindData can mark as earned.
        for (int i = 0; i < 6; i++) {
            MedalXunzhang medal = new MedalXunzhang();
            medal.medalId = "000" + i;
            myMedals.add(medal);

        }
        LogUtil.e("myMedals.toString()=" + myMedals.toString());
        // Three columns, so the six medals fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvXunzhangInsitStudy.setLayoutManager(gridLayoutManager);
        medalAdapter = new MedalAdapter();
        rvXunzhangInsitStudy.setAdapter(medalAdapter);
    }

    private void loadData() {
        // The loading dialog is shown here and dismissed only in onFinished.
        showLoadingDialog(this, true);
        RingAndMedalService.getInsistStudyData(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("坚持学习页面数据result=" + result);
                Gson gson = new Gson();
                insistStudyBean = gson.fromJson(result, InsistStudyBean.class);
                // A non-zero code shows the server's message and, unlike the failure paths, does
                // not fall back to local data.
                if (insistStudyBean.getCode() == 0) {
                    data = insistStudyBean.getData();
                    bindData();
                } else {
                    ToastUtils.showLong(insistStudyBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showLong("网络加载失败!");
                // Network failures and cancellations both switch to locally stored values, so the
                // page still shows totals and medals.
                loadLocalData();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ToastUtils.showLong("网络加载失败!");
                loadLocalData();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after the success, error or cancel callback, so the
                // dialog closes on every outcome.
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Fills the screen without the server: the two totals and the week's hours come from
     * CommonUtil, and earned medals come from the local medal table. The week's hours are read
     * through getNowWeekHours, the counterpart of the setNowWeekHours call in bindData.
     */
    private void loadLocalData() {
        tvJianchixuexi.setText("" + CommonUtil.getTotalStudyDay());

        tvLeijishangke.setText("" + CommonUtil.getAllWeekHours());

        double nowWeekHours = CommonUtil.getNowWeekHours();
        // Progress is hours times ten, truncated: 3.46 hours gives 34.
        int progress = (int) (nowWeekHours * 10);
        progressFiveHourInsist.setCurrentProgress(progress);

        try {
            List<MedalDBModel> allMedal = MedalDBControl.getInstance().getAllMedal();
            for (int i = 0; i < allMedal.size(); i++) {
                String medal_tag = allMedal.get(i).getMedal_tag();
                String medal_time = allMedal.get(i).getMedal_time();

                // A row counts as earned only if its tag starts with "000" and it has a non-empty
                // time. A tag outside "0000" to "0005" passes this test but matches no entry
                // below.
                if (medal_tag.startsWith("000") && !ObjectUtils.isEmpty(medal_time)) {
                    for (int j = 0; j < myMedals.size(); j++) {
                        if (medal_tag.equals(myMedals.get(j).medalId)) {
                            myMedals.get(j).isGet = true;
                            myMedals.get(j).time = medal_time;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure reading the table is only printed; the medals keep their current state,
            // and the grid is still refreshed below.
            e.printStackTrace();
        }
        medalAdapter.notifyDataSetChanged();
    }


    /**
     * Requires data to hold the week data and the history, mission and medal lists, since each is
     * read directly. historyTime and mission are assigned before their adapters are attached,
     * because the adapters read those fields for their item counts.
     */
    private void bindData() {
        curentHours = data.getMissionHours();
        nowWeekData = data.getNowWeekData();
        String timeStr = nowWeekData.getTimeStr();
        tvThisWeek.setText(timeStr);
        int progress = (int) (nowWeekData.getHours() * 10);
        progressFiveHourInsist.setCurrentProgress(progress);
        // Stores this week's hours so that loadLocalData can show them after a later failed load.
        CommonUtil.setNowWeekHours(nowWeekData.getHours());

        historyTime = data.getHistoryTime();
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvHistory.setLayoutManager(historyLayoutManager);
        HistoryAdapter historyAdapter = new HistoryAdapter();
        rvHistory.setAdapter(historyAdapter);

        mission = data.getMission();
        LinearLayoutManager insistLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvInsistTaskCard.setLayoutManager(insistLayoutManager);
        // Tells the pager that its own size does not change with the adapter's contents, so
        // changes to the items need no new layout pass of the pager.
        rvInsistTaskCard.setHasFixedSize(true);
        insistAdapter = new InsistAdapter();
        rvInsistTaskCard.setAdapter(insistAdapter);
        // Opens on the last mission card; with four missions it starts at position 3.
        rvInsistTaskCard.scrollToPosition(mission.size() - 1);


        int totalDay = data.getTotalDay();
        double countHour = data.getCountHour();
        tvJianchixuexi.setText(totalDay + "");
        tvLeijishangke.setText(countHour + "");

        // 标记服务端返回的已获得勋章,并保存到本地数据库
        onlineMedals = data.getGetMedals();
        // Marks each server medal whose id matches a grid entry; if the server lists an id twice,
        // the later entry's time wins.
        for (int i = 0; i < onlineMedals.size(); i++) {
            String medalId = onlineMedals.get(i).medalId;
            if (medalId.startsWith("000")) {
                for (int j = 0; j < myMedals.size(); j++) {
                    if (medalId.equals(myMedals.get(j).medalId)) {
                        myMedals.get(j).isGet = true;
                        myMedals.get(j).time = onlineMedals.get(i).time;
                    }
                }
            }

        }
        // The whole server list is passed to MedalUtil, including ids that the grid ignores.
        MedalUtil.save2MedalDB(onlineMedals);

        LogUtil.e("myMedals.toString()=" + myMedals.toString());
        medalAdapter.notifyDataSetChanged();

    }

    /**
     * Horizontal row of past weeks, one item per entry of historyTime. It reads the activity's
     * field directly, so replacing that list needs a notify call before the row shows the change.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

        @Override
        public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InsistStudyActivity.this).inflate(R.layout.item_history_insist_study, parent, false);
            return new HistoryHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryHolder holder, int position) {
            InsistStudyBean.DataBean.HistoryTimeBean historyTimeBean = historyTime.get(position);
            String timeStr = historyTimeBean.getTimeStr();
            // Same tenths scaling as the weekly circle: 4.5 hours becomes 45.
            int progress = generateProgress(historyTimeBean.getHours());
            holder.tvDataStr.setText(timeStr);
            holder.progressHistoryInsist.setCurrentProgress(progress);

        }

        @Override
        public int getItemCount() {
            return historyTime.size();
        }

        public class HistoryHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.progress_history_insist)
            ProgressCircleNumber progressHistoryInsist;
            @BindView(R.id.tv_data_str)
            TextView tvDataStr;

            public HistoryHolder(View itemView) {
                super(itemView);
                // Binding in the constructor fills the view fields once per inflated row, before
                // any onBindViewHolder call uses them.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Mission cards backed by the shared mission list. Each card shows either the finished face or
     * the in-progress face, chosen by the mission's achieve flag.
     */
    class InsistAdapter extends RecyclerView.Adapter<InsistAdapter.InsistHolder> {

        @Override
        public InsistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InsistStudyActivity.this).inflate(R.layout.item_task_card_insist_study, parent, false);
            return new InsistHolder(view);
        }

        @Override
        public void onBindViewHolder(InsistHolder holder, final int position) {
            final InsistStudyBean.DataBean.MissionBean missionBean = mission.get(position);
            String achieve = missionBean.getAchieve();
            final int goal = missionBean.getGoal();
            final int coin = missionBean.getCoin();

            // The match ignores case; any other value, including null, shows the in-progress face.
            if ("yes".equalsIgnoreCase(achieve)) {
                holder.rlAchieved.setVisibility(View.VISIBLE);
                // INVISIBLE hides the other face but keeps its layout space instead of removing
                // it.
                holder.rlAchievedNo.setVisibility(View.INVISIBLE);

                if ("yes".equalsIgnoreCase(missionBean.getReward())) {
                    holder.llRewarded.setVisibility(View.VISIBLE);
                    holder.llRewardNo.setVisibility(View.INVISIBLE);
                    String s = "已获得 " + coin + " ";
                    holder.tvGetGoleNumRewarded.setText(s);
                } else {
                    holder.llRewarded.setVisibility(View.INVISIBLE);
                    holder.llRewardNo.setVisibility(View.VISIBLE);
                    String s = "领取奖励 +" + coin ;
                    holder.tvGetGoleNumRewardNo.setText(s);
                    // The click captures goal, coin and the bound position; getCoin later uses the
                    // position to find the mission to mark as rewarded.
                    holder.llRewardNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getCoin(goal, coin, position);
                        }
                    });
                }
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/FZZYJW.TTF");
                holder.tvAchievedTime.setTypeface(typeface);
                String s = "已完成" + goal + "小时";
                holder.tvAchievedTime.setText(s);
                String completeDate = missionBean.getCompleteDate();
                holder.tvCompleteDate.setText(completeDate);

            } else {
                holder.rlAchieved.setVisibility(View.INVISIBLE);
                holder.rlAchievedNo.setVisibility(View.VISIBLE);

                String s = "—— 目标" + goal + "小时 ——";
                holder.tvGoalHours1.setText(s);
                int missionCount = missionBean.getMissionCount();
                // A count of -1 hides the people line; any other value, including 0, is shown.
                if (missionCount != -1) {
                    holder.tvMissionPeopleCount.setVisibility(View.VISIBLE);
                    String s1 = missionCount + "人已达到";
                    holder.tvMissionPeopleCount.setText(s1);
                } else {
                    holder.tvMissionPeopleCount.setVisibility(View.INVISIBLE);
                }


                holder.tvCurrentHours.setText("" + curentHours);
                holder.tvGoalHours.setText("" + goal);
                // Bar max and progress both use tenths of an hour: goal 5 with 2.37 hours gives
                // max 50 and progress 23.
                int progress = (int) (curentHours * 10);
                holder.pbTimeTask.setMax(goal * 10);
                holder.pbTimeTask.setProgress(progress);
                holder.tvGetGoleNumWill.setText("完成目标奖励 " + coin + " ");


            }

        }

        @Override
        public int getItemCount() {
            return mission.size();
        }

        public class InsistHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_get_gole_num_rewarded)
            TextView tvGetGoleNumRewarded;
            @BindView(R.id.ll_rewarded)
            LinearLayout llRewarded;
            @BindView(R.id.tv_get_gole_num_reward_no)
            TextView tvGetGoleNumRewardNo;
            @BindView(R.id.ll_reward_no)
            LinearLayout llRewardNo;
            @BindView(R.id.tv_complete_date)
            TextView tvCompleteDate;
            @BindView(R.id.rl_achieved)
            RelativeLayout rlAchieved;
            @BindView(R.id.tv_mission_people_count)
            TextView tvMissionPeopleCount;
            @BindView(R.id.tv_current_hours)
            TextView tvCurrentHours;
            @BindView(R.id.tv_goal_hours)
            TextView tvGoalHours;
            @BindView(R.id.ll_tv_fake_bar)
            LinearLayout llTvFakeBar;
            @BindView(R.id.pb_time_task)
            ProgressBar pbTimeTask;
            @BindView(R.id.tv_get_gole_num_will)
            TextView tvGetGoleNumWill;
            @BindView(R.id.rl_achieved_no)
            RelativeLayout rlAchievedNo;
            @BindView(R.id.rL_task_card_item)
            RelativeLayout rLTaskCardItem;
            @BindView(R.id.tv_achieved_time)
            TextView tvAchievedTime;
            @BindView(R.id.tv_goal_hours1)
            TextView tvGoalHours1;

            public InsistHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }

    /**
     * The header back view closes the screen; the other button opens OneThousandIntroduceActivity.
     */
    @OnClick({R.id.public_header_back, R.id.btn_mubiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                finish();
                break;
            case R.id.btn_mubiao:
                OneThousandIntroduceActivity.openActivity(this);
                break;
        }
    }

    /**
     * Asks the server to pay the coins for one mission goal. Only a reply with code 0 marks the
     * mission at position as rewarded and redraws all cards, which swaps its claim row for the
     * rewarded row. The server's msg is shown for any parsed reply, and a reply that is not valid
     * JSON is only printed.
     */
    private void getCoin(int goal, int coin, final int position) {
        RingAndMedalService.getTimeTask(goal, coin, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获取奖励result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        // position is the one captured when the card was bound, so this relies on
                        // the mission list not having been replaced since then.
                        InsistStudyBean.DataBean.MissionBean missionBean = mission.get(position);
                        missionBean.setReward("yes");
                        mission.set(position, missionBean);
                        insistAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.showShort(jsonObject.optString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures only show a toast; the card keeps its claim row, so the user can tap
                // again.
                ToastUtils.showShort("领取金币失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ToastUtils.showShort("领取金币失败!");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Turns hours into tenths, truncating: 1.25 becomes 12.
     */
    private int generateProgress(double hours) {
        return (int) (hours * 10);
    }

    //勋章的adapter
    class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.ItemViewHolder> {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(InsistStudyActivity.this)
                    .inflate(R.layout.item_medal_xunzhang, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            final MedalXunzhang medalXunzhang = myMedals.get(position);
            // Icon and name come from MedalUtil's maps keyed by the medal id, so each of the six
            // ids needs an entry in both maps.
            holder.itemIcon.setBackgroundResource(MedalUtil.medalIconMap.get(medalXunzhang.medalId));
            holder.itemMedalName.setText(MedalUtil.medalCondittionMap.get(medalXunzhang.medalId));
            // Earned medals drop the mask and show their date only when one is stored; unearned
            // medals keep the mask and hide the date.
            if (medalXunzhang.isGet) {
                holder.itemIconMask.setVisibility(View.INVISIBLE);
                if (ObjectUtils.isEmpty(medalXunzhang.time)) {
                    holder.itemMedalDate.setVisibility(View.INVISIBLE);
                } else {
                    holder.itemMedalDate.setVisibility(View.VISIBLE);
                    holder.itemMedalDate.setText(medalXunzhang.time);
                }
            } else {
                holder.itemIconMask.setVisibility(View.VISIBLE);
                holder.itemMedalDate.setVisibility(View.INVISIBLE);
            }

            // Only earned medals open MedalShareActivity with their id; the others just show a
            // toast.
            holder.itemMedalItem.setOnClickListener(view -> {
                if (medalXunzhang.isGet) {
                    MedalShareActivity.openActivity(InsistStudyActivity.this, medalXunzhang.medalId);
                } else {
                    ToastUtils.showShort("还未获得此勋章哦!");
                }

            });


        }

        @Override
        public int getItemCount() {
            return myMedals.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_icon)
            ImageView itemIcon;
            @BindView(R.id.item_icon_mask)
            ImageView itemIconMask;
            @BindView(R.id.item_medal_item)
            RelativeLayout itemMedalItem;
            @BindView(R.id.item_medal_name)
            TextView itemMedalName;
            @BindView(R.id.item_medal_date)
            TextView itemMedalDate;

            public ItemViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
