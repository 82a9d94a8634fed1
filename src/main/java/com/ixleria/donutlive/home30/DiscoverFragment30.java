/*
 * A pager fragment for a discovery page. Each time it becomes visible, it hides the header back
 * button and sets the title. Taps on four entries record an analytics event and then open a
 * destination. Three entries start an activity directly; the live-classroom entry first asks for
 * confirmation in a dialog, then hands off through ShareUtil.
 */
package com.ixleria.donutlive.home30;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.dialog.CommonDialog;
import com.ixleria.donutlive.donut_tv.DonutTVActivity2;
import com.ixleria.donutlive.library.LibraryActivity;
import com.ixleria.donutlive.library.level_reading.LevelReadingActivity;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.umeng.analytics.MobclickAgent;

public class DiscoverFragment30 extends ViewPagerBaseFragment {
    /**
     * Filled by DiscoverFragment30_ViewBinding from the layout returned by getLayoutId, and set
     * back to null by its unbind.
     */
    @BindView(R.id.pubic_fake_status_bar)
    View pubicFakeStatusBar;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.rl_action_bar)
    RelativeLayout rlActionBar;
    @BindView(R.id.btn_library_read)
    Button btnLibraryRead;
    @BindView(R.id.btn_library_book)
    Button btnLibraryBook;
    @BindView(R.id.home_discover_fragment_library_rl)
    LinearLayout homeDiscoverFragmentLibraryRl;
    @BindView(R.id.home_discover_fragment_live_classroom)
    RelativeLayout homeDiscoverFragmentLiveClassroom;
    @BindView(R.id.home_discover_fragment_tv_rl)
    RelativeLayout homeDiscoverFragmentTvRl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_discover_fragment;
    }

    /**
     * Nothing is undone when the page is hidden. fragmentVisible only sets fixed values, so
     * repeating it on every show is harmless.
     */
    @Override
    protected void fragmentInvisible() {

    }

    @Override
    protected void fragmentVisible() {
        initView();
    }

    private void initView() {
        // INVISIBLE rather than GONE keeps the back button's space in the header, so the title
        // does not shift.
        publicHeaderBack.setVisibility(View.INVISIBLE);
        publicHeaderTitle.setText("发现");
    }

    @OnClick({R.id.btn_library_read, R.id.btn_library_book, R.id.home_discover_fragment_live_classroom, R.id.home_discover_fragment_tv_rl})
    public void onViewClicked(View view) {
        // Each case logs its event through MobclickAgent before acting, so the event is recorded
        // even when the step that follows does nothing.
        switch (view.getId()) {
            case R.id.btn_library_read:
                MobclickAgent.onEvent(myActivity,"find_benchmark_click");
                Intent intent2 = new Intent(myActivity, LevelReadingActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_library_book:
                MobclickAgent.onEvent(myActivity,"find_gwbook_click");
                Intent intent = new Intent(myActivity, LibraryActivity.class);
                startActivity(intent);
                break;
            case R.id.home_discover_fragment_live_classroom:
                MobclickAgent.onEvent(myActivity,"find_Themeclass_click");
                // The dialog is built only when myActivity is non-null. When it is null, the click
                // records its event and does nothing more.
                if(myActivity!=null){
                    // Button one only dismisses the dialog. Button two calls
                    // ShareUtil.openWeCharSmallProgerss and then dismisses it.
                    CommonDialog dialog = new CommonDialog.Builder(myActivity)
                            .setTitleColor("#ffb400")
                            .setContent("跳转到小程序").setOneText("取消").setOneTextColor("#878787")
                            .setTwoText("确定").setTwoTextColor("#ffb400")
                            .setListent(new CommonDialog.CommonDialgClickListent() {
                                @Override
                                public void clickOne(Dialog dialog, View v) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void clickTwo(Dialog dialog, View v) {
                                  ShareUtil.openWeCharSmallProgerss(myActivity);
                                    dialog.dismiss();
                                }
                            }).build();
                    // The dialog is not cancelable, so back presses and outside taps are ignored
                    // and only one of the two buttons can close it.
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            case R.id.home_discover_fragment_tv_rl:
                MobclickAgent.onEvent(myActivity,"find_tv_click");
                Intent intent3 = new Intent(myActivity, DonutTVActivity2.class);
                startActivity(intent3);
                break;
        }
    }
}
