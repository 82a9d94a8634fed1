/*
 * Shows the user's medals in a three-column grid: a study-time group and a star group, each under
 * a full-width title, with a full-width try-on button at the bottom. initView builds the fixed row
 * list and the adapter first. loadData then marks which medals were earned, from the cloud user
 * record when the network is up and the user is signed in, otherwise from the local medal table.
 * Either path sets each matching row's earned flag and date, may set the static isGetRing flag
 * that the adapter's button reads, and refreshes the adapter. The online path also inserts any
 * medal missing from the local table.
 */
package com.ixleria.donutlive.medal_hall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.medal_upgrade.ShareMedalUpgradeActivity;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.ixleria.donutlive.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_medal_hall)
public class MedalHallActivity extends BaseActivity {

    /**
     * Row models in display order; the adapter holds this same list, so marking rows here and
     * calling notifyDataSetChanged is how earned state reaches the screen.
     */
    private ArrayList<ListItemInfo> listItemInfos;

    private MedalHall_Adapter medalHall_adapter;

    /**
     * View-type codes stored in each ListItemInfo and returned by the adapter's getItemViewType;
     * they pick both the cell layout and the span width.
     */
    public static final int MEDALHALL_LIST_ITEM_TYPE_TITLE = 102;//列表项的文字标题
    public static final int MEDALHALL_LIST_ITEM_TYPE_ITEM = 103;//列表项的每个条目
    public static final int MEDALHALL_LIST_ITEM_TYPE_BUTTON = 104;//列表项底部的试戴类

    @ViewInject(R.id.medal_hall_list)
    private RecyclerView medal_hall_list;

    @ViewInject(R.id.public_header_title)
    private TextView public_header_title;

