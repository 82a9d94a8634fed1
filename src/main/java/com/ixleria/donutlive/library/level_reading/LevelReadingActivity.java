/*
 * Shows graded-reading books. On creation it fetches the user's levels, then loads every book of
 * the current level into a two-column grid; the user can switch level or type a search that
 * filters within that level. Server replies arrive through xUtils CommonCallback methods and drive
 * every view change. Level taps, the search watcher and the delayed handler message all end in
 * loadBooksData, which records the query in lastSearchText so that only the reply to the latest
 * query is shown. Static fields carry the selected tab and the book opened from the dialog across
 * the trip to the reader, and onRestart uses them to refresh that book's badge.
 */
package com.ixleria.donutlive.library.level_reading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avservice.LevelReadingService;
import com.ixleria.donutlive.dialog.LevelReadingDialog;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 分级阅读
 */
public class LevelReadingActivity extends BaseActivity {
    /**
     * The what code of the debounced search message; handleMessage acts only on this value.
     */
    private static final int MSG_SEARCH = 2;//handler标志
    /**
     * Filled with levels 0 to 6 in onCreate; any other level maps to null, which leaves its label
     * empty.
     */
    public static HashMap<Integer, String> levelNameMap = new HashMap<>();//等级-名称映射表
    /**
     * Holds a position in the level list, not a level number. handleJosn1 sets it to the index
     * whose value equals currentLevel, and a level tap sets it to the tapped row; because it is
     * static, it keeps an earlier value when no level matches.
     */
    public static int currentTagIndex = -1;//当前标签的角标，没有为-1
    /**
     * Set to the tapped book's position when the dialog opens the reader. onRestart writes
     * currentStatus into that book and then resets this to -1, so the update happens only once.
     */
    public static int currentBookListIndex = -1;// 记录当前状态所在的书本在列表中的角标
    /**
     * Stored from the tapped book's status at the same moment; onRestart copies whatever value
     * this holds at restart into the list.
     */
    public static int currentStatus = -1;// 记录当前状态，阅读后重新进来更新列表状态UI
    /**
     * The list shown by the current BookPicAdapter; it is replaced on each successful load and
     * cleared in place when a search finds nothing.
     */
    private List<OneLevelBooksBean.DataBean.BooksBean> books;
    /**
     * Reset to "" on a level tap; initEditText reads it to decide whether the hint or the clear
     * button shows.
     */
    String search;
    @BindView(R.id.v_back)
    View vBack;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_level_jibie)
    TextView tvLevelJibie;
    @BindView(R.id.tv_read_count)
    TextView tvReadCount;
    @BindView(R.id.tv_lexile_intro)
    TextView tvLexileIntro;
    @BindView(R.id.iv_zuopin)
    ImageView ivZuopin;
    @BindView(R.id.tv_zuopin)
    TextView tvZuopin;
    @BindView(R.id.rv_jibie)
    RecyclerView rvJibie;
    @BindView(R.id.rv_pic_book)
    RecyclerView rvPicBook;
    @BindView(R.id.ll)
    RelativeLayout ll;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.v_level_read_experience_class_bg)
    View vLevelReadExperienceClassBg;
    @BindView(R.id.et_search_text)
    EditText etSearchText;
    @BindView(R.id.v_search_clear)
    View vSearchClear;
    @BindView(R.id.ll_no_search_item_bg)
    LinearLayout llNoSearchItemBg;
    @BindView(R.id.ll_bar1)
    LinearLayout llBar1;
    @BindView(R.id.ll_et_hint)
    LinearLayout llEtHint;
    @BindView(R.id.rl_search_out)
    RelativeLayout rlSearchOut;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.rl_bar2)
    RelativeLayout rlBar2;
    @BindView(R.id.rl_action_bar)
    RelativeLayout rlActionBar;
    @BindView(R.id.rl_zuopin)
    RelativeLayout rlZuopin;
    @BindView(R.id.rl_experience_class)
    RelativeLayout rlExperienceClass;

    private JiBieAdapter jiBieAdapter;
    private BookPicAdapter bookPicAdapter;
    private LinearLayoutManager linearLayoutManagerJibie;
    private GridLayoutManager gridLayoutManager;

    //选项卡标识
    public static final int ITEM_PIC_BOOK = 0;
    public static final int ITEM_LEXILE = 1;

    /**
     * Overwritten by the levels reply and again by each books reply; the debounced search uses it
     * so that a query stays inside the selected level.
     */
    int currentLevel = -1;
    int readCount = -1;
    String lexileStr = "蓝思级别";
    boolean isOneLevel = false;//等级集合中只有一个等级
    /**
     * True from the moment the debounced message is handled until that request's onFinished.
     */
    boolean isNeting = false;//是否正在请求搜索
    /**
     * Starts empty so that an unchanged empty box never triggers a search.
     */
    private String lastSearchText = "";//记录上次搜索的文本去重

    /**
     * On notch screens the status bar gets the light-blue top colour; on other screens
     * StatusBarUtil's full-screen mode is used.
     */
    @Override
    protected void setStatusBar() {
        if (ScreenAdapterUtil.isOVNotchScreen(LevelReadingActivity.this)) {
            StatusBarUtil.setColor(LevelReadingActivity.this, getResources()
                    .getColor(R.color.app_library_blue_light_top), 0);
        } else {
            StatusBarUtil.setFullScreenNoStatusBarText(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_reading);
        // Must run before initView, because initView changes the bound views.
        ButterKnife.bind(this);
        // Filled before loadAllLevelData so the level labels exist when its reply is handled.
        levelNameMap.put(0, "Pre");
        levelNameMap.put(1, "Level 1");
        levelNameMap.put(2, "Level 2");
        levelNameMap.put(3, "Level 3");
        levelNameMap.put(4, "Level 4");
        levelNameMap.put(5, "Level 5");
        levelNameMap.put(6, "Level 6");
        initView();
        loadAllLevelData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the read count each time the screen comes back, for example
        // after reading a book.
        loadMyProduction();
    }

    private void loadMyProduction() {
        LevelReadingService.getMyProduction(1, 1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("累计阅读书本,请求成功:result=" + result);
                UserProductBean userProductBean = new Gson().fromJson(result, UserProductBean.class);

                // Only a code of 1 updates the counter; other codes, errors and cancellations
                // leave it unchanged.
                if (userProductBean.getCode() == 1) {

                    int readBookCount = userProductBean.getData().getReadRecord().getReadBookCount();
                    LogUtil.e("readBookCount  ==  " + readBookCount);
                    tvReadCount.setText("" + readBookCount);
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // 重新更新状态UI
        LogUtil.e("currentBookListIndex=" + currentBookListIndex + " currentStatus=" + currentStatus + " currentStatus=" + currentStatus);
        // Acts only when a book was opened from the dialog; any other restart leaves the list
        // alone.
        if (currentBookListIndex != -1) {
            books.get(currentBookListIndex).setStatus(currentStatus);
            // The redraw goes through bindNormalItem, which turns the new status into the matching
            // badge.
            bookPicAdapter.notifyDataSetChanged();
        }
        currentBookListIndex = -1;
    }

    private void initView() {
        // Both level bars start hidden; handleJosn1 reveals one of them depending on how many
        // levels come back.
        llBar1.setVisibility(View.GONE);
        rlBar2.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        rlExperienceClass.setVisibility(View.GONE);
        initEditText();
    }

    private void initEditText() {
        // search is still unset when onCreate reaches this point, so the hint shows and the clear
        // button is hidden.
        if (!ObjectUtils.isEmpty(search)) {
            //如果有搜索数据
            etSearchText.setText(search);
            llEtHint.setVisibility(View.INVISIBLE);
            vSearchClear.setVisibility(View.VISIBLE);
        } else {
            llEtHint.setVisibility(View.VISIBLE);
            vSearchClear.setVisibility(View.INVISIBLE);
        }
        vSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box triggers afterTextChanged. If the last query sent was
                // non-empty, a search for "" is scheduled and the whole level reloads after the
                // delay.
                etSearchText.setText("");
                llEtHint.setVisibility(View.VISIBLE);
                vSearchClear.setVisibility(View.INVISIBLE);
            }
        });
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the previous pending search, so only text left unchanged for
                // 800 ms is sent, also while a request runs.
                handler.removeMessages(MSG_SEARCH);
                String afterText = s.toString();
                LogUtil.e("后来了afterText=" + afterText + "1111");
                // Visibility is toggled on every change, before the duplicate check, so the hint
                // follows the box even when no request is sent.
                if (!ObjectUtils.isEmpty(afterText)) {
                    vSearchClear.setVisibility(View.VISIBLE);
                    llEtHint.setVisibility(View.INVISIBLE);
                } else {
                    vSearchClear.setVisibility(View.INVISIBLE);
                    llEtHint.setVisibility(View.VISIBLE);
                }
                // The text is compared against the last query sent, not the previous keystroke.
                // For example, typing "a" and deleting it within 800 ms sends nothing:
                // removeMessages drops the "a" message, and "" matches the last sent query.
                if (lastSearchText.equals(afterText)) {//如果文本没发生变化不请求
                    return;
                }
                Message msg = Message.obtain();
                msg.obj = afterText;
                msg.what = MSG_SEARCH;
                // Each message carries its own text, so the search uses the text as typed, not
                // whatever the box holds when the message fires.
                handler.sendMessageDelayed(msg, 800);

            }
        });
    }

    /**
     * 获取所有等级
     */
    private void loadAllLevelData() {
        showLoadingDialog(LevelReadingActivity.this, false);
        LevelReadingService.getUserLevel(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获取用户所有级别成功:result = " + result);
                // handleJosn1 then starts the book load, so the two requests run one after the
                // other.
                handleJosn1(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtils.showShort("网络请求失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
                ToastUtils.showShort("网络请求失败!");
            }

            @Override
            public void onFinished() {
                // Dismissing here covers success, error and cancel alike.
                dismissLoadingDialog();
            }
        });
    }

    private void handleJosn1(String result) {
        try {
            // A missing data object or level array makes optJSONObject or optJSONArray return
            // null. Any such parse failure ends in the catch with the generic toast.
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                rlActionBar.setBackgroundColor(getResources().getColor(R.color.app_library_blue_light));
                rlContent.setVisibility(View.VISIBLE);
                rlExperienceClass.setVisibility(View.GONE);
                JSONObject dataJSONObject = jsonObject.optJSONObject("data");
                currentLevel = dataJSONObject.optInt("currentLevel");
                readCount = dataJSONObject.optInt("readCount");
                tvReadCount.setText("" + readCount);
                //解析回来的
                JSONArray levels = dataJSONObject.optJSONArray("level");
                // Sized from the reply but filled only in the multi-level branch.
                int[] level1s = new int[levels.length()];
                // Example: a level array [3] with currentLevel 3 shows the single bar labelled
                // "Level 3". An array [0,1,2] with currentLevel 2 builds three tabs and sets
                // currentTagIndex to 2.
                if (level1s.length == 1) {
                    //只要一个等级时,只显示当前等级
                    isOneLevel = true;
                    llBar1.setVisibility(View.VISIBLE);
                    tvLevelJibie.setText(levelNameMap.get(currentLevel));
                } else {
                    //有两个以上等级时,显示等级列表
                    isOneLevel = false;
                    rlBar2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < levels.length(); i++) {
                        int levelTem = levels.optInt(i);
                        level1s[i] = levelTem;
                        if (currentLevel == levelTem) {
                            currentTagIndex = i;
                        }
                    }
                    //     recyclerview 等级  做处理
                    linearLayoutManagerJibie = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    rvJibie.setLayoutManager(linearLayoutManagerJibie);
                    jiBieAdapter = new JiBieAdapter(level1s);
                    rvJibie.setAdapter(jiBieAdapter);
                    // Scrolls so that the selected tab is visible when the list opens.
                    linearLayoutManagerJibie.scrollToPosition(currentTagIndex);

                }

                // Starts from page 1 with an empty query, so the first load shows every book of
                // currentLevel.
                currentPage = 1;
                loadBooksData(currentLevel, PAGE_NUM, currentPage, "");

            } else if (code == -2) {
                ToastUtils.showLong("请报名长期课!");
                rlActionBar.setBackgroundColor(Color.parseColor("#f1f1f1"));
                rlContent.setVisibility(View.INVISIBLE);
                rlExperienceClass.setVisibility(View.VISIBLE);
                rlSearchOut.setVisibility(View.INVISIBLE);

            } else {
                ToastUtils.showShort(jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("网络错误!_json");
        }
    }

    /**
     * Grid adapter over the book list. loadBooksData creates a new instance on each successful
     * load, and reflash swaps the list and query in place for an empty search result.
     */
    class BookPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<OneLevelBooksBean.DataBean.BooksBean> books;
        LevelReadingDialog levelReadingDialog;
        String search;

        public BookPicAdapter(List<OneLevelBooksBean.DataBean.BooksBean> books, String search) {
            this.books = books;
            this.search = search;
        }

        public void reflash(List<OneLevelBooksBean.DataBean.BooksBean> books, String search) {
            this.books = books;
            this.search = search;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row is inflated from the book layout as a BookPicHolder.
            View inflate = LayoutInflater.from(LevelReadingActivity.this).inflate(R.layout.item_level_reading_pic_book, parent, false);
            return new BookPicHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof LexileHolder) {
                LexileHolder holder1 = (LexileHolder) holder;

            } else {
                //其他数据和图片
                bindNormalItem((BookPicHolder) holder, position);
            }
        }


        /**
         * position is captured final so that the click handlers record the row this item had when
         * it was bound.
         */
        private void bindNormalItem(BookPicHolder holder, final int position) {
            final OneLevelBooksBean.DataBean.BooksBean booksBean = books.get(position);
            // Captured here so that the dialog callbacks store the status as it was when the row
            // was bound.
            int status = booksBean.getStatus();

            // 状态处理
            if (status == 0) {
                holder.vIconReadStatuBiaoqian.setVisibility(View.VISIBLE);
                holder.vIconReadStatuBiaoqian.setBackgroundResource(R.mipmap.icon_reading_biaoqian);
            } else if (status == 1) {
                //已经阅读 完成
                holder.vIconReadStatuBiaoqian.setVisibility(View.VISIBLE);
                holder.vIconReadStatuBiaoqian.setBackgroundResource(R.mipmap.icon_read_wancheng);
            } else {
                holder.vIconReadStatuBiaoqian.setVisibility(View.GONE);
            }

            CommonUtil.displayRoundedRectangImage(holder.ivBookItemPic, booksBean.getCover(), 5);
            String labelGroup = booksBean.getLabel_group();
            holder.tvBookClassify.setText(labelGroup);
            // The dot colour comes from the book's label group through LevelReadingUtils, so rows
            // of the same group share a colour.
            holder.vDotColor.setBackgroundResource(LevelReadingUtils.getDotColorResId(labelGroup));

            holder.rlContent.setOnClickListener(v -> {
                // Taps are ignored while a dialog from this adapter is open, so quick double taps
                // don't stack dialogs.
                if (levelReadingDialog != null && levelReadingDialog.isShowing()) {
                    return;
                }
                levelReadingDialog = new LevelReadingDialog(LevelReadingActivity.this, booksBean,
                        2, new LevelReadingDialog.BtnClickListener() {
                    @Override
                    public void clickReading() {
                        CommonUtil.aClassLevelRead = LevelReadingActivity.class;
                        // Status and position go into the statics before the reader opens so that
                        // onRestart can update this row; clickListening does the same.
                        currentStatus = status;//记录当前状态和书本角标
                        currentBookListIndex = position;
                        levelReadingDialog.dismiss();
                        //去阅读
                        if (booksBean == null) {
                            ToastUtils.showShort("读的数据为空!");
                        } else {
                            // Passing true here, against false in clickListening, is the only
                            // difference between the two paths.
                            BookActivity.openActivity(LevelReadingActivity.this, booksBean, true, false);
                        }

                    }

                    @Override
                    public void clickListening() {
                        CommonUtil.aClassLevelRead = LevelReadingActivity.class;
                        currentStatus = status;//记录当前状态和书本角标
                        currentBookListIndex = position;
                        levelReadingDialog.dismiss();
                        //        去听
                        if (booksBean == null) {
                            ToastUtils.showShort("听的数据为空!");
                        } else {
                            BookActivity.openActivity(LevelReadingActivity.this, booksBean, false, false);
                        }
                    }

                    @Override
                    public void clickCoverPic() {

                    }
                });
                levelReadingDialog.setCancelable(true);
                levelReadingDialog.show();
            });
        }

        @Override
        public int getItemCount() {//获取条数
            return books.size();
        }

        public class BookPicHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_book_item_pic)
            ImageView ivBookItemPic;
            @BindView(R.id.v_dot_color)
            View vDotColor;
            @BindView(R.id.tv_book_classify)
            TextView tvBookClassify;
            @BindView(R.id.ll_classify_tag)
            LinearLayout llClassifyTag;
            @BindView(R.id.rl_content)
            RelativeLayout rlContent;
            @BindView(R.id.v_icon_fenshu_biaoqian)
            View vIconReadStatuBiaoqian;

            public BookPicHolder(@NonNull View inflate) {
                super(inflate);
                ButterKnife.bind(this, inflate);
            }
        }

        public class LexileHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.et_search_text)
            EditText etSearchText;
            @BindView(R.id.v_search_clear)
            View vSearchClear;
            @BindView(R.id.ll_et_hint)
            LinearLayout llEtHint;

            public LexileHolder(View item_view_type_lexile) {
                super(item_view_type_lexile);
                ButterKnife.bind(this, item_view_type_lexile);
            }

        }

    }

    /**
     * Horizontal tab list of level numbers; the highlighted tab is the one whose position equals
     * the static currentTagIndex.
     */
    class JiBieAdapter extends RecyclerView.Adapter<JiBieAdapter.JiBieHolder> {
        int[] levels;

        public JiBieAdapter(int[] levels) {
            this.levels = levels;
        }

        @NonNull
        @Override
        public JiBieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(LevelReadingActivity.this).inflate(R.layout.item_jibie, parent, false);
            return new JiBieHolder(inflate);

        }


        @Override
        public void onBindViewHolder(@NonNull JiBieHolder holder, final int position) {
            final int level = levels[position];
            // The label comes from levelNameMap, so a level with no entry gets an empty label.
            holder.tvJibie.setText(levelNameMap.get(level));
            // Selected state plus white text marks the current tab. Both branches set both
            // properties because holders are reused.
            if (position == currentTagIndex) {
                holder.tvJibie.setSelected(true);
                holder.tvJibie.setTextColor(Color.WHITE);
            } else {
                holder.tvJibie.setSelected(false);
                holder.tvJibie.setTextColor(Color.parseColor("#7fa2e4"));
            }

            holder.tvJibie.setOnClickListener(v -> {

                currentLevel = level;
                currentTagIndex = position;
                // lastSearchText is cleared before setText so the watcher sees "" as unchanged. It
                // then cancels any pending search and schedules none, so only the load below runs.
                lastSearchText = "";
                search = "";
                etSearchText.setText(search);
                currentPage = 1;
                // Always loads the tapped level unfiltered, even when the tab was already
                // selected.
                loadBooksData(level, PAGE_NUM, currentPage, "");
                lastSearchText = "";
                // Redraws every tab so the old one loses its highlight and the tapped one gains
                // it.
                JiBieAdapter.this.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return levels.length;
        }


        public class JiBieHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_jibie)
            TextView tvJibie;


            public JiBieHolder(@NonNull View item_jibie) {
                super(item_jibie);
                ButterKnife.bind(this, item_jibie);
            }
        }
    }


    /**
     * Tapping the works block opens the user's production screen; the back view closes this one.
     */
    @OnClick({R.id.rl_zuopin, R.id.v_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_zuopin:
                UserProductActivity.openActivity(LevelReadingActivity.this);
                break;
            case R.id.v_back:
                finish();
                break;
        }
    }


    //请求网络
    private void loadBooksData(int level, int pageNum, int currentPage, String search) {
        showLoadingDialog(LevelReadingActivity.this, false);
        // Set before the request so that a later call overwrites it; the success check compares
        // against this latest value.
        lastSearchText = search;
        LevelReadingService.getLevelBooks(level, pageNum, currentPage, search, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                // Drops stale replies. If "ca" is sent and then "cat", the "ca" reply finds
                // lastSearchText equal to "cat" and is ignored.
                if (!search.equals(lastSearchText)) {
                    return;
                }
                try {
                    OneLevelBooksBean oneLevelBooksBean = new Gson().fromJson(result, OneLevelBooksBean.class);
                    int code = oneLevelBooksBean.getCode();
                    // Codes 1 and 2 both count as success. Each builds a fresh two-column grid and
                    // a new adapter instead of refreshing the old one.
                    if (code == 1 || code == 2) {
                        //查询成功   显示图片
                        ivBg.setVisibility(View.VISIBLE);
                        llNoSearchItemBg.setVisibility(View.GONE);
                        OneLevelBooksBean.DataBean data = oneLevelBooksBean.getData();
                        List range = data.getRange();
                        LogUtil.e("range=" + range.get(0) + "-" + range.get(1));
                        currentLevel = data.getLevel();
                        List<OneLevelBooksBean.DataBean.BooksBean> books = data.getBooks();
                        LevelReadingActivity.this.books = books;
                        gridLayoutManager = new GridLayoutManager(LevelReadingActivity.this, 2);
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Every item takes one of the two spans, so books sit two per row.
                                return 1;
                            }
                        });
                        rvPicBook.setLayoutManager(gridLayoutManager);

                        bookPicAdapter = new BookPicAdapter(LevelReadingActivity.this.books, search);
                        rvPicBook.setAdapter(bookPicAdapter);
                        // Recomputed after each new adapter because the list height changes with
                        // the results.
                        calculationRVTop();// 计算移动

                    } else if (code == -2 && !ObjectUtils.isEmpty(search)) {//没有搜索出数据
                        ivBg.setVisibility(View.GONE);
                        llNoSearchItemBg.setVisibility(View.VISIBLE);
                        if (gridLayoutManager != null && books != null) {
                            // Here books is the activity field, the same list the adapter holds,
                            // so clearing it and calling reflash empties the grid. The null checks
                            // skip this step before any grid exists.
                            books.clear();
                            bookPicAdapter.reflash(books, search);
                        }
                    } else {
                        ToastUtils.showShort(oneLevelBooksBean.getMsg());
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtils.showShort("网络请求失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
                ToastUtils.showShort("网络请求失败!");
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
                // Reset in onFinished so success, error and cancel all clear it.
                isNeting = false;
            }
        });


    }

    /**
     * Ratio of ScrollView movement to grid movement. It is 0 until the delayed measurement runs,
     * and 0 makes onScrolled skip the sync.
     */
    private float scale;

    /**
     * 计算RecycView  和 图片 的 滑动 的 比例
     */
    private void calculationRVTop() {
        // Measured 300 ms later so the new adapter has laid out and the scroll extent and range
        // are real.
        rlActionBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                float ivHeight = ivBg.getHeight();//获取图片高度
                float verticalScrollExtent = rvPicBook.computeVerticalScrollExtent();//屏幕显示的尺寸
                float computeVerticalScrollRange = rvPicBook.computeVerticalScrollRange();//rv的总长度尺寸
                // Example: an image of 1500 px, a visible extent of 1000 and a total range of 3500
                // give (1500−1000)/(3500−1000)=0.2. So 1000 px of list scroll moves the ScrollView
                // 200 px, and reaching the list's end moves it 500.
                scale = (ivHeight - verticalScrollExtent) / (computeVerticalScrollRange - verticalScrollExtent);
            }
        }, 300);
        rvPicBook.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.e("MotionEvent.ACTION_DOWN=" + MotionEvent.ACTION_DOWN);
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Returning false lets the RecyclerView still handle the touch and scroll.
                return false;
            }
        });
        rvPicBook.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Sum of every dy since this listener was added, i.e. the grid's scroll offset as this
            // listener sees it.
            private int totalDy = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only at the very top, where the bar takes the
                // top colour. Everywhere else it takes the light blue that handleJosn1 also sets.
                if (!rvPicBook.canScrollVertically(-1)) {
                    //更改 沉浸式的 顶部 颜色和 RL 颜色
                    if (ScreenAdapterUtil.isOVNotchScreen(LevelReadingActivity.this)) {
                        StatusBarUtil.setColor(LevelReadingActivity.this, getResources()
                                .getColor(R.color.app_library_blue_light_top), 0);
                    }
                    rlActionBar.setBackgroundColor(getResources().getColor(R.color.app_library_blue_light_top));

                } else {
                    if (ScreenAdapterUtil.isOVNotchScreen(LevelReadingActivity.this)) {
                        StatusBarUtil.setColor(LevelReadingActivity.this, getResources()
                                .getColor(R.color.app_library_blue_light), 0);
                    }
                    rlActionBar.setBackgroundColor(getResources().getColor(R.color.app_library_blue_light));
                }
                totalDy += dy;

                if (scale == 0) return;
                // The scaled offset keeps the outer ScrollView in step with the grid, using the
                // ratio computed above.
                scrollview.scrollTo(0, (int) (totalDy * scale));


            }
        });
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEARCH:
                    // Set before the request and cleared when it finishes.
                    isNeting = true;
                    String afterText = (String) msg.obj;
                    // Searches always restart at page 1 within currentLevel.
                    currentPage = 1;
                    loadBooksData(currentLevel, PAGE_NUM, currentPage, afterText);

                    break;
            }

        }
    };
    /**
     * A large page size, so a single request returns the whole level.
     */
    private final int PAGE_NUM = 10000;//查阅所有书籍
    private int currentPage = 1;
    /**
     * A sample reply in the shape handleJosn1 parses: a code, then data holding the level array,
     * currentLevel and readCount.
     */
    String resultt1 = "{\n" +
            "    \"code\": 1,\n" +
            "    \"msg\": \"获取用户信息成功！\",\n" +
            "    \"data\": {\n" +
            "        \"userId\": \"12345678\",\n" +
            "        \"level\": [\n" +
            "            0,\n" +
            "            1,\n" +
            "            2,\n" +
            "            3,\n" +
            "            4,\n" +
            "            5,\n" +
            "            6\n" +
            "        ],\n" +
            "        \"currentLevel\": 5,\n" +
            "        \"readCount\": 0,\n" +
            "        \"experience\": false,\n" +
            "        \"experienceTime\": null\n" +
            "    }\n" +
            "}";

}
