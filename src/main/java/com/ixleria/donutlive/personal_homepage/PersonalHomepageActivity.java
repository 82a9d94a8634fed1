/*
 * Shows a user's profile as a three-column grid: a full-width header with avatar, name, study days
 * and course count, a full-width medal title row, one cell per medal, and a full-width empty row.
 * All rows live in listItemInfos, which initView builds and PersonalHomepage_Adapter shows.
 * loadData takes one of two paths. The online path sends four independent requests that fill the
 * header, merge medals and save results to the local database; the local path reads the same
 * values back from the database. Each failed online step falls back to its matching local loader,
 * and tapping a medal starts the screenshot-permission flow that ends in onActivityResult.
 */
package com.ixleria.donutlive.personal_homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.medal_upgrade.ShareMedalIconActivity;
import com.ixleria.donutlive.medal_upgrade.photography_tools.ScreenShotBean;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.TextCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人主页
 */
@ContentView(R.layout.activity_personal_homepage)
public class PersonalHomepageActivity extends BaseActivity {
    /**
     * Grid that shows every row of listItemInfos through the adapter.
     */
    @ViewInject(R.id.personal_homepage_rv)
    private RecyclerView personal_homepage_rv;
    /**
     * Layout handed to the adapter at construction; this class never shows or hides it directly.
     */
    @ViewInject(R.id.personal_homepage_nomedal_rl)
    private RelativeLayout personal_homepage_nomedal_rl;
    @ViewInject(R.id.public_header_title)
    private TextView public_header_title;

    /**
     * Created in initView; every loader calls notifyDataSetChanged on it, so it must exist before
     * loadData runs.
     */
    private PersonalHomepage_Adapter personalHomepage_Adapter;
    /**
     * Shared row model. Index 0 is always the header, which the loaders update in place, and index
     * 1 is the medal title. The empty row starts at index 2, and sortListItemInfo moves it behind
     * the medal rows.
     */
    private List<ListItemInfo> listItemInfos;
    /**
     * Row types kept in ListItemInfo.type; the span lookup in initView maps HEADER, TITLE and
     * EMPTY to all three columns and ITEM to one column.
     */
    public static final int PERSONALHOMEPAGE_LIST_ITEM_TYPE_HEADER = 0;
    public static final int PERSONALHOMEPAGE_LIST_ITEM_TYPE_TITLE = 1;
    public static final int PERSONALHOMEPAGE_LIST_ITEM_TYPE_ITEM = 2;
    public static final int PERSONALHOMEPAGE_LIST_ITEM_TYPE_EMPTY = 3;
    public static Bitmap headBitmap = null;

    /**
     * initView must run first: each loader indexes listItemInfos.get(0) and notifies the adapter,
     * and both are created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses the source once per creation. With a working network the online path runs and falls
     * back to local pieces one by one on failure; otherwise the whole page is filled from the
     * local database.
     */
    private void loadData() {
        if (NetWorkUtils.theNetIsOK(getApplicationContext())) {
            LogUtil.e("加载线上");
            loadOnlineData();
        } else {
            LogUtil.e("加载本地");
            loadLocalData();
        }
    }

    /**
     * 在权限弹窗获取屏幕截图申请之后，在做下一步操作。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent leaves earlier values in ScreenShotBean untouched; the share screen below
        // is opened on every return here, whatever the request code or result.
        if (data != null){
            ScreenShotBean.getInstance().setData(data);
            ScreenShotBean.getInstance().setResultCode(resultCode);
        }
        ShareMedalIconActivity.openActivity(PersonalHomepageActivity.this);
    }

    /**
     * 加载本地的数据
     */
    private void loadLocalData() {
        // Runs the four local loaders in a row; each notifies the adapter on its own, and only
        // loadLocalMedal re-sorts the rows.
        loadLocalHeadAndName();
        loadLocalDay();
        loadLocalMinute();
        loadLocalMedal();
    }