    /**
     * Static so the adapter can read it without a reference to this activity; it becomes true once
     * any earned medal id starts with "10", and the adapter requires it before opening the camera
     * try-on.
     */
    public static boolean isGetRing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadData, which writes into listItemInfos and calls medalHall_adapter,
        // both created in initView.
        initView();
        loadData();
    }

    private void loadData() {
        // Because the flag is static, a value from an earlier visit would otherwise survive into
        // this one.
        isGetRing = false;//先重置戒指获取状态，再加载数据重新判断
        if (NetWorkUtils.theNetIsOK(this)) {
            loadOnlineData();
        } else {
            loadLocalData();
        }
    }

    /**
     * Falls back to local data when there is no current user, when the user is anonymous, or when
     * the fetch fails; only the success path reads the cloud medal list.
     */
    private void loadOnlineData() {
        final User user = (User) User.getCurrentUser();
        if (user != null && !user.isAnonymous()) {
            user.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    if (e != null) {//获取勋章失败，加载本地数据
                        loadLocalData();
                    } else {
                        //获取勋章信息成功-----设置是否获取到勋章的状态
                        ArrayList<Object> medals = user.getGetMedals();
                        for (Object obj : medals) {
                            Debug.e("medal to String======" + obj.toString());
                            // Each entry of the user's medal list is treated as a string map with
                            // "medalId" and "time" keys; an entry of any other shape fails this
                            // cast.
                            HashMap<String, String> map = (HashMap<String, String>) obj;
                            String time = map.get("time");
                            String medalId = map.get("medalId");
                            //判断戒指勋章是否已经获得
                            if (!isGetRing) {
                                if (medalId.startsWith("10")) {//戒指是以100开头
                                    isGetRing = true;
                                }
                            }
                            // Every row whose id equals the fetched one is marked; the ids built
                            // in initView are distinct, so at most one row matches.
                            for (int j = 0; j < listItemInfos.size(); j++) {
                                if (TextCheckUtil.isEqual(medalId, listItemInfos.get(j).getMedalId())) {
                                    listItemInfos.get(j).setGet(true);//设置获取到此勋章
                                    listItemInfos.get(j).setMedalTime(time);//设置获取到勋章的日期
                                }
                            }
                            //更新本地数据库
                            MedalDBModel medalDBModel = MedalDBControl.getInstance().getMedalById(medalId);
                            // Only inserts medals unknown locally; an existing local record keeps
                            // its stored time even if the cloud time differs.
                            if (medalDBModel == null) {
                                medalDBModel = new MedalDBModel();
                                medalDBModel.setMedal_tag(medalId);
                                medalDBModel.setMedal_time(time);
                                MedalDBControl.getInstance().add(medalDBModel);
                            }
                        }
                        // Runs once after all entries are applied, so the grid redraws a single
                        // time.
                        medalHall_adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            loadLocalData();
        }
    }

    /**
     * 加载本地数据
     */
    private void loadLocalData() {
        try {
            List<MedalDBModel> medalDbModels = MedalDBControl.getInstance().getAllMedal();
            // If the query returns null, nothing is marked and the adapter is not refreshed; a
            // DbException is only printed, leaving every medal shown as not earned.
            if (medalDbModels != null) {
                for (MedalDBModel medalDBModel : medalDbModels) {
                    //判断戒指勋章是否已经获得
                    if (!isGetRing && medalDBModel.getMedal_tag().startsWith("10")) {//戒指是以100开头
                        isGetRing = true;
                    }
                    for (int j = 0; j < listItemInfos.size(); j++) {
                        // Exact string match on the stored tag, e.g. tag "1002" marks the third
                        // star medal at position 10.
                        if (medalDBModel.getMedal_tag().equals(listItemInfos.get(j).getMedalId())) {
                            listItemInfos.get(j).setGet(true);//设置获取到此勋章
                            listItemInfos.get(j).setMedalTime(medalDBModel.getMedal_time());//设置获取到勋章的日期
                        }
                    }
                }
                medalHall_adapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        public_header_title.setText("勋章馆");
        // Builds 15 rows: index 0 is the time title, 1–6 are ids "0000"–"0005", 7 is the star
        // title, 8–13 are ids "1000"–"1005", and 14 is the button. The click handler below depends
        // on these positions.
        listItemInfos = new ArrayList<>();
        Drawable time_drawable = this.getResources().getDrawable(R.drawable.personal_homepage_medal_time_icon);
        Drawable star_drawable = this.getResources().getDrawable(R.drawable.personal_homepage_medal_star_icon);
        ListItemInfo time_title = new ListItemInfo(time_drawable, "累计学习时间");
        listItemInfos.add(time_title);
        for (int i = 0; i < 6; i++) {
            ListItemInfo listItemInfo = new ListItemInfo("000" + i, "", false);
            listItemInfos.add(listItemInfo);
        }
        ListItemInfo star_title = new ListItemInfo(star_drawable, "星星数量");
        listItemInfos.add(star_title);
        for (int i = 0; i < 6; i++) {
            ListItemInfo listItemInfo = new ListItemInfo("100" + i, "", false);
            listItemInfos.add(listItemInfo);
        }
        ListItemInfo buttonInfo = new ListItemInfo();
        listItemInfos.add(buttonInfo);

        medalHall_adapter = new MedalHall_Adapter(this, listItemInfos);
        medal_hall_list.setAdapter(medalHall_adapter);

        //设置Grid样式布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                int spanCount = 1;

                switch (medalHall_adapter.getItemViewType(position)) {
                    case MEDALHALL_LIST_ITEM_TYPE_TITLE:
                        Log.e("TAG", "title position = " + position);
                        spanCount = 3;
                        break;
                    case MEDALHALL_LIST_ITEM_TYPE_ITEM:
                        Log.e("TAG", "item position = " + position);
                        spanCount = 1;
                        break;
                    // Falls through into default, which only breaks, so the button row keeps span
                    // 3.
                    case MEDALHALL_LIST_ITEM_TYPE_BUTTON:
                        Log.e("TAG", "title position = " + position);
                        spanCount = 3;
                    default:
                        break;
                }

                return spanCount;
            }
        });
        medal_hall_list.setLayoutManager(gridLayoutManager);
        medalHall_adapter.notifyDataSetChanged();

        // The adapter attaches this listener only to medal cells, so position here is always a
        // medal row.
        medalHall_adapter.setOnItemClickLitener(new MedalHall_Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions up to 7 cover the study-time medals at 1–6; an earned one opens the
                // share screen with its id. Star medals at 8–13 never open a screen and only show
                // a toast that depends on whether that medal was earned.
                if (position <= 7) {
                    if (listItemInfos.get(position).isGet()) {
                        Intent intent = new Intent(MedalHallActivity.this, ShareMedalUpgradeActivity.class);
                        intent.putExtra("medalId", listItemInfos.get(position).getMedalId());
                        startActivity(intent);
                    } else {
                        ToastUtil.showShortToast("还未获得此勋章哦!");
                    }
                } else if (listItemInfos.get(position).isGet()) {
                    ToastUtil.showShortToast("点击\"戒指试戴\"分享吧!");

                } else {
                    ToastUtil.showShortToast("还未获得该戒指哦!");
                }
            }
        });

    }

    /**
     * xUtils binds this method to the header back view; finishing closes this screen.
     */
    @Event(value = {R.id.public_header_back}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                finish();
                break;
        }
    }


    /**
     * One row model for all three row kinds; the constructor used fixes the type: no arguments for
     * the button, id/time/flag for a medal, drawable/title for a section header. Fields not set by
     * that constructor stay null or false.
     */
    protected class ListItemInfo {

        private int type;// 列表项类型：标题、勋章条目或底部按钮

        private String drawableUrl;//item的图片路径
        private String medalId;//勋章id
        private boolean isGet;//是否获取到此勋章
        private String medalTime;//获得勋章时间
        private String name;//名称
        private String learn_days; //累计学习天数
        private String learn_minutes;//累计学习分钟数
        private Drawable drawable;
        private String title;

        public ListItemInfo() {
            this.type = MEDALHALL_LIST_ITEM_TYPE_BUTTON;
        }

        public ListItemInfo(String medalId, String medalTime, boolean isGet) {
            this.medalId = medalId;
            this.medalTime = medalTime;
            this.isGet = isGet;
            this.type = MEDALHALL_LIST_ITEM_TYPE_ITEM;
        }

        public ListItemInfo(Drawable drawable, String title) {
            this.drawable = drawable;
            this.title = title;
            this.type = MEDALHALL_LIST_ITEM_TYPE_TITLE;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDrawableUrl() {
            return drawableUrl;
        }

        public void setDrawableUrl(String drawableUrl) {
            this.drawableUrl = drawableUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLearn_days() {
            return learn_days;
        }

        public void setLearn_days(String learn_days) {
            this.learn_days = learn_days;
        }

        public String getLearn_minutes() {
            return learn_minutes;
        }

        public void setLearn_minutes(String learn_minutes) {
            this.learn_minutes = learn_minutes;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMedalId() {
            return medalId;
        }

        public void setMedalId(String medalId) {
            this.medalId = medalId;
        }

        public String getMedalTime() {
            return medalTime;
        }

        public void setMedalTime(String medalTime) {
            this.medalTime = medalTime;
        }

        public boolean isGet() {
            return isGet;
        }

        public void setGet(boolean get) {
            isGet = get;
        }
    }


}
