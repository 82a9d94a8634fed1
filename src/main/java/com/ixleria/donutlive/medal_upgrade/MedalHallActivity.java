/*
 * Builds a medal hall screen as a three-column grid of fixed cells: a title, six time medal cells
 * with ids "0000" to "0005", a second title, a star count row, six star medal cells with ids
 * "1000" to "1005", and a share button. After the cells are built, loadData marks which medals the
 * user has. It reads them from the signed-in user's server record when the network is up, and from
 * the local medal table otherwise. It also sets the static isGetRing flag that the adapter's
 * button reads. The cell list is shared by reference with MedalHall_Adapter, so marking a cell and
 * then notifying redraws it. onActivityResult stores any returned intent for the share screen and
 * opens that screen.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.medal_upgrade.photography_tools.ScreenShotBean;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.ixleria.donutlive.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_medal_hall)
public class MedalHallActivity extends BaseActivity {
    /**
     * Created in initView over the same list object as listItemInfos; both loaders call
     * notifyDataSetChanged on it after marking cells.
     */
    private MedalHall_Adapter medalHall_adapter;
    /**
     * Cell models in display order. Positions are fixed once initView runs, and the loaders, the
     * span lookup and the click listener all index into this list.
     */
    private ArrayList<ListItemInfo> listItemInfos;
    @ViewInject(R.id.medal_hall_list)
    private RecyclerView medal_hall_list;
    @ViewInject(R.id.public_header_title)
    private TextView public_header_title;
    /**
     * View type codes stored in ListItemInfo.type and returned by the adapter's getItemViewType;
     * the span lookup makes title, button and star count rows full width.
     */
    public static final int MEDALHALL_LIST_ITEM_TYPE_TITLE = 102;             //头部的标题类型
    public static final int MEDALHALL_LIST_ITEM_TYPE_ITEM = 103;              //一般item类型
    public static final int MEDALHALL_LIST_ITEM_TYPE_BUTTON = 104;            //按钮类型
    public static final int MEDALHALL_LIST_ITEM_TYPE_STAR_NUM = 105;             //星星数量类型
    /**
     * Becomes true once any earned medal id starts with "10", which among the cells built here
     * covers the six star medal ids. It is static, so it outlives one screen instance; loadData
     * clears it before each load.
     */
    public static boolean isGetRing=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because both loaders index listItemInfos and notify
        // medalHall_adapter, which initView creates.
        initView();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request code. Non-null data and its result code go into the ScreenShotBean
        // singleton for the share screen. With null data nothing new is stored, but the share
        // screen still opens.
        LogUtil.e("截屏权限的请求的回调--------MedalHallActivity");
        if(data==null){
            LogUtil.e("取消返回的data就是null");
        }

        if (data != null) {
            ScreenShotBean.getInstance().setData(data);
            ScreenShotBean.getInstance().setResultCode(resultCode);
        }
        ShareMedalIconActivity.openActivity(MedalHallActivity.this);

    }

    private void loadData(){
        // Cleared so that a reload recomputes the flag only from the medals found this time.
        // Network state only picks the first source tried; the online path can still fall back to
        // local data.
        isGetRing=false;
        if(NetWorkUtils.theNetIsOK(this)){
            loadOnlineData();
        }else{
            loadLocalData();
        }

    }

    private void loadOnlineData() {

        final User user = (User) User.getCurrentUser();
        // Signed-out and anonymous users have no server medals to read, so the local table is used
        // instead.
        if(user==null||user.isAnonymous()){
            loadLocalData();
            return;
        }
        // Refreshes the user record in the background. The callback runs after onCreate has
        // returned, so cells show as unmarked until it completes. A fetch error falls back to
        // local data.
        user.fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e != null) {
                    loadLocalData();
                } else {
                    ArrayList<Object> medals = user.getGetMedals();
                    for (Object medal : medals) {
                        Debug.e("medal to String======"+medal.toString());
                        // Each entry is read as a map with String values under "time" and
                        // "medalId". For example, medalId "1002" marks the cell at position 11 as
                        // earned and sets isGetRing.
                        HashMap map = (HashMap) medal;
                        String time = (String) map.get("time");
                        String medalId = (String) map.get("medalId");
                        if(!isGetRing&&medalId.startsWith("10")){
                            isGetRing=true;
                        }
                        // Linear scan over all cells; a medal id that matches no cell marks
                        // nothing here but is still saved to the local table below.
                        for (int i = 0; i < listItemInfos.size(); i++) {
                            if (TextCheckUtil.isEqual(medalId, listItemInfos.get(i).getMedalId())) {
                                listItemInfos.get(i).setGet(true);
                                listItemInfos.get(i).setMedalTime(time);
                            }
                        }
                        // Copies a server medal that is missing from the local table into it, so
                        // the offline path sees it later. An existing row is left as it is,
                        // including its time.
                        MedalDBModel medalDBModel = MedalDBControl.getInstance().getMedalByMedalId(medalId);
                        if (medalDBModel == null) {
                            MedalDBModel newMedal = new MedalDBModel();
                            newMedal.setMedal_tag(medalId);
                            newMedal.setMedal_time(time);
                            MedalDBControl.getInstance().add(newMedal);
                        }
                    }
                    // A single notify after the whole loop redraws every cell, including the star
                    // count row, which then reads getStarAllNum again.
                    medalHall_adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Marks cells from the local medal table. On an exception or a null result, the cells stay
     * unmarked and the adapter is not notified. A row with a null medal_tag throws here.
     */
    private void loadLocalData() {
        try {
            List<MedalDBModel> medalDbModels = MedalDBControl.getInstance().getAllMedal();
            if (medalDbModels != null) {
                for (MedalDBModel medalDBModel : medalDbModels) {
                    if(!isGetRing&&medalDBModel.getMedal_tag().startsWith("10")){
                        isGetRing=true;
                    }
                    for (int i = 0; i < listItemInfos.size(); i++) {
                        // equals is called on the stored tag, so header, star count and button
                        // cells, whose medalId is null, never match.
                        if (medalDBModel.getMedal_tag().equals(listItemInfos.get(i).getMedalId())) {
                            listItemInfos.get(i).setGet(true);
                            listItemInfos.get(i).setMedalTime(medalDBModel.getMedal_time());
                        }
                    }
                }
                medalHall_adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        public_header_title.setText("勋章馆");
        listItemInfos = new ArrayList<>();//初始化数据集合

        //------------------头部标题数据---------------------
        Drawable time_drawable = getResources().getDrawable(R.drawable.personal_homepage_medal_time_icon);
        Drawable star_drawable = getResources().getDrawable(R.drawable.personal_homepage_medal_star_icon);
        ListItemInfo time_title = new ListItemInfo(time_drawable, "累计学习时间");
        listItemInfos.add(time_title);
        //-----------------累计时长勋章---------------------------
        for (int i = 0; i < 6; i++) {
            // Produces ids "0000" to "0005", e.g. i = 3 gives "0003". Each cell starts with an
            // empty time and unearned until a loader marks it.
            ListItemInfo listItemInfo = new ListItemInfo("000" + i, "", false);
            listItemInfos.add(listItemInfo);
        }
        //------------------头部标题数据---------------------
        ListItemInfo star_title = new ListItemInfo(star_drawable, "星星数量");
        listItemInfos.add(star_title);
        // Carries only a type; its text comes from getStarAllNum each time the adapter binds it.
        listItemInfos.add(new ListItemInfo(MEDALHALL_LIST_ITEM_TYPE_STAR_NUM));

        //-----------------累计获取星星数量的勋章---------------------------
        for (int i = 0; i < 6; i++) {
            // Produces ids "1000" to "1005"; all of them start with "10", which is the prefix
            // isGetRing tests.
            ListItemInfo listItemInfo = new ListItemInfo("100" + i, "", false);
            listItemInfos.add(listItemInfo);
        }
        //-----------------拍照分享按钮---------------------------
        listItemInfos.add(new ListItemInfo(MEDALHALL_LIST_ITEM_TYPE_BUTTON));

        // The adapter keeps this same list, so later setGet and setMedalTime calls show up after a
        // notify.
        medalHall_adapter = new MedalHall_Adapter(this, listItemInfos);
        medal_hall_list.setAdapter(medalHall_adapter);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Title, button and star count rows take all 3 spans and medal cells take 1, so each group
        // of six fills two rows of three. Resulting positions: 0 title, 1 to 6 time medals, 7
        // title, 8 star count, 9 to 14 star medals, 15 button.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (medalHall_adapter.getItemViewType(position)) {
                    case MEDALHALL_LIST_ITEM_TYPE_TITLE:
                        return 3;
                    case MEDALHALL_LIST_ITEM_TYPE_BUTTON:
                        return 3;
                    case MEDALHALL_LIST_ITEM_TYPE_STAR_NUM:
                        return 3;
                    default:
                        return 1;
                }
            }
        });
        medal_hall_list.setLayoutManager(gridLayoutManager);
        medalHall_adapter.notifyDataSetChanged();

        // The adapter attaches this only to medal cells, so position points at a cell that has a
        // medalId.
        medalHall_adapter.setOnItemClickLitener(new MedalHall_Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listItemInfos.get(position).isGet()) {
                    // Only earned medals go on, passing this activity and the tapped cell's medal
                    // id; unearned ones get a toast.
                    ShareMedalIconActivity.needScreenShotPerission(MedalHallActivity.this,listItemInfos.get(position).getMedalId());
                } else {
                    ToastUtil.showShortToast("还未获得此勋章哦!");
                }
            }
        });
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.public_header_back})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter each time the star count row binds. Online, it reads "starAll" from
     * the cached current user object without fetching it; offline, it reads the first local user
     * row. It returns 0 for a signed-out or anonymous user, a missing row, or a local read error.
     */
    public static int getStarAllNum() {
        int starAllNum = 0;
        if (NetWorkUtils.theNetIsOK(App.ctx)){
            User user = (User) User.getCurrentUser();
            if(user!=null&&!user.isAnonymous()){
                starAllNum = user.getInt("starAll");
            }
        } else {
            try {
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                if (userDBModel != null){
                    starAllNum = userDBModel.getStarAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return starAllNum;
    }

    /**
     * Model for one grid cell, where the constructor chosen sets type. The type-only constructor
     * serves the button and star count rows, id/time/earned makes a medal cell, and drawable/title
     * makes a header.
     */
    protected class ListItemInfo {
        private int type;
        private String title;
        private Drawable drawable;
        private String name;
        private String drawableUrl;                     //在线网络图片
        private String learn_days;
        private String learn_minutes;
        private String medalId;
        private String medalTime;
        private boolean isGet;//标志是否已获得该item的勋章

        public ListItemInfo(int type) {
            this.type = type;
        }

        public ListItemInfo(String medalId, String medalTime,boolean isGet) {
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
