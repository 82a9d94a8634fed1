/*
 * Fills a profile screen with the user's name, avatar, counters and three badges, and routes taps
 * on its rows to other screens. When the fragment becomes visible, fragmentVisible shows the first
 * cached user row (only while isFirstLoader is true) and then starts loadMeData. That request's
 * callback writes the server values to the views and back into the cached row. Any failure, cancel
 * or non-1 code sends control to loadLocalMeData, which reads CommonUtil values and hides the
 * badges. Both view-writing paths return early when the inherited unbinder is null. onFinished
 * clears isFirstLoader, so later visits skip the cached row and show the previous values until the
 * new response arrives.
 */
package com.ixleria.donutlive.home30;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.course.detail.CourseCalendarActivity;
import com.ixleria.donutlive.course.report.StatisticsActivity;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.feedback.FeedbackActivity;
import com.ixleria.donutlive.modify_info.ModifyInfoActivity;
import com.ixleria.donutlive.mymessage.KooleanLoginUtil;
import com.ixleria.donutlive.mymessage.MyMessageActivity;
import com.ixleria.donutlive.setting.SettingActivity;
import com.ixleria.donutlive.stage_evaluation.AllEvaluationActivity;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.business.SysKooleanInfoUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class MeFragment30 extends ViewPagerBaseFragment {

    @BindView(R.id.tv_jieduanceping_xiaoxi)
    TextView tvJieduancepingXiaoxi;
    @BindView(R.id.tv_wodekebiao_xiaoxi)
    TextView tvWodekebiaoXiaoxi;
    @BindView(R.id.tv_zuoyebaogao_xiaoxi)
    TextView tvZuoyebaogaoXiaoxi;
    @BindView(R.id.tv_jifenduihuan_xiaoxi)
    TextView tvJifenduihuanXiaoxi;
    @BindView(R.id.tv_wodexiaoxi_xiaoxi)
    TextView tvWodexiaoxiXiaoxi;
    @BindView(R.id.tv_wodexieyi_xiaoxi)
    TextView tvWodexieyiXiaoxi;
    @BindView(R.id.tv_yijianfankui_xiaoxi)
    TextView tvYijianfankuiXiaoxi;
    @BindView(R.id.tv_shezhi_xiaoxi)
    TextView tvShezhiXiaoxi;
    @BindView(R.id.iv_user_icon_me)
    ImageView ivUserIconMe;
    @BindView(R.id.tv_user_name_me)
    TextView tvUserNameMe;
    @BindView(R.id.tv_week_star_num_me)
    TextView tvWeekStarNumMe;
    @BindView(R.id.tv_coin_num_me)
    TextView tvCoinNumMe;
    @BindView(R.id.tv_insist_study_me)
    TextView tvInsistStudyMe;
    @BindView(R.id.tv_total_read_me)
    TextView tvTotalReadMe;
    @BindView(R.id.tv_all_week_hours_me)
    TextView tvAllWeekHoursMe;
    @BindView(R.id.ll_jifenduihuan)
    LinearLayout llJifenduihuan;
    @BindView(R.id.ll_jieduanceping)
    LinearLayout llJieduanceping;
    @BindView(R.id.ll_zuoyebaogao)
    LinearLayout llZuoyebaogao;
    @BindView(R.id.ll_wodexieyi)
    LinearLayout llWodexieyi;
    @BindView(R.id.ll_wodekebiao)
    LinearLayout llWodekebiao;
    @BindView(R.id.ll_yijianfankui)
    LinearLayout llYijianfankui;
    @BindView(R.id.ll_wodexiaoxi)
    LinearLayout llWodexiaoxi;
    @BindView(R.id.ll_shezhi)
    LinearLayout llShezhi;
    @BindView(R.id.ll_tuijianyouli)
    LinearLayout llTuijianyouli;
    @BindView(R.id.rl_user_icon_me)
    RelativeLayout rlUserIconMe;
    /**
     * True until the first getMeInfo callback finishes, whatever its outcome. It makes the cached
     * database row appear only before any network result has been received.
     */
    boolean isFirstLoader=true;

    @Override
    protected int getLayoutId() {
        return R.layout.home_me30;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called from onCreate, so it runs once per fragment instance rather than on every
        // visibility change that fragmentVisible handles.
        SysKooleanInfoUtil.starSyschronization(myActivity);//同步多宝币学习时长学习天数信息
    }

    @Override
    protected void fragmentVisible() {
        try {
            // The cached row is shown first so the screen has values while the request is in
            // flight. The try only covers exceptions thrown synchronously by these two calls;
            // callback errors are handled inside loadMeData.
            if(isFirstLoader) {
                visibleBaseData();
            }
            loadMeData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //本地缓存读取
    private void visibleBaseData() {
        try{
            // Only the first stored user is read; with no row, the views keep whatever text they
            // already had.
            UserDBModel userDBModel  = UserDBControl.getInstance().findFirstUser();
            if(userDBModel!=null){
                if(userDBModel.getHeadImageURL()!=null){
                    // The URL is only tested for null; it is not passed in, so displayHead chooses
                    // the image itself.
                    CommonUtil.displayHead(ivUserIconMe);
                }
                String userEngName = userDBModel.getEnglishName();
                if(userEngName!=null){
                    tvUserNameMe.setText(userEngName);
                }
                int starWeek = userDBModel.getStarWeek();
                // Appending "" turns each number into its decimal text, for example a starWeek of
                // 7 becomes "7".
                tvWeekStarNumMe.setText(starWeek+"");
                int coin = userDBModel.getCoin();
                tvCoinNumMe.setText(coin+"");
                int totalStudyDay = userDBModel.getTotalStudyDay();
                tvInsistStudyMe.setText(totalStudyDay+"");
                int readBookCount = userDBModel.getReadBookCount();
                tvTotalReadMe.setText(readBookCount+"");
                double allWeekHours = userDBModel.getAllWeekHours();
                // A double appends with a fractional part, so 3 hours is shown as "3.0" and 2.5 as
                // "2.5".
                tvAllWeekHoursMe.setText(allWeekHours+"");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadMeData(){
        // The callback can arrive after the fragment's views are gone, so each path that touches
        // views has to respect the unbinder check.
        UserService.getMeInfo(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null unbinder means no views to write to, so the response is dropped and
                // nothing is cached; onFinished still runs and clears isFirstLoader.
                if(unbinder==null){
                    return;
                }
                LogUtil.e("我页面信息获取成功result="+result);
                try{
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    // Only code 1 counts as success. Any other code falls back to loadLocalMeData.
                    // So does a missing "data" object, which throws below and is caught.
                    if(code == 1){
                        // optJSONObject gives null for a missing "data", and the next line then
                        // throws into the catch below.
                        JSONObject dataObject = json.optJSONObject("data");
                        String userId = dataObject.optString("userId");
                        String englishName = dataObject.optString("englishName");
                        // optString gives an empty string for a missing key, so the name view is
                        // cleared rather than left unchanged.
                        tvUserNameMe.setText(englishName);
                        int coin = dataObject.optInt("coin");
                        int star = dataObject.optInt("star");
                        tvCoinNumMe.setText(coin+"");
                        tvWeekStarNumMe.setText(star+"");
                        int totalDay = dataObject.optInt("totalDay");
                        int cumulativeRead = dataObject.optInt("cumulativeRead");
                        double cumulativeClass = dataObject.optDouble("cumulativeClass");
                        // Unlike visibleBaseData, the avatar is refreshed here without checking
                        // any URL.
                        CommonUtil.displayHead(ivUserIconMe);

                        //更新DB本地缓存
                        UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                        if(userDBModel !=null){
                            userDBModel.setCoin(coin);
                            userDBModel.setStarWeek(star);
                            userDBModel.setTotalStudyDay(totalDay);
                            userDBModel.setReadBookCount(cumulativeRead);
                            userDBModel.setAllWeekHours(cumulativeClass);
                            UserDBControl.getInstance().update(userDBModel);
                        }

                        tvInsistStudyMe.setText(totalDay+"");
                        tvTotalReadMe.setText(cumulativeRead+"");
                        tvAllWeekHoursMe.setText(cumulativeClass+"");

                        int haveCePing = dataObject.optInt("haveCePing");
                        int integral = dataObject.optInt("integral");
                        int protocol = dataObject.optInt("protocol");
                        // A count of 2 shows "2"; 0 hides the badge with INVISIBLE, which keeps
                        // its space so the row layout does not shift.
                        if(haveCePing!=0){
                            tvJieduancepingXiaoxi.setText(haveCePing+"");
                            tvJieduancepingXiaoxi.setVisibility(View.VISIBLE);
                        }else {
                            tvJieduancepingXiaoxi.setVisibility(View.INVISIBLE);
                        }
                        // The points badge follows the same rule, so one hidden by loadLocalMeData
                        // is shown again when a later response has a non-zero count.
                        tvJifenduihuanXiaoxi.setText(integral+"");
                        if(integral!=0){
                            tvJifenduihuanXiaoxi.setVisibility(View.VISIBLE);
                        }else {
                            tvJifenduihuanXiaoxi.setVisibility(View.INVISIBLE);
                        }
                        // Same rule as the evaluation badge: the text is only updated when the
                        // count is non-zero.
                        if(protocol!=0){
                            tvWodexieyiXiaoxi.setText(protocol+"");
                            tvWodexieyiXiaoxi.setVisibility(View.VISIBLE);
                        }else {
                            tvWodexieyiXiaoxi.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        // Any code other than 1 shows local values in place of the server's.
                        loadLocalMeData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    loadLocalMeData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError");
                loadLocalMeData();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("onCancelled");
                loadLocalMeData();
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the first-load flag is cleared whichever
                // way the request ended.
                isFirstLoader=false;
            }
        });
    }

    /**
     * Fallback used by every failed or rejected response. Values come from CommonUtil rather than
     * the database row that visibleBaseData reads.
     */
    private void loadLocalMeData(){
        // Same guard as onSuccess: with no bound views there is nothing to update.
        if(unbinder==null){
            return;
        }
        // A failure partway through leaves the earlier views updated and the later ones unchanged,
        // and the badges below are still hidden.
        try{
            CommonUtil.displayHead(ivUserIconMe);
            tvUserNameMe.setText(CommonUtil.getUserEngName());
            tvCoinNumMe.setText(CommonUtil.getCoinNum()+"");
            tvWeekStarNumMe.setText(CommonUtil.getStarWeekNum()+"");
            tvInsistStudyMe.setText(CommonUtil.getTotalStudyDay()+"");
            tvTotalReadMe.setText(CommonUtil.getReadBookTotalCount()+"");
            tvAllWeekHoursMe.setText(CommonUtil.getAllWeekHours()+"");
        }catch (Exception e){
            e.printStackTrace();
        }
        // No badge counts are known without a server response, so all three badges are hidden.
        tvJieduancepingXiaoxi.setVisibility(View.INVISIBLE);
        tvJifenduihuanXiaoxi.setVisibility(View.INVISIBLE);
        tvWodexieyiXiaoxi.setVisibility(View.INVISIBLE);
    }



    @Override
    protected void fragmentInvisible() {

    }

    @OnClick({R.id.ll_jieduanceping, R.id.ll_wodekebiao, R.id.ll_zuoyebaogao, R.id.ll_jifenduihuan, R.id.ll_tuijianyouli,
            R.id.ll_wodexiaoxi, R.id.ll_wodexieyi, R.id.ll_yijianfankui, R.id.ll_shezhi,R.id.rl_user_icon_me})
    public void onViewClicked(View view) {
        // One handler serves all ten clickable views; the id picks the target screen. Some
        // branches send an analytics event before navigating.
        switch (view.getId()) {
            case R.id.ll_jieduanceping:
                startActivity(new Intent(getActivity(), AllEvaluationActivity.class));
                MobclickAgent.onEvent(getActivity(),"me_testing_click");
                break;
            case R.id.ll_wodekebiao:
                // The arguments are passed as literal values; no field of this fragment influences
                // the calendar screen.
                CourseCalendarActivity.openActivity(myActivity,"","",1,1);
                break;
            case R.id.ll_zuoyebaogao:
                StatisticsActivity.openActivity(myActivity);
                break;
            case R.id.ll_jifenduihuan:
                MobclickAgent.onEvent(getActivity(),"me_point_click");
                // The points row and the row below open the same helper, which is told apart only
                // by the second argument: 1 here, 2 below.
                KooleanLoginUtil.goIntegralCenterWebFromMe(myActivity,1);
                break;
            case R.id.ll_tuijianyouli:
                MobclickAgent.onEvent(getActivity(),"me_recommendation_click");
                KooleanLoginUtil.goIntegralCenterWebFromMe(myActivity,2);
                break;
            case R.id.ll_wodexiaoxi:
                MobclickAgent.onEvent(getActivity(),"me_mymessage_click");
                MyMessageActivity.openActivity(myActivity);
                break;
            case R.id.ll_wodexieyi:
                KooleanLoginUtil.goXieYiWeb(myActivity);
                break;
            case R.id.ll_yijianfankui:
                startActivity(new Intent(myActivity, FeedbackActivity.class));
                break;
            case R.id.ll_shezhi:
                MobclickAgent.onEvent(getActivity(),"me_set_click");
                SettingActivity.openActivity(myActivity,2);
                break;
            case R.id.rl_user_icon_me://修改个人信息
                MobclickAgent.onEvent(myActivity,"me_set_amend_click");
                // Both flags are static, so values left by another launch path would otherwise
                // still be set when this screen starts the activity.
                ModifyInfoActivity.isFromRegist=false;
                ModifyInfoActivity.isFromSplash=false;
                Intent intent = new Intent(myActivity,ModifyInfoActivity.class);
                myActivity.startActivity(intent);
                break;
        }
    }
}
