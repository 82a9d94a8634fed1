/*
 * Shows a paged grid of picture books loaded from a remote service, with a detail panel for the
 * selected book that shows its cover, state icons, reading-progress dots, download progress and
 * info read from its downloaded archive. Pull-to-refresh and load-more both go through
 * getBookFromNetwork, which appends parsed books to bookInfos. The same list is drawn by
 * BookAdapter through a footer-adding wrapper. Selecting a book, fetching user progress in
 * onResume, and the download and unzip callbacks all end in showBookByIndex, which redraws the
 * panel for showingIndex. downloadingBookinfo allows one download at a time, and isBack and
 * isFromPermission decide whether onPause shows the gap view.
 */
package com.ixleria.donutlive.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.course.detail.allcourse.AllCourseFooter;
import com.ixleria.donutlive.customview.ProgressCircleNumber_Download;
import com.ixleria.donutlive.db.avobject.AVPictureBookList;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.PictureBookService;
import com.ixleria.donutlive.dialog.PictureBookUnBuyDialog;
import com.ixleria.donutlive.download.DownloadManagerWithCallback;
import com.ixleria.donutlive.download.DownloadState;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.ZipUtil;
import com.ixleria.donutlive.util.business.CocosUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Activity state is spread over bookInfos, showingIndex and downloadingBookinfo. Every redraw path
 * reads the book at showingIndex from bookInfos, so that index must stay within the list once the
 * list is non-empty.
 */
