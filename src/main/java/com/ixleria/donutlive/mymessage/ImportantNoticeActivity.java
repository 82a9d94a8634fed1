/*
 * Lists important notices read from the database in a ListView, with the layout and views wired by
 * xUtils annotations. onCreate calls initView, which sets the header title, loads every notice and
 * attaches a MessageBoxAdapter. Each row shows its notice in a StretchyTextView collapsed to one
 * line. The row text is black when the notice counts as unread and grey when read, and how that is
 * decided depends on the notice type. The back button closes the screen.
 */
package com.ixleria.donutlive.mymessage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.customview.StretchyTextView;
import com.ixleria.donutlive.db.control.DNImportantNoticeDBControl;
import com.ixleria.donutlive.db.model.DNImportantNoticeDBModel;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 重要通知
 */
@Deprecated
@ContentView(R.layout.activity_important_notice)
public class ImportantNoticeActivity extends BaseActivity {

    @ViewInject(R.id.public_header_title)
    private TextView public_header_title;//标题
    @ViewInject(R.id.important_notice_list)
    private ListView important_notice_list;//列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        public_header_title.setText("重要通知");
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            List<DNImportantNoticeDBModel> importantNotices = DNImportantNoticeDBControl.getInstance().getAllImportantNotice();
            // A null result becomes an empty list, so getCount returns 0 instead of failing.
            if (importantNotices == null) {
                importantNotices = new ArrayList<>();
            }
            MessageBoxAdapter adapter = new MessageBoxAdapter(inflater, importantNotices);
            important_notice_list.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * xUtils calls this on a back-button click, and the switch handles only that id.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.public_header_back_button})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.public_header_back_button:
                this.finish();
                break;

            default:
                break;
        }
    }

    private class MessageBoxAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<String> dateList;
        List<String> textList;
        List<Boolean> hasReadList;
        List<DNImportantNoticeDBModel> importantNotices;

        MessageBoxAdapter(LayoutInflater inflater, List<DNImportantNoticeDBModel> importantNotices) {
            this.inflater = inflater;
            this.importantNotices = importantNotices;
        }

        @Override
        public int getCount() {
            return importantNotices.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the notice model.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A null parent means the row's root layout attributes are not applied from the
                // ListView.
                convertView = inflater.inflate(R.layout.activity_important_notice_item, null);
            }
            // Read from shared preferences on every getView call, defaulting to 0 when nothing is
            // stored yet.
            int localOrder = (Integer) SPUtil.get(ImportantNoticeActivity.this, "my_message_order_number", 0);
            Debug.e("ImportantNoticeActivity localOrder=====" + localOrder);
            DNImportantNoticeDBModel notice = importantNotices.get(position);
            StretchyTextView spreadTextView = (StretchyTextView) convertView.findViewById(R.id.spread_textview);
            spreadTextView.setMaxLineCount(1);
            spreadTextView.setMessage(ImportantNoticeActivity.this, notice);
            int type = notice.getImportant_notice_type();
            switch (type) {
                // Types 1 and 2 count as unread when their order number exceeds the stored one.
                // With a stored value of 5, order 6 is black and order 5 is grey.
                case 1:
                case 2:
                    // unread while the notice's order number is above the locally stored one
                    if (notice.getImportant_notice_order_number() > localOrder) {//大于
                        spreadTextView.setContentTextColor(Color.BLACK);
                    } else {
                        spreadTextView.setContentTextColor(Color.rgb(113, 113, 113));
                    }
                    break;
                case 3:
                    // Type 3 uses the notice's own read flag instead of the stored order number.
                    // Other types set no color here.
                    if (!notice.isImportant_notice_whether_read()) {
                        spreadTextView.setContentTextColor(Color.BLACK);
                    } else {
                        spreadTextView.setContentTextColor(Color.rgb(113, 113, 113));
                    }
            }
            spreadTextView.setContent(notice.getImportant_notice_content());
            spreadTextView.setDateText(notice.getImportant_notice_date());
            return convertView;
        }
    }
}
