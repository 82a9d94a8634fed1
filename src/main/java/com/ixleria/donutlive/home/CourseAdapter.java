/*
 * Binds a list of course entries to home-screen cards. Each card shows either a "not started"
 * panel or homework and preparation panels built from the course's coach entries.
 * onCreateViewHolder inflates a card and caches its views in an ItemViewHolder, and
 * onBindItemViewHolder fills them and wires clicks that open the course calendar, a work-choice
 * dialog for homework, or a preparation resource fetch. The interactive homework option and
 * preparation both call PracticeService.getHPRes and hand a successful result to
 * handleHPGameResInfo, which parses the JSON, asks for permissions and launches GameActivity. The
 * fragment's cocosDialog spinner is shared state that every failure path dismisses.
 */
package com.ixleria.donutlive.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.course_detail.AllCourseActivity;
import com.ixleria.donutlive.course_work.CardboardWorkActivity;
import com.ixleria.donutlive.course_work.MusicListActivity;
import com.ixleria.donutlive.course_work.MusicPlayerActivity;
import com.ixleria.donutlive.customview.RoundedImageView;
import com.ixleria.donutlive.db.avservice.PracticeService;
import com.ixleria.donutlive.dialog.WorkChooseDialogWithCallback;
import com.ixleria.donutlive.util.CircleTransform;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.NetAsyncTask;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;

/**
 * The adapter works with a single view type, so every holder it creates and binds is an
 * ItemViewHolder.
 */