public class LibraryActivity extends BaseActivity {
    /**
     * libraryBookcover, libraryDownload and libraryProgressbar are switched by showBookByIndex.
     * The mask shows for unbought books. The button and progress circle show together for bought
     * books that are not downloaded yet.
     */
    @BindView(R.id.library_bookcover)
    ImageView libraryBookcover;
    @BindView(R.id.library_progressbar)
    ProgressCircleNumber_Download libraryProgressbar;
    @BindView(R.id.library_download)
    ImageView libraryDownload;
    /**
     * Eighteen small dots, named by row and column from l00 to l52. changeLittleDotByUserStep
     * lights them in reading order l00, l01, l02, l10 and so on, so each finished step accounts
     * for one row of three.
     */
    @BindView(R.id.library_showing_book_process_l00)
    TextView library_showing_book_process_l00;
    @BindView(R.id.library_showing_book_process_l01)
    TextView library_showing_book_process_l01;
    @BindView(R.id.library_showing_book_process_l02)
    TextView library_showing_book_process_l02;
    @BindView(R.id.library_showing_book_process_l10)
    TextView library_showing_book_process_l10;
    @BindView(R.id.library_showing_book_process_l11)
    TextView library_showing_book_process_l11;
    @BindView(R.id.library_showing_book_process_l12)
    TextView library_showing_book_process_l12;
    @BindView(R.id.library_showing_book_process_l20)
    TextView library_showing_book_process_l20;
    @BindView(R.id.library_showing_book_process_l21)
    TextView library_showing_book_process_l21;
    @BindView(R.id.library_showing_book_process_l22)
    TextView library_showing_book_process_l22;
    @BindView(R.id.library_showing_book_process_l30)
    TextView library_showing_book_process_l30;
    @BindView(R.id.library_showing_book_process_l31)
    TextView library_showing_book_process_l31;
    @BindView(R.id.library_showing_book_process_l32)
    TextView library_showing_book_process_l32;
    @BindView(R.id.library_showing_book_process_l40)
    TextView library_showing_book_process_l40;
    @BindView(R.id.library_showing_book_process_l41)
    TextView library_showing_book_process_l41;
    @BindView(R.id.library_showing_book_process_l42)
    TextView library_showing_book_process_l42;
    @BindView(R.id.library_showing_book_process_l50)
    TextView library_showing_book_process_l50;
    @BindView(R.id.library_showing_book_process_l51)
    TextView library_showing_book_process_l51;
    @BindView(R.id.library_showing_book_process_l52)
    TextView library_showing_book_process_l52;
    /**
     * The grid sits inside the pull-to-refresh container, which supplies both the refresh callback
     * and the load-more callback set up in initView.
     */
    @BindView(R.id.library_book_list)
    RecyclerView libraryBookList;
    @BindView(R.id.library_book_list_container)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.library_showing_book_img)
    ImageView libraryShowingBookImg;
    @BindView(R.id.library_showing_book_name)
    TextView libraryShowingBookName;
    @BindView(R.id.library_content_introduce)
    TextView library_content_introduce;
    /**
     * Seven large step dots. A tap on dot k (0 to 6) opens step k+1 through stepClicked, and
     * showBookByIndex fills in those below the user's step.
     */
    @BindView(R.id.library_showing_book_process0)
    TextView libraryShowingBookProcess0;
    @BindView(R.id.library_showing_book_process1)
    TextView libraryShowingBookProcess1;
    @BindView(R.id.library_showing_book_process2)
    TextView libraryShowingBookProcess2;
    @BindView(R.id.library_showing_book_process3)
    TextView libraryShowingBookProcess3;
    @BindView(R.id.library_showing_book_process4)
    TextView libraryShowingBookProcess4;
    @BindView(R.id.library_showing_book_process5)
    TextView libraryShowingBookProcess5;
    @BindView(R.id.library_showing_book_process6)
    TextView libraryShowingBookProcess6;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    /**
     * Bookmark and complete icons follow the user step: a step of 0 shows neither, 1 to 7 shows
     * the bookmark, and anything above 7 shows the complete icon.
     */
    @BindView(R.id.library_bookmark)
    ImageView libraryBookmark;
    @BindView(R.id.library_complete)
    ImageView libraryComplete;
    /**
     * onPause makes this view visible unless the activity is leaving by back or is waiting on a
     * permission prompt. onResume hides it again.
     */
    @BindView(R.id.library_gap)
    View libraryGap;
    @BindView(R.id.library_showing_book_time)
    TextView library_showing_book_time;
    @BindView(R.id.library_showing_book_word_num)
    TextView library_showing_book_word_num;
    @BindView(R.id.library_showing_book_sentence_num)
    TextView library_showing_book_sentence_num;
    /**
     * Overlay on the detail image for a book that cannot be read yet: it is unbought, not
     * downloaded, or its info json failed to parse. Only a successful getJsonData hides it.
     */
    @BindView(R.id.library_showing_book_cannot_read_bg)
    ImageView library_showing_book_cannot_read_bg;
    /**
     * Passed by reference to BookAdapter, so both read the same list. Pages are only appended, so
     * its size is also the count of loaded books and decides the next page number.
     */
    private ArrayList<BookInfo> bookInfos;
    private BookAdapter bookAdapter;
    /**
     * Wraps bookAdapter so the load-more footer can sit after the last book. List changes are
     * reported through this wrapper so the footer position moves with them.
     */
    private RecyclerAdapterWithHF adapterWithHF;
    /**
     * Shared download manager instance. onDestroy stops its downloads.
     */
    private DownloadManagerWithCallback downloadManager;
    @SuppressLint("HandlerLeak")
    private Handler unzip_handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DownloadState.UNZIP_SUCCESS:
                    showBookByIndex(showingIndex);
                    downloadingBookinfo = null;
                    break;

                case DownloadState.UNZIP_STARTED:
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True until the first page of books arrives. handleBooksArr then selects book 0 once and sets
     * this to false.
     */
    private boolean isFirst = true;
    /**
     * Page size for each request. getBookFromNetwork derives the page number from it, and
     * handleBooksArr treats a page shorter than this as the end of the list.
     */
    private final int ONCE_COUNT = 12;//一次性获取的数量
    private int showingIndex = 0;//展示的图书的索引
    /**
     * Set when a download is granted and cleared on error, cancel, finish or unzip success. While
     * it is set, a second download is refused, and onLoading uses it to check whether the progress
     * circle belongs to the selected book.
     */
    private BookInfo downloadingBookinfo = null;//正在下载的图书
    /**
     * Set just before leaving by back press or the header back button, so onPause leaves the gap
     * view hidden.
     */
    private boolean isBack = false;
    /**
     * True while a permission request is showing. The system dialog pauses the activity, and this
     * flag keeps onPause from showing the gap view in that case.
     */
    private boolean isFromPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        // Views must be bound before initView, because initView reads the bound fields at once.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (publicHeaderTitle != null)
            publicHeaderTitle.setText("图书馆");
        // The list is created here, before the adapter, so the adapter holds this exact instance.
        bookInfos = new ArrayList<BookInfo>();
        downloadManager = DownloadManagerWithCallback.getInstance();
        // Three columns. The span lookup gives the full row to position bookInfos.size(), the
        // footer the wrapper appends after the books. For example, with 12 books, positions 0 to
        // 11 each take one column and position 12 spans all three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == bookInfos.size()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        if (libraryBookList == null) {
            ToastUtils.showShort("控件初始化失败!");
            finish();
        }
        libraryBookList.setLayoutManager(gridLayoutManager);
        bookAdapter = new BookAdapter(this, bookInfos);
        adapterWithHF = new RecyclerAdapterWithHF(bookAdapter);
        libraryBookList.setAdapter(adapterWithHF);

        // Nothing is loaded yet, so this only draws the empty list and the footer.
        bookAdapter.notifyDataSetChanged();

        // A grid tap goes straight to showBookByIndex. With no header in the wrapper, the adapter
        // position equals the index in bookInfos.
        bookAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                showBookByIndex(position);
            }
        });

        // The footer view shows load-more state under the grid.
        AllCourseFooter footerView = new AllCourseFooter();
        ptrClassicFrameLayout.setFooterView(footerView);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        //开始自动刷新
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 100);

        // Refresh and load-more both call getBookFromNetwork. A refresh does not clear bookInfos,
        // so after the first page it asks for the page that follows what is already loaded.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getBookFromNetwork();
                LogUtil.e("onRefreshBegin---------一次");
            }
        }); // 刷新监听
        ptrClassicFrameLayout.setLoadMoreEnable(true); // 加载更多
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtil.e("loadMore---------一次");
                getBookFromNetwork();
            }
        }); // 加载更多监听
    }

    /**
     * Requests the next page only when the loaded count is an exact multiple of ONCE_COUNT. A
     * remainder means the last page came back short, so the list is complete. For example, 24
     * books asks for page 2, 30 books shows the no-more hint, and 0 books asks for page 0.
     */
    private void getBookFromNetwork() {
        int current_book_num = bookInfos.size();
        LogUtil.e("current_book_num  ==  " + current_book_num);
        if (current_book_num % ONCE_COUNT == 0) {
            int page = current_book_num / ONCE_COUNT;
            LogUtil.e("current_book_num/12   ===  " + page);
            // A null result, missing code, code other than "1" or "2", missing dataArr, a parse
            // exception, an error or a cancel all end in refreshOrLoadMoreFail with the
            // load-failed hint. An empty dataArr ends with the no-more hint. Only a non-empty
            // array reaches handleBooksArr.
            PictureBookService.leancloudGetAllPictureBook(ONCE_COUNT, page, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("绘本加载成功:result = " + result);
                    try {
                        if (result == null) {
                            refreshOrLoadMoreFail("加载绘本失败");
                            return;
                        }
                        JSONObject bookListJson = new JSONObject(result);
                        // optString gives an empty string for a missing key, so a response without
                        // code reaches the else branch below.
                        String resultCode = bookListJson.optString("code");
                        if (resultCode == null) {
                            refreshOrLoadMoreFail("加载绘本失败");
                            return;
                        }
                        if (resultCode.equals("1") || resultCode.equals("2")) {
                            JSONArray dataArr = bookListJson.optJSONArray("dataArr");
                            if (dataArr == null) {
                                refreshOrLoadMoreFail("加载绘本失败");
                                return;
                            }
                            if (dataArr.length() == 0) {
                                refreshOrLoadMoreFail("没有更多了");
                                return;
                            }
                            handleBooksArr(dataArr);
                        } else {
                            refreshOrLoadMoreFail("加载绘本失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        refreshOrLoadMoreFail("加载绘本失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    refreshOrLoadMoreFail("加载绘本失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    refreshOrLoadMoreFail("加载绘本失败");
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            refreshOrLoadMoreFail("没有更多了");
        }
    }

    /**
     * Called after a full page. It keeps load-more enabled, closes the load-more and refresh
     * indicators, and notifies the wrapper so newly appended books and the footer are drawn.
     */
    private void refreshOrLoadMoreCompleted() {
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.loadMoreComplete(true);
        ptrClassicFrameLayout.refreshComplete();
        adapterWithHF.notifyDataSetChanged();
    }

    /**
     * Same steps as refreshOrLoadMoreCompleted but toasts the hint and passes false to
     * loadMoreComplete, where the completed path passes true. The no-more hint also comes through
     * here, so reaching the end of the list looks like a failure to the container.
     */
    private void refreshOrLoadMoreFail(String hint) {
        ToastUtils.showShort(hint);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.loadMoreComplete(false);
        ptrClassicFrameLayout.refreshComplete();
        adapterWithHF.notifyDataSetChanged();
    }

    /**
     * Leaves fullscreen and reloads user progress on each resume, so steps finished in the reading
     * screen show when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        libraryGap.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        refreshProcess();
    }

    /**
     * Goes fullscreen while paused. The gap view is shown only when the pause comes neither from
     * leaving by back nor from a permission dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isBack && !isFromPermission)
            libraryGap.setVisibility(View.VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs only for a signed-in user with an object id. Errors and cancels are ignored, so on
     * failure the panel keeps the last known progress.
     */
    private void refreshProcess() {
        User currentUser = (User) User.getCurrentUser();
        if (currentUser != null && currentUser.getObjectId() != null) {
            PictureBookService.leancloudGetUserStep(currentUser.getObjectId(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleProcessJson(result);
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

    /**
     * Reads code 1 and a dataArr of entries holding bookOrder and bookStep. Each entry sets
     * userStep on every loaded book with that order number. Entries for books not yet paged in are
     * dropped. Whether parsing succeeds or fails, the panel and grid are redrawn afterwards.
     */
    private void handleProcessJson(String result) {
        LogUtil.e("all Step" + result);
        try {
            JSONObject stepjson = new JSONObject(result);
            if (stepjson.optInt("code") == 1) {
                JSONArray dataArr = stepjson.optJSONArray("dataArr");
                if (dataArr != null && dataArr.length() > 0) {
                    for (int i = 0; i < dataArr.length(); i++) {
                        // The loop reuses stepjson for each array entry. The response object is
                        // not needed after dataArr has been read.
                        stepjson = dataArr.getJSONObject(i);
                        if (stepjson == null) continue;
                        int orderNum = stepjson.optInt("bookOrder");
                        int step = stepjson.optInt("bookStep");
                        for (BookInfo bookinfo : bookInfos) {
                            if (bookinfo.getOrderNumber() == orderNum) {
                                bookinfo.setUserStep(step);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showBookByIndex(showingIndex);
        adapterWithHF.notifyDataSetChanged();
    }

    /**
     * Marks only the given position as selected, loads its image, and sets the panel for one of
     * three cases: unbought, bought and downloaded, or bought but not downloaded. The position
     * must be within bookInfos. The unbought branch opens the dialog on every call, including
     * redraws from onResume and from download callbacks while that book is selected.
     */
    private void showBookByIndex(int position) {
        // 图书列表尚未加载时没有可展示的图书
        if (bookInfos.isEmpty()) return;
        showingIndex = position;
        // Clears selection on every other book, so exactly one grid item is drawn highlighted.
        for (int i = 0; i < bookInfos.size(); i++) {
            if (showingIndex == i) {
                bookInfos.get(i).setSelected(true);
            } else {
                bookInfos.get(i).setSelected(false);
            }
        }
        adapterWithHF.notifyDataSetChanged();

        ImageOptions imageOptions1 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(false)
                .setCrop(true)
                .setUseMemCache(true)
                .build();
        x.image().bind(libraryShowingBookImg, bookInfos.get(position).getImage(), imageOptions1);
        if (bookInfos.get(position).getBookState() == BookState.UNBUY) {
            //未购买
            libraryBookcover.setVisibility(View.VISIBLE);
            libraryDownload.setVisibility(View.INVISIBLE);
            libraryProgressbar.setVisibility(View.INVISIBLE);
            libraryBookmark.setVisibility(View.INVISIBLE);
            libraryComplete.setVisibility(View.INVISIBLE);
            library_showing_book_cannot_read_bg.setVisibility(View.VISIBLE);

            new PictureBookUnBuyDialog(LibraryActivity.this).show();
        } else {
            libraryBookcover.setVisibility(View.INVISIBLE);
            // Downloaded means both the archive and its unzipped folder exist, as checked by
            // checkIsDownloaded.
            if (checkIsDownloaded(bookInfos.get(position).getOrderNumber())) {
                libraryDownload.setVisibility(View.INVISIBLE);
                libraryProgressbar.setVisibility(View.INVISIBLE);

                if (bookInfos.get(showingIndex).getUserStep() == 0) {
                    libraryBookmark.setVisibility(View.INVISIBLE);
                    libraryComplete.setVisibility(View.INVISIBLE);
                } else if (bookInfos.get(showingIndex).getUserStep() > 7) {
                    libraryBookmark.setVisibility(View.INVISIBLE);
                    libraryComplete.setVisibility(View.VISIBLE);
                } else {
                    libraryBookmark.setVisibility(View.VISIBLE);
                    libraryComplete.setVisibility(View.INVISIBLE);
                }
                // Only a downloaded book has its info read. A bad or missing json keeps the
                // overlay visible and asks the user to delete and download the resource again.
                try {
                    getJsonData();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("资源解析出错，请尝试删除资源后重新下载资源");
                    library_showing_book_cannot_read_bg.setVisibility(View.VISIBLE);
                }
            } else {
                // Bought but not downloaded: the download button shows and the progress circle is
                // reset to 0 so a previous book's progress is not shown.
                libraryDownload.setVisibility(View.VISIBLE);

                libraryBookmark.setVisibility(View.INVISIBLE);
                libraryComplete.setVisibility(View.INVISIBLE);

                libraryProgressbar.setCurrentProgress(0);
                libraryProgressbar.setVisibility(View.VISIBLE);

                library_showing_book_cannot_read_bg.setVisibility(View.VISIBLE);
            }
        }

        // Large dots for a downloaded book: a step of 0 is treated as 1, so the first dot is
        // always lit. For example, step 3 lights dots 0 to 2, and step 9 lights all seven. A book
        // that is not downloaded shows all dots unlit.
        TextView[] process = new TextView[7];
        process[0] = libraryShowingBookProcess0;
        process[1] = libraryShowingBookProcess1;
        process[2] = libraryShowingBookProcess2;
        process[3] = libraryShowingBookProcess3;
        process[4] = libraryShowingBookProcess4;
        process[5] = libraryShowingBookProcess5;
        process[6] = libraryShowingBookProcess6;

        if (checkIsDownloaded(bookInfos.get(showingIndex).getOrderNumber())) {
            int userstep = bookInfos.get(showingIndex).getUserStep();
            LogUtil.e("userStep===book" + userstep);
            // This adjusts only the local copy. The stored user step stays 0, and the bookmark
            // logic above still reads 0.
            if (userstep == 0) userstep = 1;
            for (int i = 0; i < process.length; i++) {
                if (i < userstep) {
                    process[i].setBackgroundResource(R.drawable.library_process_dot_enable);
                } else {
                    process[i].setBackgroundResource(R.drawable.library_process_dot);
                }
            }
            changeLittleDotByUserStep(userstep);
        } else {
            libraryShowingBookProcess0.setBackgroundResource(R.drawable.library_process_dot);
            libraryShowingBookProcess1.setBackgroundResource(R.drawable.library_process_dot);
            libraryShowingBookProcess2.setBackgroundResource(R.drawable.library_process_dot);
            libraryShowingBookProcess3.setBackgroundResource(R.drawable.library_process_dot);
            libraryShowingBookProcess4.setBackgroundResource(R.drawable.library_process_dot);
            libraryShowingBookProcess5.setBackgroundResource(R.drawable.library_process_dot);
            libraryShowingBookProcess6.setBackgroundResource(R.drawable.library_process_dot);
            changeLittleDotByUserStep(0);
        }
    }

    /**
     * Lights the first step*3-3 small dots, so each step below the current one fills one row. For
     * example, step 1 lights none, step 3 lights six (rows 0 and 1), and step 7 lights all 18. A
     * step of 0 is treated as 1, and steps above 7 also light all 18, since the loop stops at the
     * array length.
     */
    private void changeLittleDotByUserStep(int step) {
        TextView[] process = new TextView[18];
        process[0] = library_showing_book_process_l00;
        process[1] = library_showing_book_process_l01;
        process[2] = library_showing_book_process_l02;
        process[3] = library_showing_book_process_l10;
        process[4] = library_showing_book_process_l11;
        process[5] = library_showing_book_process_l12;
        process[6] = library_showing_book_process_l20;
        process[7] = library_showing_book_process_l21;
        process[8] = library_showing_book_process_l22;
        process[9] = library_showing_book_process_l30;
        process[10] = library_showing_book_process_l31;
        process[11] = library_showing_book_process_l32;
        process[12] = library_showing_book_process_l40;
        process[13] = library_showing_book_process_l41;
        process[14] = library_showing_book_process_l42;
        process[15] = library_showing_book_process_l50;
        process[16] = library_showing_book_process_l51;
        process[17] = library_showing_book_process_l52;
        if (step == 0) step = 1;
        for (int i = 0; i < process.length; i++) {
            if (i < step * 3 - 3) {
                process[i].setBackgroundResource(R.drawable.library_process_dot_enable);
            } else {
                process[i].setBackgroundResource(R.drawable.library_process_dot);
            }
        }
    }

    /**
     * Reads book_num2_info.json for the selected book from inside its downloaded .donut archive
     * under updateRes/read_<order>. getString throws when totaltime, sentencenum or wordnum is
     * missing, and showBookByIndex catches that. The overlay is hidden and the texts are set only
     * after the json has parsed.
     */
    private void getJsonData() throws Exception {
        int bookIndex = bookInfos.get(showingIndex).getOrderNumber();
        String fileName_img = "reading_img_" + bookIndex + ".donut";
        String filePath_img = PathUtil.getStoryResPath() + fileName_img;
        String bookJsonDatasPath = "updateRes/read_" + bookIndex;
        String jsonPath = bookJsonDatasPath + "/" + "book_num2_info.json";
        JSONObject jsonObject = new JSONObject(CocosUtils.getJsonStringFromZipFile(filePath_img, jsonPath));
        library_showing_book_cannot_read_bg.setVisibility(View.INVISIBLE);
        library_showing_book_word_num.setText("建议阅读时间：" + jsonObject.getString("totaltime"));
        library_showing_book_sentence_num.setText("句子阅读量：" + jsonObject.getString("sentencenum") + "句");
        library_showing_book_time.setText("核心词汇：" + jsonObject.getString("wordnum"));
        libraryShowingBookName.setText(bookInfos.get(showingIndex).getName());
    }

    /**
     * Counts a book as downloaded only when its archive file is non-empty and the unzipped folder
     * exists and has at least one entry. An order number below 1, such as the 0 that optInt gives
     * for a missing orderNumber, always counts as not downloaded.
     */
    private boolean checkIsDownloaded(int index) {
        if (index < 1) return false;
        String filePath_img = PathUtil.getStoryResPath() + "reading_img_" + index + ".donut";
        File file_img = new File(filePath_img);
        String unZipPath = PathUtil.getStoryResPath() + "updateRes" + "/read_" + index + "/";
        File file_zip = new File(unZipPath);
        if (file_img.exists() && file_img.length() > 0 && file_zip.exists() && file_zip.isDirectory() && file_zip.listFiles() != null && file_zip.listFiles().length > 0)
            return true;
        else return false;
    }

    /**
     * Turns each non-null object in the page into a BookInfo and appends it. Missing nested url
     * objects become empty strings, and a missing userStep becomes 0. A full page of 12 reports
     * completion, while a shorter page shows the no-more hint so the next load-more makes no
     * request.
     */
    private void handleBooksArr(JSONArray dataArr) {
        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject bookJson = dataArr.optJSONObject(i);
            if (bookJson == null) continue;
            BookInfo bookInfo;
            String title;
            String name;
            String introduce;
            String audio;
            String appzip;
            String video;
            String image;
            String imageShare;
            int number;
            int userstep;
            int firType;
            title = bookJson.optString("setTitle");
            name = bookJson.optString("name");
            introduce = bookJson.optString("describe");

            audio = "";
            JSONObject audioObj = bookJson.optJSONObject("audioZip");
            if (audioObj != null) audio = audioObj.optString("url");
            appzip = "";
            JSONObject appZipObj = bookJson.optJSONObject("appZip");
            if (appZipObj != null) appzip = appZipObj.optString("url");
            video = "";
            JSONObject videoObj = bookJson.optJSONObject("video");
            if (videoObj != null) video = videoObj.optString("url");
            image = "";
            JSONObject imageObj = bookJson.optJSONObject("image");
            if (imageObj != null) image = imageObj.optString("url");
            imageShare = "";
            JSONObject imageShareBean = bookJson.optJSONObject("imageShare");
            if (imageShareBean != null) imageShare = imageShareBean.optString("url");
            number = bookJson.optInt("orderNumber");
            userstep = 0;
            JSONObject bookUserStep = bookJson.optJSONObject("userStep");
            if (bookUserStep != null) userstep = bookUserStep.optInt("bookStep");
            LogUtil.e("userStep" + userstep);
            firType = bookJson.optInt("firType");
            BookState state = BookState.UNBUY;
            // A book counts as bought only when it carries a non-empty appZip url. That same url
            // is what downloadBook fetches, so an unbought book has nothing to download.
            if (appzip != null && appzip.length() > 0) state = BookState.BUYED;
            bookInfo = new BookInfo(title, name, introduce,
                    audio, appzip, video, image, imageShare, number, state, userstep, firType, false);
            bookInfos.add(bookInfo);
        }
        // A page of exactly ONCE_COUNT books may have more after it. For example, 12 books means
        // completed, and 7 books means the end was reached.
        if (dataArr.length() == ONCE_COUNT) {
            refreshOrLoadMoreCompleted();
        } else {
            refreshOrLoadMoreFail("没有更多了");
        }
        // Selects the first book only on the first page. Later pages leave the user's selection as
        // it was.
        if (isFirst) {
            isFirst = false;
            showBookByIndex(0);
        }
    }

    /**
     * isBack is set before super so that the onPause triggered by finishing sees it.
     */
    @Override
    public void onBackPressed() {
        isBack = true;
        super.onBackPressed();
    }

    /**
     * Tapping the cover opens the book at the user's current step. Step dots 0 to 6 open steps 1
     * to 7. Each path checks, in order, that books are loaded, that the book is bought, and that
     * the download button is hidden, then requests the microphone and storage permission groups
     * before calling stepClicked.
     */
    @OnClick({R.id.library_showing_book_img, R.id.public_header_back, R.id.library_content_introduce,
            R.id.library_download, R.id.library_showing_book_process0, R.id.library_showing_book_process1,
            R.id.library_showing_book_process2, R.id.library_showing_book_process3, R.id.library_showing_book_process4,
            R.id.library_showing_book_process5, R.id.library_showing_book_process6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                isBack = true;
                this.finish();
                break;
            case R.id.library_content_introduce:
                startActivity(new Intent(this, LibraryContentIntroduceActivity.class));
                break;
            case R.id.library_showing_book_img:
                //启动绘本模式
                if (bookInfos == null || bookInfos.size() == 0) return;
                if (bookInfos.get(showingIndex).getBookState() == BookState.UNBUY) {//如果未购买
                    showUnBuyDialog();
                } else {
                    // The download button's visibility stands in for "not downloaded", since
                    // showBookByIndex shows it only for bought books that are not downloaded.
                    if (libraryDownload.getVisibility() == View.VISIBLE) {
                        ToastUtils.showLong("请先下载绘本");
                    } else {
                        // Set before the permission dialog pauses the activity, and reset in both
                        // callbacks.
                        isFromPermission = true;
                        // The rationale callback asks again each time the user is shown the
                        // rationale.
                        PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE").rationale(shouldRequest -> {
                            shouldRequest.again(true);
                        }).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                isFromPermission = false;
                                // Passes the stored step unchanged. stepClicked maps 0 to 1, and a
                                // step of 8 uses the last event id and opens item 8, since it
                                // equals the user step.
                                stepClicked(bookInfos.get(showingIndex).getUserStep());
                            }

                            @Override
                            public void onDenied() {
                                isFromPermission = false;
                                ToastUtils.showLong("请授予文件访问及录音权限，否则无法完成打开绘本");
                            }
                        }).request();
                    }
                }
                break;
            // Runs only while the download button is visible. The download is refused on a
            // connected non-wifi network while the setting_wifi preference is true, which is also
            // its default when unset. Otherwise only one download may run at a time.
            case R.id.library_download:
                //下载
                LogUtil.e("download0");
                if (libraryDownload.getVisibility() != View.VISIBLE) return;
                LogUtil.e("download111");
                if (NetworkUtils.isConnected() && NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI && (boolean) SPUtil.get(LibraryActivity.this, "setting_wifi", true)) {//网络可用&&网络状态不是_wifi&&(设置投wifi为真)
                    ToastUtils.showLong("未开启手机网络下载，请切换至WIFI网络下载");
                    return;
                } else {
                    LogUtil.e("download222");
                    if (downloadingBookinfo == null) {
                        isFromPermission = true;
                        PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE").rationale(shouldRequest -> {
                            shouldRequest.again(true);
                        }).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                isFromPermission = false;
                                // Captures the book selected when permission is granted. Selecting
                                // another book later does not change which book downloads.
                                downloadingBookinfo = bookInfos.get(showingIndex);
                                downloadBook(downloadingBookinfo);
                            }

                            @Override
                            public void onDenied() {
                                isFromPermission = false;
                                ToastUtils.showLong("请授予文件访问及录音权限，否则无法完成打开绘本");
                            }
                        }).request();
                    } else {
                        ToastUtils.showLong("正在下载其他绘本，请稍后再试");
                    }
                }
                break;
            case R.id.library_showing_book_process0:
                if (bookInfos == null || bookInfos.size() == 0) return;
                if (bookInfos.get(showingIndex).getBookState() == BookState.UNBUY) {//如果未购买
                    showUnBuyDialog();
                } else {
                    if (libraryDownload.getVisibility() == View.VISIBLE) {
                        ToastUtils.showLong("请先下载绘本");
                    } else {
                        isFromPermission = true;
                        PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE").rationale(shouldRequest -> {
                            shouldRequest.again(true);
                        }).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                isFromPermission = false;
                                stepClicked(1);
                            }

                            @Override
                            public void onDenied() {
                                isFromPermission = false;
                                ToastUtils.showLong("请授予文件访问及录音权限，否则无法完成打开绘本");
                            }
                        }).request();
                    }
                }
                break;
            case R.id.library_showing_book_process1:
                if (bookInfos == null || bookInfos.size() == 0) return;
                if (bookInfos.get(showingIndex).getBookState() == BookState.UNBUY) {//如果未购买
                    showUnBuyDialog();
                } else {
                    if (libraryDownload.getVisibility() == View.VISIBLE) {
                        ToastUtils.showLong("请先下载绘本");
                    } else {
                        isFromPermission = true;
                        PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE").rationale(shouldRequest -> {
                            shouldRequest.again(true);
                        }).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                isFromPermission = false;
                                stepClicked(2);
                            }

                            @Override
                            public void onDenied() {
                                isFromPermission = false;
                                ToastUtils.showLong("请授予文件访问及录音权限，否则无法完成打开绘本");
                            }
                        }).request();
                    }
                }
                break;
            case R.id.library_showing_book_process2:
                if (bookInfos == null || bookInfos.size() == 0) return;
                if (bookInfos.get(showingIndex).getBookState() == BookState.UNBUY) {//如果未购买
                    showUnBuyDialog();
                } else {
                    if (libraryDownload.getVisibility() == View.VISIBLE) {
                        ToastUtils.showLong("请先下载绘本");
                    } else {
                        isFromPermission = true;
                        PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE").rationale(shouldRequest -> {
                            shouldRequest.again(true);
                        }).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                isFromPermission = false;
                                stepClicked(3);
                            }

                            @Override
                            public void onDenied() {
                                isFromPermission = false;
                                ToastUtils.showLong("请授予文件访问及录音权限，否则无法完成打开绘本");
                            }
                        }).request();
                    }
                }
                break;
            case R.id.library_showing_book_process3:
                if (bookInfos == null || bookInfos.size() == 0) return;
                if (bookInfos.get(showingIndex).getBookState() == BookState.UNBUY) {//如果未购买
                    showUnBuyDialog();
                } else {
                    if (libraryDownload.getVisibility() == View.VISIBLE) {
                        ToastUtils.showLong("请先下载绘本");
                    } else {
                        isFromPermission = true;
                        PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE").rationale(shouldRequest -> {
                            shouldRequest.again(true);
                        }).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                isFromPermission = false;
                                stepClicked(4);
                            }

                            @Override
                            public void onDenied() {
                                isFromPermission = false;
                                ToastUtils.showLong("请授予文件访问及录音权限，否则无法完成打开绘本");
                            }
                        }).request();
                    }
                }
                break;
            case R.id.library_showing_book_process4:
                if (bookInfos == null || bookInfos.size() == 0) return;
                if (bookInfos.get(showingIndex).getBookState() == BookState.UNBUY) {//如果未购买
                    showUnBuyDialog();
                } else {
                    if (libraryDownload.getVisibility() == View.VISIBLE) {
                        ToastUtils.showLong("请先下载绘本");
                    } else {
                        isFromPermission = true;
                        PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE").rationale(shouldRequest -> {
                            shouldRequest.again(true);
                        }).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                isFromPermission = false;
                                stepClicked(5);
                            }

                            @Override
                            public void onDenied() {
                                isFromPermission = false;
                                ToastUtils.showLong("请授予文件访问及录音权限，否则无法完成打开绘本");
                            }
                        }).request();
                    }
                }
                break;
            case R.id.library_showing_book_process5:
                if (bookInfos == null || bookInfos.size() == 0) return;
                if (bookInfos.get(showingIndex).getBookState() == BookState.UNBUY) {//如果未购买
                    showUnBuyDialog();
                } else {
                    if (libraryDownload.getVisibility() == View.VISIBLE) {
                        ToastUtils.showLong("请先下载绘本");
                    } else {
                        isFromPermission = true;
                        PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE").rationale(shouldRequest -> {
                            shouldRequest.again(true);
                        }).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                isFromPermission = false;
                                stepClicked(6);
                            }

                            @Override
                            public void onDenied() {
                                isFromPermission = false;
                                ToastUtils.showLong("请授予文件访问及录音权限，否则无法完成打开绘本");
                            }
                        }).request();
                    }
                }
                break;
            case R.id.library_showing_book_process6:
                if (bookInfos == null || bookInfos.size() == 0) return;
                if (bookInfos.get(showingIndex).getBookState() == BookState.UNBUY) {//如果未购买
                    showUnBuyDialog();
                } else {
                    if (libraryDownload.getVisibility() == View.VISIBLE) {
                        ToastUtils.showLong("请先下载绘本");
                    } else {
                        isFromPermission = true;
                        PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE").rationale(shouldRequest -> {
                            shouldRequest.again(true);
                        }).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                isFromPermission = false;
                                stepClicked(7);
                            }

                            @Override
                            public void onDenied() {
                                isFromPermission = false;
                                ToastUtils.showLong("请授予文件访问及录音权限，否则无法完成打开绘本");
                            }
                        }).request();
                    }
                }
                break;
        }
    }

    private void showUnBuyDialog() {
        PictureBookUnBuyDialog pictureBookUnBuyDialog = new PictureBookUnBuyDialog(LibraryActivity.this);
        pictureBookUnBuyDialog.show();
    }

    /**
     * eventIds has eight entries for items 1 to 8, and an item of 0 is treated as 1. The analytics
     * event is sent before the step check, so it is recorded even when the step is refused. For
     * example, with a user step of 3, items 1 to 3 open and item 4 only shows the not-reached-yet
     * hint.
     */
    private void stepClicked(int item) {
        String[] eventIds = {"library_guidance_click", "library_word_click", "library_teaching_click", "library_reading_click", "library_review_click", "library_understanding_click", "library_repeat_click", "library_repeat_click"};
        int userstep = bookInfos.get(showingIndex).getUserStep();
        LogUtil.e("userStep===item" + userstep);
        if (item == 0) item = 1;
        if (userstep == 0) userstep = 1;
        MobclickAgent.onEvent(getApplicationContext(), eventIds[item - 1]);


        if (item > userstep) {
            ToastUtils.showLong("还没有学到这里呢");
        } else {
            // Copies the fields the reading screen needs from the selected BookInfo into a book
            // object, then starts the loading activity at the chosen item.
            AVPictureBookList book = new AVPictureBookList();
            book.setOrderNumber(bookInfos.get(showingIndex).getOrderNumber());
            book.setTitleEn(bookInfos.get(showingIndex).getName());
            book.setFirType(bookInfos.get(showingIndex).getFirType());
            book.setTitleCh(bookInfos.get(showingIndex).getTitle());
            book.setVIDEO(bookInfos.get(showingIndex).getVideo());
            book.setImageShareUrl(bookInfos.get(showingIndex).getImageShare());
            ReadGameLoadingActivity.toReadGameLoadingActivity(LibraryActivity.this, item, book);
        }
    }


    /**
     * Downloads the appZip url to reading_img_<order>.donut in the story resource folder, then
     * unzips it into that folder. This produces the updateRes/read_<order> folder that
     * checkIsDownloaded and getJsonData look for. A null book clears downloadingBookinfo and
     * returns.
     */
    private void downloadBook(BookInfo bookinfo) {
        LogUtil.e("download444");
        if (bookinfo == null) {
            downloadingBookinfo = null;
            return;
        }
        LogUtil.e("download555");
        if (bookinfo.getAppZip() == null) return;
        LogUtil.e("download666");
        String downFileUrl = bookinfo.getAppZip();
        String fileName_img = "reading_img_" + bookinfo.getOrderNumber() + ".donut";
        final String target_img = PathUtil.getStoryResPath() + fileName_img;

        LogUtil.e("fileName_img === " + fileName_img);
        LogUtil.e("target_img  ==  " + target_img);

        try {
            downloadManager.startDownload(downFileUrl, target_img, true, true, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Progress as a percentage of bytes. For example, 3 MB of 12 MB gives 0.25 *
                    // 100 = 25. The circle is updated only while the downloading book is still the
                    // selected one, so switching books does not move another book's circle.
                    int progress = (int) ((current * 1.f / (total * 1.f)) * 100);
                    LogUtil.e("download" + progress);
                    if (downloadingBookinfo.getOrderNumber() == bookInfos.get(showingIndex).getOrderNumber()) {
                        libraryProgressbar.setCurrentProgress(progress);
                        LogUtil.e("download in====" + progress);
                    }
                }

                @Override
                public void onSuccess(File result) {
                    LogUtil.e("file===" + result.getAbsolutePath());
                    // The file is moved to the target path before unzipping, because the unzip
                    // step reads from that path.
                    result.renameTo(new File(target_img));
                    try {
                        //进行解压操作
                        ZipUtil.unZipFileWithProgress(new File(target_img), PathUtil.getStoryResPath(), unzip_handler, false);
                    } catch (ZipException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("绘本解压失败，请重新下载");
                    }
                }

                // On error or cancel, the partial archive is deleted so checkIsDownloaded cannot
                // see it. The panel is redrawn and the in-progress marker is cleared.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showBookByIndex(showingIndex);
                    File file = new File(target_img);
                    if (file.exists()) {
                        file.delete();
                    }
                    downloadingBookinfo = null;
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    showBookByIndex(showingIndex);
                    File file = new File(target_img);
                    if (file.exists()) {
                        file.delete();
                    }
                    downloadingBookinfo = null;
                }

                // xUtils calls this after whichever outcome callback ran. It redraws the panel and
                // clears downloadingBookinfo so the download button works again.
                @Override
                public void onFinished() {
                    showBookByIndex(showingIndex);
                    downloadingBookinfo = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops downloads on the shared manager so no callbacks reach this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManagerWithCallback.getInstance().stopDownload();
    }

    /**
     * Derived only from whether a book has a non-empty appZip url, in handleBooksArr.
     */
    enum BookState {
        UNBUY, BUYED
    }

    /**
     * Binds one grid cell per book in the activity's list. getItemCount counts only books, and the
     * load-more footer comes from the wrapping adapter.
     */
    class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Activity activity;
        private List<BookInfo> bookInfos;
        private OnItemClickLitener mOnItemClickLitener;

        private BookAdapter() {
        }

        public BookAdapter(Activity activity, List<BookInfo> bookInfos) {
            this.activity = activity;
            this.bookInfos = bookInfos;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        /**
         * Fills the holder's view fields once per created holder, so onBindViewHolder only changes
         * visibility, images and backgrounds.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder holder;
            View view = LayoutInflater.from(activity).inflate(R.layout.library_all_book_list_item, parent, false);
            holder = new ItemViewHolder(view);
            holder.library_item_bookcase = (RelativeLayout) view.findViewById(R.id.library_item_bookcase);
            holder.library_item_bookimg = (ImageView) view.findViewById(R.id.library_item_bookimg);
            holder.library_item_bookmark = (ImageView) view.findViewById(R.id.library_item_bookmark);
            holder.library_item_bookcover = (ImageView) view.findViewById(R.id.library_item_bookcover);
            holder.library_item_complete = (ImageView) view.findViewById(R.id.library_item_complete);
            holder.library_all_book_list_item_shadow = (RelativeLayout) view.findViewById(R.id.library_all_book_list_item_shadow);
            holder.library_item_selected_bg = view.findViewById(R.id.library_item_selected_bg);

            return holder;
        }

        /**
         * Each bind rebuilds the white rounded background, loads the cover, and sets the markers.
         * Bought books get the bookmark and complete icons by step, with the same thresholds as
         * the detail panel. Unbought books get the cover mask. Every visibility is set on each
         * branch because holders are reused for other books.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            GradientDrawable drawable;
            drawable = ShapeUtil.createEditTextShape(activity, 0, Color.WHITE, Color.WHITE, 12);
            if (holder instanceof ItemViewHolder) {

                ((ItemViewHolder) holder).library_all_book_list_item_shadow.setBackground(drawable);
                ImageOptions imageOptions1 = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setCircular(false)
                        .setCrop(true)
                        .setUseMemCache(true)
                        .build();
                x.image().bind(((ItemViewHolder) holder).library_item_bookimg, bookInfos.get(position).getImage(), imageOptions1);
                if (bookInfos.get(position).getBookState() == BookState.BUYED) {//如果已购买,则展示小书签,与是否完成
                    ((ItemViewHolder) holder).library_item_bookcover.setVisibility(View.INVISIBLE);

                    if (bookInfos.get(position).getUserStep() == 0) {
                        ((ItemViewHolder) holder).library_item_bookmark.setVisibility(View.INVISIBLE);
                        ((ItemViewHolder) holder).library_item_complete.setVisibility(View.INVISIBLE);
                    } else if (bookInfos.get(position).getUserStep() > 7) {
                        ((ItemViewHolder) holder).library_item_bookmark.setVisibility(View.INVISIBLE);
                        ((ItemViewHolder) holder).library_item_complete.setVisibility(View.VISIBLE);
                    } else {
                        ((ItemViewHolder) holder).library_item_bookmark.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).library_item_complete.setVisibility(View.INVISIBLE);
                    }

                } else if (bookInfos.get(position).getBookState() == BookState.UNBUY) {//如果未购买,则展示封面遮罩
                    ((ItemViewHolder) holder).library_item_bookcover.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).library_item_bookmark.setVisibility(View.INVISIBLE);
                    ((ItemViewHolder) holder).library_item_complete.setVisibility(View.INVISIBLE);
                }
                // Only the book flagged by showBookByIndex gets the coloured background. All
                // others hide it, so a reused holder does not keep an old highlight.
                if (bookInfos.get(position).isSelected()) {
                    ((ItemViewHolder) holder).library_item_selected_bg.setVisibility(View.VISIBLE);
                    drawable = ShapeUtil.createEditTextShape(activity, 0, Color.parseColor("#f9694d"), Color.parseColor("#f9694d"), 12);
                    ((ItemViewHolder) holder).library_item_selected_bg.setBackground(drawable);
                } else {
                    if (holder instanceof ItemViewHolder) {
                        ((ItemViewHolder) holder).library_item_selected_bg.setVisibility(View.INVISIBLE);
                    }
                }
            }
            ((ItemViewHolder) holder).library_item_bookcase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return bookInfos.size();
        }

        /**
         * Its fields are assigned in onCreateViewHolder after construction, not by the
         * constructor.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout library_all_book_list_item_shadow;
            private RelativeLayout library_item_bookcase;
            private ImageView library_item_bookimg;
            private ImageView library_item_bookmark;
            private ImageView library_item_bookcover;
            private ImageView library_item_complete;
            private View library_item_selected_bg;

            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Lets the activity react to a grid tap with the book's index in bookInfos.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