    /**
     * 加载本地的头像+姓名
     */
    private void loadLocalHeadAndName() {
        try {
            // Reads the first stored user row; with none, the method returns before notifying,
            // leaving the header as it was.
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel == null) {
                return;
            }
            LogUtil.e("加载:list是空吗?" + (listItemInfos == null ? "是" : "不是2222"));
            LogUtil.e("加载:大小" + listItemInfos.size());

            // The header shows the stored English name here, while initView seeds it with the
            // stored real name.
            listItemInfos.get(0).setDrawableUrl(userDBModel.getHeadImageURL());
            listItemInfos.get(0).setName(userDBModel.getEnglishName());

        } catch (Exception e) {
            // Any database or index error is only logged; the adapter is still notified below.
            e.printStackTrace();
        }
        personalHomepage_Adapter.notifyDataSetChanged();
    }

    /**
     * 加载本地天数
     */
    private void loadLocalDay() {
        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel == null) {
                return;
            }
            // Appending an empty string turns the stored day count into the header's text, e.g. 12
            // becomes "12".
            listItemInfos.get(0).setLearn_days(userDBModel.getTotalStudyDay() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        personalHomepage_Adapter.notifyDataSetChanged();
    }

    /**
     * 加载本地分钟数
     */
    private void loadLocalMinute() {
        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel == null) {
                return;
            }
            // The header's learn_minutes field takes the stored course count, the same value
            // online step 3 writes.
            listItemInfos.get(0).setLearn_minutes(userDBModel.getCourseCount() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        personalHomepage_Adapter.notifyDataSetChanged();
    }

    /**
     * 加载本地勋章
     */
    private void loadLocalMedal() {
        try {
            // Merges every stored medal into the list and skips ids already present, so running
            // this after the online merge adds no duplicates.
            List<MedalDBModel> medalDBModels = MedalDBControl.getInstance().getAllMedal();
            if (medalDBModels != null) {
                for (MedalDBModel medalDBModel : medalDBModels) {
                    // The stored medal_tag and medal_time become the row's id and time.
                    ListItemInfo listItemInfo = new ListItemInfo(medalDBModel.getMedal_tag(), medalDBModel.getMedal_time());
                    boolean isExist = false;
                    for (ListItemInfo listItemInfo1 : listItemInfos) {
                        // Ids are compared through TextCheckUtil.isEqual; header, title and empty
                        // rows carry a null medalId.
                        if (TextCheckUtil.isEqual(listItemInfo1.getMedalId(), listItemInfo.getMedalId())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {
                    } else {
                        listItemInfos.add(listItemInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("加载本地的数据。。。。。。。。。");
        // Sorting must follow the merge so that new rows end up between the title and the empty
        // row instead of after it.
        sortListItemInfo();
        personalHomepage_Adapter.notifyDataSetChanged();
    }

    /**
     * 加载线上的数据+本地数据
     */
    private void loadOnlineData() {
        /*1、加载个人信息*/
        UserService.ixleriaGetUserInfo(new Callback.CommonCallback<String>() {
            // Handles the profile response. Code "0" with an obj body goes to showHeadAndName. A
            // missing obj, another code or unparsable JSON shows a toast and falls back to the
            // stored head and name.
            @Override
            public void onSuccess(String s) {
                try {
                    Debug.e("ixleriaGetUserInfo onSuccess=====" + s);
                    JSONObject response = new JSONObject(s);
                    // getString throws JSONException when "code" is absent, so that case lands in
                    // the catch below rather than in the null branch.
                    String code = response.getString("code");
                    if (code == null) {
                        Toast.makeText(getApplicationContext(), "加载用户信息失败", Toast.LENGTH_LONG).show();
                        loadLocalHeadAndName();
                    } else {
                        if (code.equals("0")) {
                            JSONObject obj = response.optJSONObject("obj");
                            if (obj == null) {
                                Toast.makeText(getApplicationContext(), "加载用户信息失败", Toast.LENGTH_LONG).show();
                                loadLocalHeadAndName();
                            } else {
                                // showHeadAndName does not notify the adapter itself, so the
                                // refresh happens here.
                                showHeadAndName(obj);
                                personalHomepage_Adapter.notifyDataSetChanged();
                            }
                        } else {
                            // The toast text is looked up in NetConfig.ixleriaResponseMSG by the
                            // returned code.
                            Toast.makeText(getApplicationContext(), NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
                            loadLocalHeadAndName();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "加载用户信息失败", Toast.LENGTH_LONG).show();
                    loadLocalHeadAndName();
                }
            }

            // Network failure and cancellation both fall back to the stored head and name.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(getApplicationContext(), "加载用户信息失败", Toast.LENGTH_LONG).show();
                loadLocalHeadAndName();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(getApplicationContext(), "加载用户信息失败", Toast.LENGTH_LONG).show();
                loadLocalHeadAndName();
            }

            @Override
            public void onFinished() {

            }
        });


        /*2、加载勤奋天数*/
        User user = (User) User.getCurrentUser();
        // The current user is read once and reused by step 4; with no logged-in user, or an
        // anonymous one, days come from the database only.
        if (user == null || user.isAnonymous()) {
            loadLocalDay();
        } else {
            // The fetch refreshes the user's fields from the server in the background, and done
            // runs when it completes.
            user.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    if (e == null) {
                        // Reads "totalDay" from the fetched user, writes it into the header and
                        // mirrors it to the stored user row; the adapter is only notified when
                        // that row exists.
                        listItemInfos.get(0).setLearn_days(user.getInt("totalDay") + "");
                        try {
                            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                            if (userDBModel != null) {
                                userDBModel.setTotalStudyDay(user.getInt("totalDay"));
                                UserDBControl.getInstance().update(userDBModel);
                                personalHomepage_Adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        loadLocalDay();
                    }
                }
            });
        }


        /*3、加载获取课时时长*/
        UserService.ixleriaGetCourseCount(new Callback.CommonCallback<String>() {
            // Mirrors step 1 without toasts: a missing field, a non-zero code, a parse error, a
            // network error or a cancellation all fall back to loadLocalMinute.
            @Override
            public void onSuccess(String s) {
                try {
                    Debug.e("ixleriaGetCourseCount onSuccess=====" + s);
                    JSONObject response = new JSONObject(s);
                    String code = response.getString("code");
                    if (code == null) {
                        loadLocalMinute();
                    } else {
                        if (code.equals("0")) {
                            JSONObject obj = response.optJSONObject("obj");
                            if (obj == null) {
                                loadLocalMinute();
                            } else {
                                // optString yields an empty string when "courseCount" is absent,
                                // and that empty text is shown and stored as is.
                                String course_count = obj.optString("courseCount");
                                listItemInfos.get(0).setLearn_minutes(course_count);
                                try {
                                    UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                                    if (userDBModel != null) {
                                        userDBModel.setCourseCount(course_count);
                                        UserDBControl.getInstance().update(userDBModel);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The refresh runs even when saving to the database failed, since
                                // the header already holds the new value.
                                personalHomepage_Adapter.notifyDataSetChanged();
                            }
                        } else {
                            loadLocalMinute();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadLocalMinute();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                loadLocalMinute();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                loadLocalMinute();
            }

            @Override
            public void onFinished() {

            }
        });


        // 4、加载勋章
        if (user == null || user.isAnonymous()) {
            // Without a logged-in user, medal rows come only from the database.
            loadLocalMedal();
        } else {
            user.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    // A failed fetch reloads all four local parts, not only the medals, so it can
                    // overwrite header values that other steps have already set.
                    if (e != null) {
                        loadLocalData();
                    } else {
                        // Each entry is read as a HashMap holding "medalId" and "time" strings; a
                        // row is appended only when its id is not already listed.
                        ArrayList<Object> medals = user.getGetMedals();
                        for (Object medal : medals) {
                            Debug.e("medal to String======" + medal.toString());
                            HashMap map = (HashMap) medal;
                            String time = (String) map.get("time");
                            String medalId = (String) map.get("medalId");
                            ListItemInfo listItemInfo = new ListItemInfo(medalId, time);
                            boolean isExist = false;
                            for (ListItemInfo listItemInfo1 : listItemInfos) {
                                if (TextCheckUtil.isEqual(medalId, listItemInfo1.getMedalId())) {
                                    isExist = true;
                                }
                            }
                            if (isExist) {
                            } else {
                                listItemInfos.add(listItemInfo);
                            }
                            // 同步勋章数据到本地数据库
                            MedalDBModel medalDBModel = MedalDBControl.getInstance().getMedalByMedalId(medalId);
                            // Only ids missing from the database get a new row; an existing row
                            // keeps its stored time even if the server sends a different one.
                            if (medalDBModel == null) {
                                medalDBModel = new MedalDBModel();
                                medalDBModel.setMedal_tag(medalId);
                                medalDBModel.setMedal_time(time);
                                MedalDBControl.getInstance().add(medalDBModel);
                            }
                        }
                        LogUtil.e("加载线上的数据。。。。。。。。。");
                        // Sorting after the merge places the medals in time order between the
                        // title and the empty row.
                        sortListItemInfo();
                        personalHomepage_Adapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * Writes the real name, then the English name, then the head URL to both the header row and
     * the stored user row. Both names go into the same header field, so the English name is the
     * one shown. Empty names become NetConfig.DEFAULT_REAL_NAME. An error in any block falls back
     * to loadLocalHeadAndName and skips the rest.
     */
    private void showHeadAndName(JSONObject obj) {
        String realName = obj.optString("realName");
        if (realName == null || realName.length() == 0) {
            realName = NetConfig.DEFAULT_REAL_NAME;
        }
        try {
            listItemInfos.get(0).setName(realName);
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel != null) {
                userDBModel.setRealName(realName);
                UserDBControl.getInstance().update(userDBModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadLocalHeadAndName();
            return;
        }

        String englishName = obj.optString("englishName");
        if (englishName == null || englishName.length() == 0) {
            englishName = NetConfig.DEFAULT_REAL_NAME;
        }
        try {
            listItemInfos.get(0).setName(englishName);
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel != null) {
                userDBModel.setEnglishName(englishName);
                UserDBControl.getInstance().update(userDBModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadLocalHeadAndName();
            return;
        }

        // An empty head URL reloads the stored head and name, which also replaces the header name
        // with the stored English name.
        String headUrl = obj.optString("headImage");
        if (headUrl == null || headUrl.length() == 0) {
            loadLocalHeadAndName();
        } else {
            try {
                listItemInfos.get(0).setDrawableUrl(headUrl);
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                if (userDBModel != null) {
                    userDBModel.setHeadImageURL(headUrl);
                    UserDBControl.getInstance().update(userDBModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadLocalHeadAndName();
            }
        }

    }

    /**
     * Builds the three fixed rows and the grid. The header URL and name come from the stored user
     * only when a non-anonymous user is logged in and a row exists; otherwise they stay empty
     * strings, and both counters start at "0".
     */
    private void initView() {
        listItemInfos = new ArrayList<>();
        User user = (User) User.getCurrentUser();
        UserDBModel userDBModel = null;
        try {
            userDBModel = UserDBControl.getInstance().findFirstUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "";
        String name = "";
        if (user != null && !user.isAnonymous() && userDBModel != null) {
            url = userDBModel.getHeadImageURL();
            name = userDBModel.getRealName();
        }
        ListItemInfo headerItem = new ListItemInfo(url, name, "0", "0");
        ListItemInfo titleItem = new ListItemInfo(getResources().getDrawable(R.drawable.personal_homepage_medal_icon), "我的勋章");
        ListItemInfo emptyItem = new ListItemInfo();
        listItemInfos.add(headerItem);
        listItemInfos.add(titleItem);
        listItemInfos.add(emptyItem);
        public_header_title.setText("个人主页");
        personalHomepage_Adapter = new PersonalHomepage_Adapter(this, listItemInfos, personal_homepage_nomedal_rl);
        personal_homepage_rv.setAdapter(personalHomepage_Adapter);
        // With three spans, a full-width row takes a line alone while medal rows share lines; five
        // medals fill one line of three and one line of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span follows the adapter's view type for the position, and any unknown type
                // gets one column.
                int itemViewType = personalHomepage_Adapter.getItemViewType(position);
                switch (itemViewType) {
                    case PERSONALHOMEPAGE_LIST_ITEM_TYPE_HEADER:
                    case PERSONALHOMEPAGE_LIST_ITEM_TYPE_TITLE:
                        return 3;
                    case PERSONALHOMEPAGE_LIST_ITEM_TYPE_ITEM:
                        return 1;
                    case PERSONALHOMEPAGE_LIST_ITEM_TYPE_EMPTY:
                        return 3;
                    default:
                        return 1;
                }
            }
        });
        personal_homepage_rv.setLayoutManager(gridLayoutManager);
        // Adapter clicks are forwarded with their position, which is used directly as an index
        // into listItemInfos.
        personalHomepage_Adapter.setOnItemClickLitener(new PersonalHomepage_Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                OnItemClick(view, position);
            }
        });
        personalHomepage_Adapter.notifyDataSetChanged();
    }

    /**
     * 当点击勋章图标时
     */
    private void OnItemClick(View view, int position) {
        // Passes the clicked row's medal id to the screenshot-permission step, whose result
        // arrives in onActivityResult and opens the share screen.
        ShareMedalIconActivity.needScreenShotPerission(PersonalHomepageActivity.this,listItemInfos.get(position).getMedalId());
    }


    /**
     * xUtils binds this handler to clicks on the header's left view, which closes the page.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.public_header_left})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.public_header_left:
                finish();
                break;
        }
    }

    /**
     * One class serves all four row kinds. The constructor used sets type, and only that kind's
     * fields are filled while the rest stay null.
     */
    protected class ListItemInfo {
        /**
         * Medal id of an ITEM row; it is also the key for duplicate checks and the value passed on
         * click.
         */
        private String medalId;
        /**
         * Time string of an ITEM row; SortByTime orders rows by it.
         */
        private String medalTime;
        private Drawable drawable;  // 分割栏元素的图标
        private String title;
        /**
         * Header-only fields: the avatar URL, the display name and the two counters, all kept as
         * text for display.
         */
        private String drawableUrl;
        private String name;
        private String learn_days;
        private String learn_minutes;
        /**
         * One of the PERSONALHOMEPAGE_LIST_ITEM_TYPE constants, fixed by the constructor unless
         * setType changes it.
         */
        private int type;

        @Override
        public String toString() {
            // Used in the sort logging; it covers the medal fields and the type.
            return "medalId == " + medalId + " medalTime == " + medalTime + " type == " + type;
        }

        //空白元素
        public ListItemInfo() {
            type = PERSONALHOMEPAGE_LIST_ITEM_TYPE_EMPTY;
        }

        //头部
        public ListItemInfo(String drawableUrl, String name, String learn_days, String learn_minutes) {
            this.drawableUrl = drawableUrl;
            this.name = name;
            this.learn_days = learn_days;
            this.learn_minutes = learn_minutes;
            type = PERSONALHOMEPAGE_LIST_ITEM_TYPE_HEADER;
        }

        //RecyclerView的每个子元素
        public ListItemInfo(String medalId, String medalTime) {
            this.medalId = medalId;
            this.medalTime = medalTime;
            type = PERSONALHOMEPAGE_LIST_ITEM_TYPE_ITEM;
        }

        //RecyclerView的每个分割栏元素
        public ListItemInfo(Drawable drawable, String title) {
            this.drawable = drawable;
            this.title = title;
            type = PERSONALHOMEPAGE_LIST_ITEM_TYPE_TITLE;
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
    }

    /**
     * Orders medal rows by medalTime with String.compareTo, so order follows character codes and
     * "10" sorts before "9".
     */
    class SortByTime implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            ListItemInfo s1 = (ListItemInfo) o1;
            ListItemInfo s2 = (ListItemInfo) o2;
            return s1.getMedalTime().compareTo(s2.getMedalTime());
        }
    }

    /**
     * 排序前，先把头部、分割栏和空白元素取出，只按时间排序勋章
     */
    private void sortListItemInfo() {
        // Collects every row past index 2 for sorting.
        ArrayList<ListItemInfo> temp_list = new ArrayList<>();

        // Logs the size and every row before sorting.
        LogUtil.e("listItemInfos.size == " + listItemInfos.size());
        for (int i = 0; i < listItemInfos.size(); i++) {
            LogUtil.e(listItemInfos.get(i).toString());
        }

        for (int i = 0; i < listItemInfos.size(); i++) {
            // Indices 0, 1 and 2 are treated as the header, title and empty rows and kept out of
            // the sort.
            if (i == 0 || i == 1 || i == 2) {
            } else {
                temp_list.add(listItemInfos.get(i));
            }
        }
        ListItemInfo headerItem = listItemInfos.get(0);
        ListItemInfo titleItem = listItemInfos.get(1);
        ListItemInfo emptyItem = listItemInfos.get(2);
        // Rebuilds the list in place: header and title first, then the sorted medals, then the
        // empty row.
        listItemInfos.clear();
        listItemInfos.add(headerItem);
        listItemInfos.add(titleItem);


        LogUtil.e("temp_list.size == " + temp_list.size());
        for (int i = 0; i < temp_list.size(); i++) {
            LogUtil.e(temp_list.get(i).toString());
        }

        // Sorts only the collected medal rows; the header and title are already back at the front.
        Collections.sort(temp_list, new SortByTime());

        for (ListItemInfo info : temp_list) {
            listItemInfos.add(info);
        }

        // The empty row goes back at the end, after the last medal.
        listItemInfos.add(emptyItem);

    }

}
