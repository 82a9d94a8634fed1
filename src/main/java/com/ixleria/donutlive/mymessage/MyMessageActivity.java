package com.ixleria.donutlive.mymessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.FindCallback;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.AVDNImportantNotice;
import com.ixleria.donutlive.db.avobject.AVDNMessage;
import com.ixleria.donutlive.db.avservice.AVDNImportantNoticeService;
import com.ixleria.donutlive.db.avservice.AVDNMessageService;
import com.ixleria.donutlive.db.control.DNImportantNoticeDBControl;
import com.ixleria.donutlive.db.control.DNMessageDBControl;
import com.ixleria.donutlive.db.model.DNImportantNoticeDBModel;
import com.ixleria.donutlive.db.model.DNMessageDBModel;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.business_util.MessageBannerClickEventUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Shows the user's messages, paged from the server and cached for offline use, plus an
 * important-notice banner whose red dot marks notices not yet seen.
 */
@ContentView(R.layout.activity_my_message)
public class MyMessageActivity extends BaseActivity {


    @ViewInject(R.id.public_header_title)
    private TextView public_header_title;

    @ViewInject(R.id.my_message_no_message_text)
    private TextView my_message_no_message_text;

    @ViewInject(R.id.my_message_important_message_rl)
    private RelativeLayout my_message_important_message_rl;
    @ViewInject(R.id.my_message_important_message_point)
    private ImageView my_message_important_message_point;
    @ViewInject(R.id.my_message_important_message_time)
    private TextView my_message_important_message_time;
    @ViewInject(R.id.my_message_important_message_title)
    private TextView my_message_important_message_title;
    @ViewInject(R.id.my_message_important_message_list)
    private RecyclerView rvMessage;
    @ViewInject(R.id.ptr_classic_frame_layout)
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerAdapterWithHF recyclerAdapterWithHF;

