/*
 * Shows the signed-in user's reading statistics and a two-column grid of their recorded readings,
 * loaded ten at a time from LevelReadingService. Pull-to-refresh clears the list and load-more
 * appends to it; both go through loadData, which works out the page number from how many items the
 * list already holds. The first successful response also fills the header statistics and copies
 * them into LevelReadingUtils. Tapping a cover opens a LevelReadingDialog whose buttons start
 * BookActivity, either with the book itself or, after a second request, with the pages of the
 * user's saved reading. When nothing is returned, the list is hidden and an empty view is shown
 * instead.
 */
package com.ixleria.donutlive.library.level_reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.avservice.LevelReadingService;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.dialog.LevelReadingDialog;
import com.ixleria.donutlive.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 我的作品界面
 */
public class UserProductActivity extends AppCompatActivity {
    @BindView(R.id.v_back)
    View vBack;
    @BindView(R.id.ll_head_bar)
    LinearLayout llHeadBar;

    @BindView(R.id.rl_one)
    RelativeLayout rlOne;

    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_read_book_count)
    TextView tvReadBookCount;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_sentence)
    TextView tvSentence;
    @BindView(R.id.tv_spell)
    TextView tvSpell;
    @BindView(R.id.tv_continue_learn_day)
    TextView tvContinueLearnDay;
    @BindView(R.id.tv_total_learn_day)
    TextView tvTotalLearnDay;

    /**
     * Pull-to-refresh container around rvProduct. It also drives load-more, and the two completion
     * helpers end both of its states.
     */
    @BindView(R.id.ptr_classic_frame_layout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    private ProductAdapter adapter;


    /**
     * Statistics taken from the first successful response only. Once it is set, later pages and
     * refreshes leave the header alone, and a code of -1 is then treated as an ordinary error
     * instead of an empty state.
     */
    private UserProductBean.DataBean.ReadRecordBean readRecord;
    /**
     * Backing list for the adapter. It grows by appending each page and is cleared on refresh, so
     * its size also decides which page to ask for next.
     */
    private List<UserProductBean.DataBean.MyReaderBookBean> myReaderBook = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    /**
     * The adapter rvProduct actually shows, so every notifyDataSetChanged in this class goes to
     * this wrapper.
     */
    private RecyclerAdapterWithHF adapterWithHF;

    /**
     * Page size sent with each request. loadData also uses it to decide whether the last page came
     * back full.
     */
    private static final int ONCE_PAGE_NUM = 10;
    @BindView(R.id.iv_meizuopping)
    ImageView ivMeizuopping;
    @BindView(R.id.tv_meizuopin)
    TextView tvMeizuopin;
    /**
     * Empty-state view. It starts hidden, and noProductView is the only shown code that makes it
     * visible.
     */
    @BindView(R.id.rl_meizuopin)
    RelativeLayout rlMeizuopin;

    /**
     * 启动Activity
     *
     * @param activity
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, UserProductActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Runs only once readRecord is set. Any exception from the getters or setters is caught and
     * printed, so a bad record leaves the header partly filled instead of crashing the screen.
     */
    private void initTopBarView() {
        if (readRecord != null) {
            try {
                // The counts go into static fields of LevelReadingUtils, which outlive this
                // screen.
                LevelReadingUtils.leiJiYueDu = readRecord.getReadBookCount();
                LevelReadingUtils.lianxuTian = readRecord.getContinuousStudyDay();
                LevelReadingUtils.zongTian = readRecord.getStudyDay();
                LogUtil.e("readRecord.getReadBookCount()  ==  " + readRecord.getReadBookCount());
                tvReadBookCount.setText("" + readRecord.getReadBookCount());
                tvWord.setText("" + readRecord.getKeyWordsCount());
                tvSentence.setText("" + readRecord.getKeySentencesCount());
                tvSpell.setText("" + readRecord.getPhonicsCount());
                tvContinueLearnDay.setText("" + readRecord.getContinuousStudyDay());
                tvTotalLearnDay.setText("" + readRecord.getStudyDay());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_product);
        ButterKnife.bind(this);
        isFirst = true;
        // Starts with the list visible and the empty view hidden, since a new screen has not yet
        // learned that there are no readings.
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        rlMeizuopin.setVisibility(View.GONE);

        CommonUtil.displayHead(ivUserIcon);
        tvUserName.setText(UserService.getUserEngName());

        // Two columns, so each book normally takes half a row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position just past the last book spans both columns. With 10 books,
                // positions 0 to 9 take one column each and position 10 takes the full width.
                if (position == myReaderBook.size()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rvProduct.setLayoutManager(gridLayoutManager);
        adapter = new ProductAdapter();
        adapterWithHF = new RecyclerAdapterWithHF(new ProductAdapter());
        rvProduct.setAdapter(adapterWithHF);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);

        // Starts the first load through the refresh path after 150 ms. The refresh handler below
        // is registered in this same onCreate, before the posted runnable can run, so the auto
        // refresh reaches it.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing first makes loadData see size 0 and ask for page 1. The notify keeps
                // the adapter from holding positions that no longer exist.
                myReaderBook.clear();
                adapterWithHF.notifyDataSetChanged();
                loadData();
            }
        });

        // Load more and pull-to-refresh both call loadData; refresh clears the list first, so it
        // starts again from the first page.
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtil.e("外面: ");
                loadData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    boolean isFirst = true;


    /**
     * Works out the next page from the current list size, requests it, and ends the refresh or
     * load-more state in every callback branch.
     */
    private void loadData() {
        int size = myReaderBook.size();
        LogUtil.e("current_book_num  ==  " + size);
        // A size that is a multiple of ten means every page so far was full. For 0 it asks for
        // page 1, and for 20 it asks for page 3. A size of 15 means the last page was short, so it
        // stops without a request and reports no more data.
        if (size % ONCE_PAGE_NUM == 0) {
            size = size / ONCE_PAGE_NUM + 1;
        } else {
            refreshOrLoadMoreFail();
            return;
        }
        // Passes the page size and the computed page number, and handles the JSON reply on
        // success.
        LevelReadingService.getMyProduction(ONCE_PAGE_NUM, size, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的作品请求成功:result=" + result);
                UserProductBean bean = new Gson().fromJson(result, UserProductBean.class);
                // Code 1 is the success case. The branch expects data and its book list to be
                // present.
                if (bean.getCode() == 1) {
                    UserProductBean.DataBean data = bean.getData();
                    // Only the first successful reply sets the header statistics.
                    if (readRecord == null) {
                        readRecord = data.getReadRecord();
                        initTopBarView();
                    }
                    LogUtil.e(" data.getMyReaderBook() size  == " + data.getMyReaderBook().size());
                    LogUtil.e(" myReaderBook size  == " + myReaderBook.size());
                    // An empty page ends loading the same way a failure does, without changing the
                    // list.
                    if (data.getMyReaderBook().size() == 0) {
                        refreshOrLoadMoreFail();
                    } else {
                        myReaderBook.addAll(data.getMyReaderBook());
                        refreshOrLoadMoreCompleted();
                    }
                    // Checked after the append, so the empty view appears only when the whole list
                    // is still empty, such as on a first page with no books.
                    if (myReaderBook.size() == 0) {
                        noProductView();
                    }
                } else if (readRecord == null && bean.getCode() == -1) {
                    refreshOrLoadMoreFail();
                    noProductView();
                } else {
                    refreshOrLoadMoreFail();
                    ToastUtils.showLong(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtils.showShort("网络请求失败!");
                refreshOrLoadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ToastUtils.showShort("网络请求失败!");
                refreshOrLoadMoreFail();
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Passes true to loadMoreComplete, which is its only difference from refreshOrLoadMoreFail.
     * Both also end the refresh and redraw, so either helper closes whichever state started the
     * request.
     */
    private void refreshOrLoadMoreCompleted() {
        ptrClassicFrameLayout.loadMoreComplete(true);
        ptrClassicFrameLayout.refreshComplete();
        adapterWithHF.notifyDataSetChanged();
    }

    /**
     * Used for errors, empty pages, short pages and non-success codes alike, and passes false to
     * loadMoreComplete.
     */
    private void refreshOrLoadMoreFail() {
        ptrClassicFrameLayout.loadMoreComplete(false);
        ptrClassicFrameLayout.refreshComplete();
        adapterWithHF.notifyDataSetChanged();
    }

    private void noProductView() {
        // INVISIBLE keeps the list's space in the layout while the empty view is shown over it.
        // Nothing in the shown code switches the list back.
        ptrClassicFrameLayout.setVisibility(View.INVISIBLE);
        rlMeizuopin.setVisibility(View.VISIBLE);
    }


    String resultt = "{\n" +
            "    \"code\": 1,\n" +
            "    \"msg\": \"获取我的作品数据成功！\",\n" +
            "    \"data\": {\n" +
            "        \"readRecord\": {\n" +
            "            \"studyDay\": 19,\n" +
            "            \"readBookCount\": 36,\n" +
            "            \"studyTime\": 0,\n" +
            "            \"_id\": \"5b49d3220b48155486482d09\",\n" +
            "            \"userId\": \"5b49d2610b48155486482cff\",\n" +
            "            \"continuousStudyDay\": 1,\n" +
            "            \"lastStudyDay\": \"2018-08-26T04:21:39.355Z\",\n" +
            "            \"keyWordsCount\": 609,\n" +
            "            \"keySentencesCount\": 61,\n" +
            "            \"phonicsCount\": 118,\n" +
            "            \"updatedAt\": \"2018-08-26T04:21:39.356Z\",\n" +
            "            \"createdAt\": \"2018-07-14T10:40:34.702Z\"\n" +
            "        },\n" +
            "        \"myReaderBook\": []\n" +
            "    }\n" +
            "}";


    String resultt2 = "{\n" +
            "    \"code\": 1,\n" +
            "    \"msg\": \"获取我的作品数据成功！\",\n" +
            "    \"data\": {\n" +
            "        \"readRecord\": {\n" +
            "            \"studyDay\": 3,\n" +
            "            \"readBookCount\": 3,\n" +
            "            \"studyTime\": 0,\n" +
            "            \"_id\": \"5b7d3988229c0e2501f7faca\",\n" +
            "            \"userId\": \"5b7cbbda229c0e2501f7fa21\",\n" +
            "            \"continuousStudyDay\": 1,\n" +
            "            \"lastStudyDay\": \"2018-08-29T04:01:44.765Z\",\n" +
            "            \"keyWordsCount\": 8,\n" +
            "            \"keySentencesCount\": 13,\n" +
            "            \"phonicsCount\": 12,\n" +
            "            \"updatedAt\": \"2018-08-29T04:01:44.765Z\",\n" +
            "            \"createdAt\": \"2018-08-22T10:23:04.284Z\"\n" +
            "        },\n" +
            "        \"myReaderBook\": [\n" +
            "            {\n" +
            "                \"_id\": \"5b86115e6535312c991c9fdf\",\n" +
            "                \"userId\": \"5b7cbbda229c0e2501f7fa21\",\n" +
            "                \"bookId\": {\n" +
            "                    \"_id\": \"5b7d23bfb90da24354313086\",\n" +
            "                    \"keyWords\": [\n" +
            "                        \"beach\",\n" +
            "                        \"clam\",\n" +
            "                        \"crab\",\n" +
            "                        \"snail\"\n" +
            "                    ],\n" +
            "                    \"keySentences\": [\"I see a ____.\"],\n" +
            "                    \"phonics\": [\"b\"],\n" +
            "                    \"name\": \"Life at the Beach\",\n" +
            "                    \"preference\": \"Science\",\n" +
            "                    \"lexile\": \"BR\",\n" +
            "                    \"level\": 0,\n" +
            "                    \"pageCount\": 8,\n" +
            "                    \"wordCount\": 28,\n" +
            "                    \"label_group\": \"自然世界\",\n" +
            "                    \"label\": \"5b7ce0d1c16bfa044cc422a3\",\n" +
            "                    \"updatedAt\": \"2018-08-22T08:50:07.801Z\",\n" +
            "                    \"createdAt\": \"2018-08-22T08:50:07.801Z\"\n" +
            "                },\n" +
            "                \"isReading\": false,\n" +
            "                \"isReadOver\": true,\n" +
            "                \"updatedAt\": \"2018-08-29T03:27:26.740Z\",\n" +
            "                \"createdAt\": \"2018-08-29T03:22:06.383Z\",\n" +
            "                \"score\": 76,\n" +
            "                \"cover\": \"http://static.cdn.example/picture/2018/07/30/IFsLfhPermssOIhbFOsFME8c.png\",\n" +
            "                \"updateFormat\": \"2018-08-29\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"_id\": \"5b7fae3a66f9e131132875e3\",\n" +
            "                \"userId\": \"5b7cbbda229c0e2501f7fa21\",\n" +
            "                \"bookId\": {\n" +
            "                    \"_id\": \"5b7d23beb90da24354313069\",\n" +
            "                    \"keyWords\": [],\n" +
            "                    \"keySentences\": [\"We see the ____.\"],\n" +
            "                    \"phonics\": [\"s\"],\n" +
            "                    \"name\": \"Fun at the Beach\",\n" +
            "                    \"preference\": \"Fiction\",\n" +
            "                    \"lexile\": \"BR\",\n" +
            "                    \"level\": 0,\n" +
            "                    \"pageCount\": 8,\n" +
            "                    \"wordCount\": 28,\n" +
            "                    \"label_group\": \"小说\",\n" +
            "                    \"label\": \"5b7ce0d1c16bfa044cc42295\",\n" +
            "                    \"updatedAt\": \"2018-08-22T08:50:06.952Z\",\n" +
            "                    \"createdAt\": \"2018-08-22T08:50:06.952Z\"\n" +
            "                },\n" +
            "                \"isReading\": false,\n" +
            "                \"isReadOver\": true,\n" +
            "                \"updatedAt\": \"2018-08-24T07:06:02.076Z\",\n" +
            "                \"createdAt\": \"2018-08-24T07:05:30.638Z\",\n" +
            "                \"score\": 21,\n" +
            "                \"cover\": \"http://static.cdn.example/picture/2018/07/30/64NB8VHg3wm4qvhjU1likIJ_.png\",\n" +
            "                \"updateFormat\": \"2018-08-24\"\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "}";

    /**
     * Reads myReaderBook directly, so list changes show up only after notifyDataSetChanged is
     * called on the wrapper.
     */
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * One dialog field shared by every row. Only the most recently opened dialog is kept.
         */
        LevelReadingDialog levelReadingDialog;

        @Override
        public UserProductActivity.ProductAdapter.ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(UserProductActivity.this).inflate(R.layout.item_library_product, parent, false);
            return new UserProductActivity.ProductAdapter.ProductHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserProductActivity.ProductAdapter.ProductHolder productHolder = (UserProductActivity.ProductAdapter.ProductHolder) holder;
            // Positions map one to one onto myReaderBook, so getItemCount must stay equal to its
            // size.
            UserProductBean.DataBean.MyReaderBookBean data = myReaderBook.get(position);
            UserProductBean.DataBean.MyReaderBookBean.BookInfoBean bookInfo = data.getBookId();
            // Loads the cover with rounded corners of radius 7 into the row's image.
            CommonUtil.displayRoundedRectangImage(productHolder.ivBookItemPic, data.getCover(), 7);
            productHolder.tvFenshu.setText("" + data.getScore());

            productHolder.tvBookClassify.setText(bookInfo.getLabel_group());
            // The dot colour is chosen from the same label group text that is shown beside it.
            productHolder.vDotColor.setBackgroundResource(LevelReadingUtils.getDotColorResId(bookInfo.getLabel_group()));
            productHolder.tvDate.setText(data.getUpdateFormat());


            productHolder.ivBookItemPic.setOnClickListener(v -> {
                // Ignores taps while a dialog is still showing, so quick repeated taps cannot
                // stack several dialogs.
                if (levelReadingDialog != null && levelReadingDialog.isShowing()) {
                    return;
                }
                // Builds a BooksBean from the record's book info so the dialog and BookActivity
                // get the same type that other book lists use. The cover comes from the record,
                // not from the book info.
                OneLevelBooksBean.DataBean.BooksBean books = new OneLevelBooksBean.DataBean.BooksBean();
                books.set_id(bookInfo.get_id());
                books.setName(bookInfo.getName());
                books.setPreference(bookInfo.getPreference());
                books.setLexile(bookInfo.getLexile());
                books.setLevel(bookInfo.getLevel());
                books.setPageCount(bookInfo.getPageCount());
                books.setWordCount(bookInfo.getWordCount());
                books.setLabel_group(bookInfo.getLabel_group());
                books.setLabel(bookInfo.getLabel());
                books.setUpdatedAt(bookInfo.getUpdatedAt());
                books.setCreatedAt(bookInfo.getCreatedAt());
                books.setCover(data.getCover());

                books.setKeyWords(bookInfo.getKeyWords());
                books.setKeySentences(bookInfo.getKeySentences());
                books.setPhonics(bookInfo.getPhonics());

                // The dialog is given the book and the score of this reading. Its three buttons
                // each start BookActivity in a different way.
                levelReadingDialog = new LevelReadingDialog(UserProductActivity.this, books, 3, data.getScore(),
                        new LevelReadingDialog.BtnClickListener() {
                            @Override
                            public void clickReading() {
                                // Records this class in CommonUtil before reading starts, and the
                                // dialog is then closed.
                                CommonUtil.aClassLevelRead = UserProductActivity.class;
                                BookActivity.openActivity(UserProductActivity.this, books, true, false);
                                levelReadingDialog.dismiss();
                            }

                            @Override
                            public void clickListening() {
                                // Opens the book without dismissing the dialog, unlike the reading
                                // button.
                                BookActivity.openActivity(UserProductActivity.this, books, false, false);
                            }

                            @Override
                            public void clickCoverPic() {
                                // Fetches the saved reading by book id and reading-record id
                                // before opening it.
                                LevelReadingService.listenMyProduction(books.get_id(), data.get_id(), new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        LogUtil.e("听自己的上传作品:result = " + result);
                                        BookPageBean bookPageBean = new Gson().fromJson(result, BookPageBean.class);
                                        if (bookPageBean.getCode() == 1) {
                                            BookPageBean.Data pageData = bookPageBean.getData();
                                            // The cast needs getBook to return an ArrayList, or a
                                            // ClassCastException is thrown here.
                                            ArrayList<BookPageBean.Data.PageBean> pages = (ArrayList<BookPageBean.Data.PageBean>) pageData.getBook();
                                            CommonUtil.aClassLevelRead = UserProductActivity.class;
                                            // Book id, record id, the product flag and share data
                                            // are kept in static fields of LevelReadingUtils after
                                            // BookActivity is asked to open.
                                            LevelReadingUtils.bookId = books.get_id();
                                            LevelReadingUtils.readBookId = data.get_id();
                                            BookActivity.openActivity(UserProductActivity.this, pages, true, true);
                                            LevelReadingUtils.isFromProduct = true;
                                            LevelReadingUtils.shareUrl = pageData.getShareUrl();
                                            LevelReadingUtils.shareText = pageData.getShareText();
                                        } else {
                                            ToastUtils.showLong(bookPageBean.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        ToastUtils.showShort("网络请求失败!");
                                    }

                                    @Override
                                    public void onCancelled(CancelledException cex) {
                                        ToastUtils.showShort("网络请求失败!");
                                    }

                                    @Override
                                    public void onFinished() {
                                        // Runs after success, error or cancel alike, so the dialog
                                        // closes whatever the outcome.
                                        levelReadingDialog.dismiss();
                                    }
                                });
                            }
                        });
                levelReadingDialog.setCancelable(true);
                levelReadingDialog.show();


            });
        }

        @Override
        public int getItemCount() {
            // Counts only the books, so the full-width span at position myReaderBook.size() never
            // falls on a book row.
            return myReaderBook.size();
        }

        public class ProductHolder extends RecyclerView.ViewHolder {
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
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.v_icon_fenshu_biaoqian)
            View vIconFenshuBiaoqian;
            @BindView(R.id.tv_fenshu)
            TextView tvFenshu;

            public ProductHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields through the matching view-binding class, which looks
                // up each required view and throws if one is missing.
                ButterKnife.bind(this, itemView);
            }
        }

    }


    @OnClick(R.id.v_back)
    public void onViewClicked() {
        finish();
    }

}