class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and read on every bind and count, so the list must not be null and must
     * match what the RecyclerView was last told about.
     */
    private List<HomeFragment.CourseInfo> courseInfos;
    private Activity activity;
    /**
     * Kept so the spinner can be stored in the fragment's cocosDialog field, where the network
     * callbacks and handleHPGameResInfo reach it later.
     */
    private HomeFragment fragment;
    /**
     * Typed with the listener interface from HomeMeFragment_ListAdapter, not with the
     * OnItemClickLitener declared inside this class.
     */
    private HomeMeFragment_ListAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * Private, so outside code can only build the adapter through the constructor that supplies
     * the fragment, the list and the activity.
     */
    private CourseAdapter() {

    }

    public CourseAdapter(HomeFragment fragment, List<HomeFragment.CourseInfo> courseInfos, Activity activity) {
        this.courseInfos = courseInfos;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the root its layout params while
        // leaving the RecyclerView to add the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.home_course_item, parent, false);
        final ItemViewHolder viewHolder = new ItemViewHolder(view);

        // The background drawable is built once per holder here rather than on every bind, and a
        // recycled card reuses it.
        view.findViewById(R.id.home_course_item_rl).setBackgroundDrawable(ShapeUtil.createEditTextShape(activity, 0x00, Color.WHITE, Color.WHITE, 26));
        // Each view is looked up once and cached in the holder, so binding never has to call
        // findViewById again.
        viewHolder.calendar = (ImageView) view.findViewById(R.id.home_course_item_calendar);
        viewHolder.title = (TextView) view.findViewById(R.id.home_course_item_title);
        viewHolder.bg_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_rl);
        viewHolder.no_start_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_no_start_rl);

        viewHolder.preparation_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_preparation_rl);
        viewHolder.preparation_icon = (ImageView) view.findViewById(R.id.iv_preview_icon);
        viewHolder.preparation_type_icon = (RoundedImageView) view.findViewById(R.id.home_course_item_preparation_type_icon);
        viewHolder.preparation_time = (TextView) view.findViewById(R.id.home_course_item_preparation_time);
        viewHolder.preparation_title = (TextView) view.findViewById(R.id.home_course_item_preparation_title);
        viewHolder.preparation_to_detail_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_preparation_to_detail_rl);
        viewHolder.preparation_complete_rl = (RelativeLayout) view.findViewById(R.id.rl_review_complement);
        viewHolder.preparation_inner_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_preparation_inner_rl);

        viewHolder.homework_inner_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_homework_inner_rl);
        viewHolder.homework_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_homework_rl);
        viewHolder.homework_icon = (ImageView) view.findViewById(R.id.home_course_item_homework_icon);
        viewHolder.homework_type_icon = (RoundedImageView) view.findViewById(R.id.home_course_item_homework_type_icon);
        viewHolder.homewpok_time = (TextView) view.findViewById(R.id.home_course_item_homework_time);
        viewHolder.homewpok_title = (TextView) view.findViewById(R.id.home_course_item_homework_title);
        viewHolder.homewprk_to_detail_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_homework_to_detail_rl);
        viewHolder.homework_complete_rl = (RelativeLayout) view.findViewById(R.id.home_course_item_complete_homework_rl);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail because onCreateViewHolder only ever returns an ItemViewHolder.
        onBindItemViewHolder((ItemViewHolder) holder, position);
    }

    private void onBindItemViewHolder(final ItemViewHolder holder, final int position) {
        // The position is final because the click listeners below capture it and read the list
        // again when they are clicked.
        holder.title.setText(courseInfos.get(position).getProductName());

        holder.calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar opens only while it is visible, and it is visible only for courses
                // that have coach entries.
                if (holder.calendar.getVisibility() == View.VISIBLE) {
                    int i = courseInfos.get(position).getProductId() + 100;
                    LogUtil.e("i ============  " + i);
                    // Opens the full course list for this entry, keyed by its order number and
                    // product id.
                    AllCourseActivity.openActivity(activity, courseInfos.get(position).getOrderNo(), courseInfos.get(position).getProductId());
                }
            }
        });

        // With no coach entries the course counts as not started, so both panels are hidden.
        // Because holders are recycled, each branch sets every visibility that the other branch
        // changes.
        if (courseInfos.get(position).getCoachs() == null || courseInfos.get(position).getCoachs().size() == 0) {
            holder.calendar.setVisibility(View.INVISIBLE);
            holder.homework_rl.setVisibility(View.GONE);
            holder.preparation_rl.setVisibility(View.GONE);
            holder.no_start_rl.setVisibility(View.VISIBLE);

        } else {
            // Visibility of the homework and preparation panels is decided separately below from
            // the coach entries.
            holder.calendar.setVisibility(View.VISIBLE);
            holder.no_start_rl.setVisibility(View.GONE);

            ImageOptions options = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setCircular(true)
                    .setCrop(true)
                    .setUseMemCache(true)
                    .build();

            // Three passes are made over the same list: one decides the panel visibility, one
            // fills the homework panel and one fills the preparation panel.
            final List<HomeFragment.CoachInfo> coachInfos = courseInfos.get(position).getCoachs();
            boolean hasHomeWork = false;
            boolean hasPreWork = false;
            // Panel visibility counts only entries with a non-zero serviceOrderId, as the filling
            // loops below do: type 2 shows homework, 1 shows preparation, and other types are
            // ignored.
            for (int i = 0; i < coachInfos.size(); i++) {
                HomeFragment.CoachInfo coachInfo = coachInfos.get(i);
                if (coachInfo.getServiceOrderId() == 0) continue;
                if (coachInfo.getType() == 2) {
                    hasHomeWork = true;
                } else if (coachInfo.getType() == 1) {
                    hasPreWork = true;
                }
            }

            // Every branch sets the panel's visibility explicitly, so a recycled card cannot keep
            // a panel from the previous item.
            if (hasHomeWork) {
                Debug.e("courseadapter hasHomeWork");
                holder.homework_rl.setVisibility(View.VISIBLE);
            } else {
                Debug.e("courseadapter not hasHomeWork");
                holder.homework_rl.setVisibility(View.GONE);
            }

            if (hasPreWork) {
                Debug.e("courseadapter hasPreWork");
                holder.preparation_rl.setVisibility(View.VISIBLE);
            } else {
                Debug.e("courseadapter not hasPreWork");
                holder.preparation_rl.setVisibility(View.GONE);
            }

            // When several qualifying type 2 entries exist, each pass overwrites the texts, icon
            // and listener. For example, with two such entries the panel ends up showing the
            // second one, and a click opens that entry's dialog.
            for (int i = 0; i < coachInfos.size(); i++) {
                final HomeFragment.CoachInfo coachInfo = coachInfos.get(i);
                if (coachInfo.getServiceOrderId() == 0 || coachInfo.getType() != 2) {
                    continue;
                }
                // The service time is reformatted by changeShowTime. If it cannot be parsed, the
                // raw string is shown as it is.
                holder.homewpok_time.setText(changeShowTime(coachInfo.getServiceTime()));
                holder.homewpok_title.setText(coachInfo.getServiceName());
                // The detail row is shown only when the entry has an evaluation; otherwise it is
                // INVISIBLE and keeps its space in the layout.
                if (coachInfo.isHasEvaluate()) {
                    holder.homewprk_to_detail_rl.setVisibility(View.VISIBLE);
                    holder.homewprk_to_detail_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    holder.homewprk_to_detail_rl.setVisibility(View.INVISIBLE);
                }

                // The click passes the holder's cached dialog field together with the entry
                // captured in this pass, then logs an analytics event.
                holder.homework_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWorkDialog(holder.workChooseDialogWithCallback, coachInfo);
                        MobclickAgent.onEvent(activity, "home_homework_click");
                    }
                });


                // A null or empty picture URL skips the image load and shows the default picture.
                if (coachInfo.getPicUrl() != null && coachInfo.getPicUrl().length() > 0) {
                    Picasso.with(activity).load(coachInfo.getPicUrl())
                            .placeholder(R.drawable.home_coach_default).transform(new CircleTransform())
                            .into(holder.homework_icon);
                } else {
                    // Cancelling first stops a load still pending for the previous item on this
                    // recycled view from later replacing the default picture.
                    Picasso.with(activity).cancelRequest(holder.homework_icon);
                    holder.homework_icon.setImageResource(R.drawable.home_coach_default);
                }
                // The completion marker is INVISIBLE rather than GONE when the homework is not
                // complete, so the layout keeps its space.
                if (coachInfo.isHomework_complete()) {
                    holder.homework_complete_rl.setVisibility(View.VISIBLE);
                } else {
                    holder.homework_complete_rl.setVisibility(View.INVISIBLE);
                }

            }

            // Mirrors the homework pass for type 1 entries. Here too the last qualifying entry
            // decides the texts, the icon and the click target.
            for (int i = 0; i < coachInfos.size(); i++) {
                final HomeFragment.CoachInfo coachInfo = coachInfos.get(i);
                if (coachInfo.getServiceOrderId() == 0 || coachInfo.getType() != 1) {
                    continue;
                }
                // Preparation has no choice dialog: a click goes straight to showPreparationDialog
                // with the captured entry.
                holder.preparation_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPreparationDialog(coachInfo);
                        MobclickAgent.onEvent(activity, "home_preparation_click");
                    }
                });

                holder.preparation_time.setText(changeShowTime(coachInfo.getServiceTime()));
                holder.preparation_title.setText(coachInfo.getServiceName());
                if (coachInfo.isHasEvaluate()) {
                    holder.preparation_to_detail_rl.setVisibility(View.VISIBLE);
                    holder.preparation_to_detail_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    holder.preparation_to_detail_rl.setVisibility(View.INVISIBLE);
                }

                // The same picture rule as the homework icon applies, including cancelling a stale
                // request before the default is set.
                if (coachInfo.getPicUrl() != null && coachInfo.getPicUrl().length() > 0) {
                    Picasso.with(activity).load(coachInfo.getPicUrl())
                            .placeholder(R.drawable.home_coach_default).transform(new CircleTransform())
                            .into(holder.preparation_icon);
                } else {
                    Picasso.with(activity).cancelRequest(holder.preparation_icon);
                    holder.preparation_icon.setImageResource(R.drawable.home_coach_default);
                }

                // The completion marker depends on the entry's preparation flag, not on its
                // homework flag.
                if (coachInfo.isPretation_complete()) {
                    holder.preparation_complete_rl.setVisibility(View.VISIBLE);
                } else {
                    holder.preparation_complete_rl.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * A single flag for the whole adapter. It blocks a second show call while a work dialog is
     * open and is cleared only by that dialog's dismiss listener.
     */
    private boolean isShow = false;

    /**
     * 作业资源弹出框
     */
    private void showWorkDialog(WorkChooseDialogWithCallback workChooseDialogWithCallback, final HomeFragment.CoachInfo coachInfo) {

        // When the entry offers none of the three kinds of homework, only a toast appears and no
        // dialog is built.
        if (!coachInfo.isHas_cardboard() && !coachInfo.isHomework_exist() &&
                !coachInfo.isHas_music()) {
            ToastUtil.showLongToast("这节课没有作业哦");
        } else {
            // When the passed dialog is null, a new one is built into this local parameter. The
            // three flags decide which options it offers, and the callback below handles each
            // button.
            if (workChooseDialogWithCallback == null) {
                workChooseDialogWithCallback = new WorkChooseDialogWithCallback(activity,
                        coachInfo.isHas_cardboard(), coachInfo.isHomework_exist(),
                        coachInfo.isHas_music(), new WorkChooseDialogWithCallback.OnButtonClick() {
                    @Override
                    public void onListenClicked() {
                        //听力作业
                        MobclickAgent.onEvent(activity, "home_homework_fm_click");
                        // Listening homework opens the music list for this subject, passing its
                        // subject id and service name as extras.
                        Intent it = new Intent(activity, MusicListActivity.class);
                        it.putExtra("serviceSubjectId", coachInfo.getServiceSubjectId());
                        it.putExtra("serviceName", coachInfo.getServiceName());
                        activity.startActivity(it);
                    }

                    @Override
                    public void onHudongClicked() {
                        //互动课作业
                        // 先请求服务
                        fragment.cocosDialog = NetAsyncTask.showSpinnerDialog(activity, false);
                        MobclickAgent.onEvent(activity, "home_homework_cocos_click");
                        // The subject id is sent as a string, and the game type marks the request
                        // as homework.
                        PracticeService.getHPRes(coachInfo.getServiceName(),
                                "" + coachInfo.getServiceSubjectId(), GameActivity.GAME_TYPE_HOMEWORK, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Debug.e("PracticeService.getHPRes result=====" + result);
                                        if (result == null) {
                                            ToastUtil.showLongToast("作业资源查询失败");
                                            if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                                                fragment.cocosDialog.dismiss();
                                            }
                                        } else {
                                            // A non-null result is parsed with this entry's
                                            // homework completion flag, and the spinner stays up
                                            // until the outcome is known.
                                            handleHPGameResInfo(coachInfo.getServiceTime(), result, coachInfo.isHomework_complete(), GameActivity.GAME_TYPE_HOMEWORK);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {

                                        // Errors and cancellations both end the flow here with a
                                        // toast and dismiss the spinner if it is still showing.
                                        ToastUtil.showLongToast("作业资源查询失败");
                                        if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                                            fragment.cocosDialog.dismiss();
                                        }

                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {

                                        ToastUtil.showLongToast("作业资源查询失败");
                                        if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                                            fragment.cocosDialog.dismiss();
                                        }

                                    }

                                    // Nothing is done on finish, because each outcome above has
                                    // already handled the spinner itself.
                                    @Override
                                    public void onFinished() {

                                    }
                                });
                    }

                    @Override
                    public void onShouxieClicked() {
                        MobclickAgent.onEvent(activity, "home_homework_written_click");
                        //手写作业
                        Intent it = new Intent(activity, CardboardWorkActivity.class);
                        // Handwritten homework opens the cardboard work screen and passes only the
                        // subject id.
                        it.putExtra("serviceSubjectId", coachInfo.getServiceSubjectId());
                        activity.startActivity(it);
                    }
                });
            }

            // Showing is guarded by the shared flag, so repeated taps while a dialog is open do
            // not show it again.
            if (!isShow) {
                workChooseDialogWithCallback.show();
                isShow = true;
            }
            // The dismiss listener is attached on every call and clears the flag, which lets the
            // next tap show a dialog again.
            workChooseDialogWithCallback.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShow = false;
                }
            });
        }
    }

    /**
     * Expects a JSON object holding "code", "url" and "paperId". Only code "0" with a non-empty
     * url and paperId goes on to the permission request. Every other outcome dismisses the spinner
     * and shows a toast.
     */
    private void handleHPGameResInfo(final String serviceTime, String result, final boolean isComplete, final int type) {
        //解析资源包信息并进入游戏
        try {
            JSONObject json = new JSONObject(result);
            // getString throws JSONException when "code" is absent. The catch below then dismisses
            // the spinner and shows a toast.
            String code = json.getString("code");
            if (code == null) {
                if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                    fragment.cocosDialog.dismiss();
                }
                ToastUtil.showLongToast("资源信息加载失败");
            } else if (code.equals("0")) {
                // optString returns an empty string for a missing key, so the length checks below
                // catch absent values as well as empty ones.
                final String url = json.optString("url");
                final String paperId = json.optString("paperId");

                if (url == null || url.length() == 0 ||
                        paperId == null || paperId.length() == 0) {
                    ToastUtil.showLongToast("资源信息加载失败");
                    if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                        fragment.cocosDialog.dismiss();
                    }
                } else {
                    // Recording and external storage permissions are requested together. Only when
                    // all of them are granted does the game start.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                            new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    Debug.e("GameActivity before toHPGameActivity");
                                    //停止听力音乐播放
                                    MusicPlayerActivity.pauseMusic();
                                    // The spinner is not dismissed on this path. GameActivity is
                                    // started with the service time, resource url, paper id, game
                                    // type and completion flag.
                                    GameActivity.toHPGameActivity(activity,
                                            serviceTime, url, paperId, type, isComplete);
                                    Debug.e("GameActivity after toHPGameActivity");
                                }

                                @Override
                                public void onDenied(String permission) {
                                    // Any denied permission stops the launch, dismisses the
                                    // spinner and explains with a toast why the work cannot open.
                                    if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                                        fragment.cocosDialog.dismiss();
                                    }
                                    ToastUtil.showLongToast("请授予文件访问及录音权限，否则无法完成进入作业或者预习");
                                }
                            });
                }
            } else {
                if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                    fragment.cocosDialog.dismiss();
                }
                ToastUtil.showLongToast("资源信息加载失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                fragment.cocosDialog.dismiss();
            }
            ToastUtil.showLongToast("资源信息加载失败");
        }
    }

    /**
     * Preparation goes straight to a resource fetch when the entry has preparation, and shows a
     * toast otherwise. Its success path reuses handleHPGameResInfo with the preparation type.
     */
    private void showPreparationDialog(final HomeFragment.CoachInfo coachInfo) {
        if (coachInfo.isPretation_exist()) {
            //预习
            fragment.cocosDialog = NetAsyncTask.showSpinnerDialog(activity, false);
            PracticeService.getHPRes(coachInfo.getServiceName(), "" + coachInfo.getServiceSubjectId(),
                    GameActivity.GAME_TYPE_PREPARATION, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (result == null) {
                                if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                                    fragment.cocosDialog.dismiss();
                                }
                                ToastUtil.showLongToast("预习资源查询失败");
                            } else {
                                // The preparation completion flag, not the homework one, is passed
                                // on so the game knows whether this preparation is already done.
                                handleHPGameResInfo(coachInfo.getServiceTime(), result, coachInfo.isPretation_complete(),GameActivity.GAME_TYPE_PREPARATION);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                            ToastUtil.showLongToast("预习资源查询失败");
                            if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                                fragment.cocosDialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            ToastUtil.showLongToast("预习资源查询失败");
                            if (fragment.cocosDialog != null && fragment.cocosDialog.isShowing()) {
                                fragment.cocosDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFinished() {

                        }
                    });

        } else {
            ToastUtil.showLongToast("这节课不需要预习哦");
        }
    }


    @Override
    public int getItemCount() {
        // The count is the list's current size, so the list has to be non-null from construction
        // onward.
        return courseInfos.size();
    }

    /**
     * Replaces any listener set earlier; passing null clears it.
     */
    public void setOnItemClickLitener(HomeMeFragment_ListAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Holds the card's views found in onCreateViewHolder, along with a per-card slot for a work
     * dialog.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView calendar;
        private TextView title;
        private RelativeLayout bg_rl;
        private RelativeLayout no_start_rl;

        private RelativeLayout homework_inner_rl;
        private RelativeLayout homework_rl;
        private RoundedImageView homework_type_icon;
        private TextView homewpok_time;
        private TextView homewpok_title;
        private RelativeLayout homewprk_to_detail_rl;
        private RelativeLayout homework_complete_rl;
        private ImageView homework_icon;

        private RelativeLayout preparation_inner_rl;
        private RelativeLayout preparation_rl;
        private RoundedImageView preparation_type_icon;
        private TextView preparation_time;
        private TextView preparation_title;
        private RelativeLayout preparation_to_detail_rl;
        private RelativeLayout preparation_complete_rl;
        private ImageView preparation_icon;

        /**
         * Starts as null, so the first homework click on a card reaches showWorkDialog with no
         * dialog and one is built there.
         */
        private WorkChooseDialogWithCallback workChooseDialogWithCallback = null;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into time-then-date display text. For example, a value
     * whose time is 09:05:00 on today's date becomes "09:05 今日"; on another day the month and day
     * follow the time instead. Unparseable input is returned unchanged.
     */
    private String changeShowTime(String time) {

        // The three formatters use the default locale and time zone, so the displayed date follows
        // the device's settings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf_1 = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat sdf_2 = new SimpleDateFormat("HH:mm");

        Date date = null;
        try {
            // A parse failure leaves the date null; the stack trace is printed and the original
            // text is kept.
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            String date_1 = sdf_1.format(date);
            String date_2 = sdf_2.format(date);
            // The parsed time is compared with the current moment, and only the calendar day
            // matters, not the hour.
            if (isSameDate(date, new Date())) {
                date_1 = "今日";
            }
            time = date_2 + " " + date_1;
        }
        return time;
    }

    /**
     * Compares year, month and day of month in the default calendar. It returns false when either
     * date is null or any of the three fields differs.
     */
    private static boolean isSameDate(Date date1, Date date2) {
        boolean flag = false;
        if(date1!=null && date2!=null){
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            // Each check short-circuits on the one before it, so the month is only compared when
            // the years already match, and the day only when the months match.
            boolean issameYear = (cal1.get(Calendar.YEAR) == (cal2
                    .get(Calendar.YEAR)));
            boolean issameMonth = issameYear
                    && (cal1.get(Calendar.MONTH) == (cal2.get(Calendar.MONTH)));
            flag = issameMonth
                    && (cal1.get(Calendar.DAY_OF_MONTH) == (cal2
                    .get(Calendar.DAY_OF_MONTH)));
        }
        return flag;
    }
}