    private MessageAdapter messageAdapter;
    private List<MessageInfo> messagelist = new ArrayList();
    private boolean isNetOk = true;
    private int message_limit = 2;

    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, MyMessageActivity.class));
    }

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        if (NetworkUtils.isConnected()) {
            LogUtil.e("网络ok");
            isNetOk = true;
        } else {
            LogUtil.e("网络不ok");
            isNetOk = false;
        }
        public_header_title.setText("我的消息");
        ShapeUtil.loadMessageTextViewShape(this, my_message_no_message_text, 7);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvMessage.setLayoutManager(linearLayoutManager);
        messageAdapter = new MessageAdapter(messagelist, this);
        recyclerAdapterWithHF = new RecyclerAdapterWithHF(messageAdapter);
        rvMessage.setAdapter(recyclerAdapterWithHF);
        MessageFooter footerView = new MessageFooter();
        ptrClassicFrameLayout.setFooterView(footerView);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setResistance(1.7f);
        // A refresh needs a pull of 1.2 times the header height. With setPullToRefresh(false) it
        // starts on release, not as soon as that distance is reached.
        ptrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // Both durations are in milliseconds.
        ptrClassicFrameLayout.setDurationToClose(200);
        ptrClassicFrameLayout.setDurationToCloseHeader(1000);
        ptrClassicFrameLayout.setPullToRefresh(false);
        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        // The first refresh is posted 100 ms later, so it runs after onCreate has returned rather
        // than during it. autoRefresh then calls onRefreshBegin, which loads the first page.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 100);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LogUtil.e("开始下拉刷新");
                // Pull-to-refresh also advances page and appends, and messagelist is never
                // cleared, so a refresh acts like loading the next page. page starts at 0, so the
                // first request asks for page 1.
                if (isNetOk)
                    loadData(++page);
                else {
                    loadCachedMessages();
                }
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtil.e("开始____上拉加载");
                if (isNetOk)
                    loadData(++page);
                else {
                    loadCachedMessages();
                }
            }
        });
        messageAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // isNetOk reflects the connection when the screen was created. When it is false, a
                // click only shows a toast.
                if (isNetOk) {
                    MobclickAgent.onEvent(MyMessageActivity.this, "me_mymessage_common_click");
                    MessageInfo messageInfo = messagelist.get(position);
                    // isEmpty treats both null and "" as having no link.
                    if (!ObjectUtils.isEmpty(messageInfo.getMessage_url())) {
                        MessageBannerClickEventUtil.clickEvent(MyMessageActivity.this, messageInfo.getMessage_type(), messageInfo.getMessage_url());
                    } else {
                        ToastUtils.showLong("该消息没有网页");
                    }
                } else {
                    ToastUtils.showLong("请检查网络");
                }

            }
        });
    }

    int page = 0;
    int LIMIT = 3;


    private void loadData(final int page) {
        // A new page is requested only while the list size is a multiple of LIMIT, so a short page
        // leaves a remainder and ends paging. With LIMIT 3, pages of 3 and 3 give 6 (6 % 3 == 0,
        // fetch again); a third page of 1 gives 7, so the next call stops here without a request.
        if (messagelist.size() % LIMIT == 0) {
            AVDNMessageService.getMyMessageByLimit(page, LIMIT, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("获取消息成功" + "page=" + page + " LIMIT=" + LIMIT + " result=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        // Only code 1 counts as success. Any other code shows the server's msg.
                        if (code == 1) {
                            // A missing "data" object or "dnMessageAdvertising" array throws
                            // inside the try and is reported as a parse error.
                            JSONArray dnMessageAdvertising = jsonObject.optJSONObject("data").optJSONArray("dnMessageAdvertising");
                            for (int i = 0; i < dnMessageAdvertising.length(); i++) {
                                JSONObject object = (JSONObject) dnMessageAdvertising.get(i);
                                int messageType = object.optInt("messageType");
                                String messageTitle = object.optString("messageTitle");
                                String messageURL = object.optString("messageURL");
                                String messageContent = object.optString("messageContent");
                                String messageImage = object.optString("messageImage");
                                String createdAt = object.optString("createdAt");
                                MessageInfo messageInfo = new MessageInfo(messageType, messageTitle, messageImage, messageContent, createdAt, messageURL);
                                messagelist.add(messageInfo);
                            }
                            updateLocalDB(messagelist);
                            // A full page keeps load-more open, and a shorter page reports
                            // "没有更多了". If the last page is exactly LIMIT long, one more request is
                            // made and it returns an empty page.
                            if (dnMessageAdvertising.length() == LIMIT) {
                                LogUtil.e("dnMessageAdvertising.length()=" + dnMessageAdvertising.length());
                                refreshOrLoadMoreCompleted();
                            } else {
                                LogUtil.e("dnMessageAdvertising.length()=" + dnMessageAdvertising.length());
                                refreshOrLoadMoreFail("没有更多了");
                            }
                        } else {
                            String msg = jsonObject.optString("msg");
                            refreshOrLoadMoreFail(msg);
                        }
                    } catch (Exception e) {
                        refreshOrLoadMoreFail("数据解析错误!");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors and cancellations both end the load with the same toast.
                    refreshOrLoadMoreFail("网络加载失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    refreshOrLoadMoreFail("网络加载失败");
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
     * Called when a full page arrived or the local cache had rows not yet shown.
     */
    private void refreshOrLoadMoreCompleted() {
        LogUtil.e("\n" + messagelist.toString());
        // Sorting has to happen before notifyDataSetChanged, because the item click reads
        // messagelist.get(position) and those positions must match what is shown.
        sortMessageInfo();
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        // true tells the footer that more data may follow. The fail path passes false.
        ptrClassicFrameLayout.loadMoreComplete(true);
        ptrClassicFrameLayout.refreshComplete();
        recyclerAdapterWithHF.notifyDataSetChanged();
    }

    /**
     * Every failure or end-of-data case comes through here. It shows msg as a toast and still
     * closes the header and footer, so neither stays spinning.
     */
    private void refreshOrLoadMoreFail(String msg) {
        ToastUtils.showShort(msg);
        sortMessageInfo();
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.loadMoreComplete(false);
        ptrClassicFrameLayout.refreshComplete();
        recyclerAdapterWithHF.notifyDataSetChanged();
    }


    private void loadCachedMessages() {
        try {
            DNMessageDBControl dnMessageDBControl = DNMessageDBControl.getInstance();
            List<DNMessageDBModel> dnMessageDBModelListOld = dnMessageDBControl.getAllMessage();
            // Equal counts are taken to mean every cached row is already shown. Otherwise all
            // cached rows are appended to whatever the list already holds.
            if (dnMessageDBModelListOld != null && dnMessageDBModelListOld.size() == messagelist.size()) {
                refreshOrLoadMoreFail("没有更多了!");
                return;
            } else {
                if (dnMessageDBModelListOld != null)
                    for (DNMessageDBModel dnMessageDBModel : dnMessageDBModelListOld) {
                        MessageInfo messageInfo = new MessageInfo(dnMessageDBModel);
                        messagelist.add(messageInfo);
                    }
                refreshOrLoadMoreCompleted();
            }
        } catch (Exception e) {
            refreshOrLoadMoreFail("本地数据解析错误!");
            e.printStackTrace();
        }
    }

    /**
     * Only a case-sensitive "http:" or "https:" prefix passes, and null fails.
     */
    private boolean isCorrectUrl(String url) {
        if (url == null) {
            return false;
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            return true;
        } else {
            return false;
        }
    }


    private void updateLocalDB(List<MessageInfo> messagelist) {
        DNMessageDBControl dnMessageDBControl = DNMessageDBControl.getInstance();
        for (MessageInfo messageInfo : messagelist) {
            try {
                // The local cache is keyed by the time string, so two messages with the same time
                // are stored once. An existing row is never overwritten. The whole in-memory list
                // is passed each time, so rows from earlier pages are looked up again and skipped.
                DNMessageDBModel dnMessageDBModelOld = dnMessageDBControl.getMessageById(messageInfo.getTime());
                if (null == dnMessageDBModelOld) {
                    DNMessageDBModel dnMessageDBModel = new DNMessageDBModel();
                    dnMessageDBModel.setMessage_content(messageInfo.getContent());
                    dnMessageDBModel.setMessage_image_url(messageInfo.getImageUrl());
                    dnMessageDBModel.setMessage_time(messageInfo.getTime());
                    dnMessageDBModel.setMessage_title(messageInfo.getTitle());
                    dnMessageDBModel.setMessage_url(messageInfo.getMessage_url());
                    dnMessageDBControl.add(dnMessageDBModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateLocalImportantNoticeDB(List<AVDNImportantNotice> dnImportantNoticeList) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DNImportantNoticeDBControl dnImportantNoticeDBControl = DNImportantNoticeDBControl.getInstance();
        for (AVDNImportantNotice avdnImportantNotice : dnImportantNoticeList) {
            LogUtil.e("updateLocalImportantNoticeDB=============");
            // Each notice has its own try, so a failure skips only that notice and the rest are
            // still cached.
            try {
                DNImportantNoticeDBModel dnImportantNoticeDBModeltOld = dnImportantNoticeDBControl.getImportantNoticeById(avdnImportantNotice.getObjectId());
                if (null == dnImportantNoticeDBModeltOld) {
                    DNImportantNoticeDBModel dnImportantNoticeDBModel = new DNImportantNoticeDBModel();
                    int important_notice_type = avdnImportantNotice.getInt("noticeType");
                    dnImportantNoticeDBModel.setImportant_notice_type(important_notice_type);
                    // Only type 3 keeps the read flag and relationUserId. Types 1 and 2 are
                    // tracked through orderNumber alone.
                    switch (important_notice_type) {
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            dnImportantNoticeDBModel.setImportant_notice_whether_read(avdnImportantNotice.getBoolean("whetherRead"));
                            String important_notice_user_id = avdnImportantNotice.getString("relationUserId");
                            dnImportantNoticeDBModel.setImportant_notice_user_id(important_notice_user_id);
                            break;
                        default:
                            break;
                    }

                    String important_notice_content = avdnImportantNotice.getString("noticeContent");
                    dnImportantNoticeDBModel.setImportant_notice_content(important_notice_content);
                    // The stored date is day-only (yyyy-MM-dd) and taken from updatedAt.
                    String important_notice_date = simpleDateFormat.format(avdnImportantNotice.getDate("updatedAt"));
                    dnImportantNoticeDBModel.setImportant_notice_date(important_notice_date);
                    String important_notice_id = avdnImportantNotice.getObjectId();
                    dnImportantNoticeDBModel.setImportant_notice_id(important_notice_id);
                    int important_notice_order_number = avdnImportantNotice.getInt("orderNumber");
                    dnImportantNoticeDBModel.setImportant_notice_order_number(important_notice_order_number);
                    dnImportantNoticeDBControl.add(dnImportantNoticeDBModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    private void sortMessageInfo() {
        ArrayList<MessageInfo> newMessageList = new ArrayList<>();
        for (int i = 0; i < messagelist.size(); i++) {
            newMessageList.add(messagelist.get(i));
        }
        Collections.sort(newMessageList, new SortByTime());
        // The list is refilled in place rather than replaced because the adapter holds this same
        // list object. Assigning a new list would leave the adapter showing the old one.
        messagelist.clear();
        for (MessageInfo messageInfo : newMessageList) {
            messagelist.add(messageInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is checked again on every resume for the notice banner. isNetOk, which
        // drives the message list and item clicks, is set only once in initView.
        if (NetworkUtils.isConnected()) {
            loadOnlineData();
        } else {
            loadLocalData();
        }
    }

    private void loadOnlineData() {
        AVDNImportantNoticeService.findAllDNmportantNotice(new FindCallback<AVDNImportantNotice>() {
            @Override
            public void done(List<AVDNImportantNotice> dnImportantNoticeList, AVException avException) {
                if (avException == null) {
                    if (dnImportantNoticeList == null || dnImportantNoticeList.size() == 0) {
                        my_message_important_message_rl.setVisibility(View.GONE);
                    } else {
                        my_message_important_message_rl.setVisibility(View.VISIBLE);
                        // Types 1 and 2 count as new when their orderNumber is above the value
                        // stored under "my_message_order_number", which is 0 when nothing is
                        // stored. All other types are judged by the read flag instead.
                        int important_notice_order_number = (int) SPUtil.get(MyMessageActivity.this, "my_message_order_number", 0);
                        boolean isvisableorder = false;
                        for (int i = 0; i < dnImportantNoticeList.size(); i++) {
                            if (dnImportantNoticeList.get(i).getInt("noticeType") == 1 || dnImportantNoticeList.get(i).getInt("noticeType") == 2) {
                                if (dnImportantNoticeList.get(i).getInt("orderNumber") > important_notice_order_number) {
                                    isvisableorder = true;
                                    // The scan stops at the first notice that needs the dot. Later
                                    // notices are neither checked nor synced back.
                                    break;
                                }
                            } else {
                                // For other types, a notice unread on the server shows the dot
                                // unless the cached copy says it was read. In that case the local
                                // state is written back to the server in the background and the
                                // scan goes on.
                                DNImportantNoticeDBControl dnImportantNoticeDBControl = DNImportantNoticeDBControl.getInstance();
                                DNImportantNoticeDBModel dnImportantNoticeDBModel = null;
                                try {
                                    dnImportantNoticeDBModel = dnImportantNoticeDBControl.getImportantNoticeById(dnImportantNoticeList.get(i).getObjectId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (dnImportantNoticeDBModel == null) {
                                    if (!dnImportantNoticeList.get(i).getBoolean("whetherRead")) {
                                        isvisableorder = true;
                                        break;
                                    }
                                } else {
                                    if (!dnImportantNoticeList.get(i).getBoolean("whetherRead")) {
                                        if (!dnImportantNoticeDBModel.isImportant_notice_whether_read()) {
                                            isvisableorder = true;
                                            break;
                                        } else {
                                            dnImportantNoticeList.get(i).put("whetherRead", true);
                                            dnImportantNoticeList.get(i).saveInBackground();
                                        }
                                    }
                                }

                            }
                        }
                        // The cache is written after the dot is decided, so a notice seen for the
                        // first time is judged by its server flag alone. Rows already cached are
                        // left untouched, which keeps a local read flag from being reset by the
                        // server.
                        updateLocalImportantNoticeDB(dnImportantNoticeList);
                        if (isvisableorder) {
                            my_message_important_message_point.setVisibility(View.VISIBLE);
                        } else {
                            my_message_important_message_point.setVisibility(View.INVISIBLE);
                        }
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // The banner text and date come from the first notice in the order the
                        // server returned.
                        my_message_important_message_title.setText(dnImportantNoticeList.get(0).getString("noticeContent"));
                        String important_notice_date = simpleDateFormat.format(dnImportantNoticeList.get(0).getDate("createdAt"));
                        my_message_important_message_time.setText("" + important_notice_date);
                    }
                } else {
                    // Any query error falls back to the cached notices.
                    loadLocalImportantNotice();
                }
            }
        });
    }

    private void loadLocalImportantNotice() {
        DNImportantNoticeDBControl dnImportantNoticeDBControl = DNImportantNoticeDBControl.getInstance();
        try {
            List<DNImportantNoticeDBModel> dnImportantNoticeDBModels = dnImportantNoticeDBControl.getAllImportantNotice();
            if (dnImportantNoticeDBModels == null || dnImportantNoticeDBModels.size() == 0) {
                my_message_important_message_rl.setVisibility(View.GONE);
            } else {
                my_message_important_message_rl.setVisibility(View.VISIBLE);
                int important_notice_order_number = (int) SPUtil.get(MyMessageActivity.this, "my_message_order_number", 0);
                boolean isvisableorder = false;
                for (int i = 0; i < dnImportantNoticeDBModels.size(); i++) {
                    if (dnImportantNoticeDBModels.get(i).getImportant_notice_type() == 1 || dnImportantNoticeDBModels.get(i).getImportant_notice_type() == 2) {
                        if (dnImportantNoticeDBModels.get(i).getImportant_notice_order_number() > important_notice_order_number) {
                            isvisableorder = true;
                            break;
                        }
                    } else {
                        // Cached rows carry a read flag only for type 3, so types 1 and 2 are
                        // judged by order number here as well.
                        if (!dnImportantNoticeDBModels.get(i).isImportant_notice_whether_read()) {
                            isvisableorder = true;
                            break;
                        }

                    }
                }
                if (isvisableorder) {
                    my_message_important_message_point.setVisibility(View.VISIBLE);
                } else {
                    my_message_important_message_point.setVisibility(View.INVISIBLE);
                }
                // The banner shows the first cached row.
                my_message_important_message_title.setText(dnImportantNoticeDBModels.get(0).getImportant_notice_content());
                my_message_important_message_time.setText("" + dnImportantNoticeDBModels.get(0).getImportant_notice_date());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLocalData() {
        loadLocalMessage();
        loadLocalImportantNotice();
    }

    private void loadLocalMessage() {

    }


    class MessageInfo {
        private String title;
        private String imageUrl;
        private String content;
        private String time;
        private String message_url;
        private int message_type;

        public String getMessage_url() {
            return message_url;
        }

        public void setMessage_url(String message_url) {
            this.message_url = message_url;
        }

        public int getMessage_type() {
            return message_type;
        }

        public void setMessage_type(int message_type) {
            this.message_type = message_type;
        }

        @Override
        public String toString() {
            return "setTitle=" + title + " setContent=" + content + " message_type=" + message_type + " time=" + time;
        }

        public MessageInfo(int message_type, String title, String imageUrl, String content, String time, String message_url) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.content = content;
            this.time = time;
            this.message_url = message_url;
            this.message_type = message_type;
        }

        public MessageInfo(AVDNMessage avdnMessage) {
            // "hh" is the 12-hour clock, and "a" adds the AM/PM marker.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            title = avdnMessage.getString("messageTitle");
            AVFile avFile = avdnMessage.getAVFile("messageImage");
            imageUrl = avFile.getUrl();
            content = avdnMessage.getString("messageContent");
            time = simpleDateFormat.format(avdnMessage.getDate("updatedAt"));
            message_url = avdnMessage.getString("messageURL");
            message_type = avdnMessage.getInt("messageType");
        }

        /**
         * Builds an item from a cached row, so offline items render like server ones.
         */
        public MessageInfo(DNMessageDBModel dnMessageDBModel) {
            title = dnMessageDBModel.getMessage_title();
            imageUrl = dnMessageDBModel.getMessage_image_url();
            content = dnMessageDBModel.getMessage_content();
            time = dnMessageDBModel.getMessage_time();
            message_url = dnMessageDBModel.getMessage_url();
            message_type = dnMessageDBModel.getMessage_type();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }


    class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MessageInfo> messageInfos;
        private OnItemClickLitener mOnItemClickLitener;

        private Activity activity;

        public MessageAdapter(List<MessageInfo> messageInfos, Activity activity) {
            this.messageInfos = messageInfos;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.my_message_important_message_list_item, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            itemViewHolder.time = (TextView) view.findViewById(R.id.message_item_time);
            itemViewHolder.title = (TextView) view.findViewById(R.id.message_item_title);
            itemViewHolder.content = (TextView) view.findViewById(R.id.message_item_content);
            itemViewHolder.image = (ImageView) view.findViewById(R.id.message_item_img);
            itemViewHolder.message_item_rl_out = (RelativeLayout) view.findViewById(R.id.message_item_rl_out);
            itemViewHolder.message_item_rl_in = (RelativeLayout) view.findViewById(R.id.message_item_rl_in);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final String headUrl = messageInfos.get(position).getImageUrl();
            // Photos are cached by URL. On a miss the image is bound through xUtils and the
            // resulting bitmap is cached for later binds.
            Bitmap cachePhoto = PhotoUtil.getcachePhoto(headUrl);
            if (cachePhoto == null) {
                x.image().bind(((ItemViewHolder) holder).image, headUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        Bitmap bitmap = PhotoUtil.drawable2Bitmap(result);
                        PhotoUtil.cachePhoto(headUrl, bitmap);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            } else {
                ((ItemViewHolder) holder).image.setImageDrawable(PhotoUtil.bitmap2Drawable(cachePhoto));
            }

            ((ItemViewHolder) holder).time.setText(messageInfos.get(position).getTime());
            ((ItemViewHolder) holder).content.setText(messageInfos.get(position).getContent());
            ((ItemViewHolder) holder).title.setText(messageInfos.get(position).getTitle());

            ((ItemViewHolder) holder).time.setBackground(ShapeUtil.createEditTextShape(activity, 0, 0, Color.parseColor("#cecece"), 9));
            ShapeUtil.loadMessageInRLShape(activity, ((ItemViewHolder) holder).message_item_rl_in, 15);
            ShapeUtil.loadMessageOutRLShape(activity, ((ItemViewHolder) holder).message_item_rl_out, 15);
            ((ItemViewHolder) holder).message_item_rl_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. The listener must be set
                    // before any click can happen; initView sets it right after creating the
                    // adapter.
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }


        @Override
        public int getItemCount() {
            return messageInfos.size();
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView time;
            private TextView title;
            private TextView content;
            private ImageView image;
            private RelativeLayout message_item_rl_out;
            private RelativeLayout message_item_rl_in;


            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    class SortByTime implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Time strings are compared as text, in ascending order. This matches time order only
            // when every string has the same fixed-width layout. A server item with no createdAt
            // gets "" from optString, which sorts first.
            MyMessageActivity.MessageInfo a = (MyMessageActivity.MessageInfo) o1;
            MyMessageActivity.MessageInfo b = (MyMessageActivity.MessageInfo) o2;
            //从小到大时间排序
            return a.getTime().compareTo(b.getTime());
        }
    }

    /**
     * Images are stretched to fill the view. A failed load shows the default head drawable.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setCircular(false)
            .setCrop(false)
            .setUseMemCache(true)
            .setFailureDrawableId(R.drawable.home_me_head_default)
            .build();

    @Event(value = {R.id.public_header_back_image, R.id.my_message_important_message_rl},
            type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.public_header_back_image:
                finish();
                break;
            case R.id.my_message_important_message_rl:
                startActivity(new Intent(this, ImportantNoticeActivity.class));
                break;
        }
    }

}
