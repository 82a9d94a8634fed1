/*
 * Binds a list of ClassFragment.ClassStateInfo entries to RecyclerView rows for a ranking of
 * praised work, using one of three row layouts. In normal mode each row shows the user's head
 * image, name, star count, homework, paper date and praise count, plus two click handlers: one for
 * praising and one that opens PraiseDetailActivity. In isNoOne mode only the head image is bound
 * and no handlers are set. The caller's list and its available-praise TextView are shared with
 * this adapter. A successful praise through ClassService writes the new remaining count into that
 * TextView, updates the matching entries, then rebinds every row.
 */
package com.ixleria.donutlive.home;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.ClassService;
import com.ixleria.donutlive.dialog.PraiseRelatedDialog;
import com.ixleria.donutlive.praise.PraiseDetailActivity;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 掌声榜adapter
 */
class BestStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the reference is stored, so changes the caller makes show up after the next notify;
     * praiseOther also writes new praise counts into these same entries.
     */
    private List<ClassFragment.ClassStateInfo> bestList;
    private Activity activity;
    /**
     * Caller-owned view whose text acts as the remaining-praise counter: a text of "0" blocks
     * praising, and a successful praise overwrites it with the server's value.
     */
    private TextView class_state_available_praise_num;
    /**
     * Read by onCreateViewHolder, onBindItemViewHolder and getItemViewType, so after changing it
     * the caller has to notify the adapter for rows to be rebuilt in the matching mode.
     */
    private boolean isNoOne=false;

    public boolean isNoOne() {
        return isNoOne;
    }

    public void setNoOne(boolean noOne) {
        isNoOne = noOne;
    }

    private BestStateAdapter() {

    }

    /**
     * The TextView argument comes first; the adapter keeps all three references for its whole
     * life.
     */
    public BestStateAdapter(TextView class_state_available_praise_num, List<ClassFragment.ClassStateInfo> bestList, Activity activity) {
        this.bestList = bestList;
        this.activity = activity;
        this.class_state_available_praise_num=class_state_available_praise_num;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        ItemViewHolder viewHolder = null;
        View view = null;
        // The layout is picked from the list size and isNoOne when the holder is created, not from
        // viewType. getItemViewType only reflects isNoOne, so holders that already exist keep their
        // old layout after the size changes.
        if (bestList.size() == 1) {
            if(isNoOne){
                view = inflater.inflate(R.layout.class_fragment_best_list_item0, parent,
                        false);
            }else {
                view = inflater.inflate(R.layout.class_fragment_best_list_item1, parent,
                        false);
            }
        } else {
            view = inflater.inflate(R.layout.class_fragment_best_list_item_mutiple, parent,
                    false);
        }

        viewHolder = new ItemViewHolder(view);
        // In isNoOne mode only the head view is looked up and every other holder field stays null,
        // so binding has to take the same branch.
        if(isNoOne){
            view.findViewById(R.id.class_state_best_item_rl).setBackgroundDrawable(ShapeUtil.createEditTextShape(activity
                    , 0, Color.WHITE, Color.WHITE, 11));
            viewHolder.class_state_best_item_head = (ImageView) view.findViewById(R.id.class_state_best_item_head);
        }else {
            view.findViewById(R.id.class_state_best_item_rl).setBackgroundDrawable(ShapeUtil.createEditTextShape(activity
                    , 0, Color.WHITE, Color.WHITE, 11));
            viewHolder.class_state_best_item_head = (ImageView) view.findViewById(R.id.class_state_best_item_head);
            viewHolder.class_state_best_item_praise_hand = (ImageView) view.findViewById(R.id.class_state_best_item_praise_hand);
            viewHolder.class_state_best_item_praise_num = (TextView) view.findViewById(R.id.class_state_best_item_praise_num);
            viewHolder.class_state_best_item_name = (TextView) view.findViewById(R.id.class_state_best_item_name);
            viewHolder.class_state_best_item_star_num = (TextView) view.findViewById(R.id.class_state_best_item_star_num);
            viewHolder.class_state_best_item_class_name = (TextView) view.findViewById(R.id.class_state_best_item_class_name);
            viewHolder.class_state_best_item_class_time = (TextView) view.findViewById(R.id.class_state_best_item_class_time);
            viewHolder.class_state_best_item_praise_rl = (RelativeLayout) view.findViewById(R.id.class_state_best_item_praise_rl);
            viewHolder.class_state_best_item_rl = (RelativeLayout) view.findViewById(R.id.class_state_best_item_rl);
        }

       return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, which only builds ItemViewHolder instances,
        // so the cast holds.
        onBindItemViewHolder((ItemViewHolder) holder, position);
    }

    private void onBindItemViewHolder(final ItemViewHolder holder, final int position) {
        Debug.e("BestStateAdapter onBindItemViewHolder position====="+position);
        // Rebuilt on each bind; the head images are drawn as center-cropped circles and kept in
        // the memory cache.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)
                .setCrop(true)
                .setUseMemCache(true)
                .build();
        if(isNoOne){
            x.image().bind(holder.class_state_best_item_head, bestList.get(position).getHeadImage(), imageOptions);
        }else {
            x.image().bind(holder.class_state_best_item_head, bestList.get(position).getHeadImage(), imageOptions);
            holder.class_state_best_item_name.setText(bestList.get(position).getEnglishName());
            // The empty-string concatenation turns the int into text, because
            // TextView.setText(int) would treat the number as a resource id.
            holder.class_state_best_item_star_num.setText("" + bestList.get(position).getStar());
            holder.class_state_best_item_class_name.setText(bestList.get(position).getHomeWork());
            holder.class_state_best_item_class_time.setText(bestList.get(position).getPaperDate());
            holder.class_state_best_item_praise_num.setText("" + bestList.get(position).getZanCount());
            // A red hand marks a row the current user has already praised, and a white hand marks
            // one they have not.
            if (bestList.get(position).isHasPraise()) {
                holder.class_state_best_item_praise_hand.setImageResource(R.drawable.class_state_praise_hand_red);
            } else {
                holder.class_state_best_item_praise_hand.setImageResource(R.drawable.class_state_praise_hand_white);
            }

            holder.class_state_best_item_praise_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Debug.e("ClassTest", "click praise");
                    // The remaining count is read back from the shared TextView's displayed text
                    // rather than from a field.
                    if (class_state_available_praise_num.getText().equals("0")) {
                        PraiseRelatedDialog dialog = new PraiseRelatedDialog(activity, PraiseRelatedDialog.PraiseDialogType.NOPRAISE);
                        dialog.show();
                    } else {
                        Debug.e("ClassTest", "click praise111");
                        // With no current user the tap does nothing.
                        User user = (User) User.getCurrentUser();
                        if (user != null) {
                            Debug.e("ClassTest", "click praise222");
                            // Praising your own row shows the NOPRAISESELF dialog. A null user id
                            // skips this check and reaches praiseOther, which then drops the
                            // request.
                            if (user.getUserId() != null && user.getUserId().equals(bestList.get(position).getUserId())) {
                                PraiseRelatedDialog dialog = new PraiseRelatedDialog(activity, PraiseRelatedDialog.PraiseDialogType.NOPRAISESELF);
                                dialog.show();
                            } else {
                                // serviceSubjectId is turned into a String. The product id comes
                                // from ClassFragment's static currentUserProduceId.
                                praiseOther(bestList.get(position).getServiceSubjectId() + "", user.getUserId(), ClassFragment.currentUserProduceId, bestList.get(position).getUserId());
                            }

                        }
                    }
                }
            });
            holder.class_state_best_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the analytics event before opening the detail screen for this row's
                    // user and subject, within ClassFragment's current product and class.
                    MobclickAgent.onEvent(activity, "class_like_first_click");
					PraiseDetailActivity.toPraiseDetailActivity(activity,bestList.get(position).getUserId(), ClassFragment.currentProductId, ClassFragment.currentClassId + "", bestList.get(position).getServiceSubjectId() + "");
                }
            });
        }

    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView class_state_best_item_head;
        private ImageView class_state_best_item_praise_hand;
        private TextView class_state_best_item_praise_num;
        private TextView class_state_best_item_name;
        private TextView class_state_best_item_star_num;
        private TextView class_state_best_item_class_name;
        private TextView class_state_best_item_class_time;
        private RelativeLayout class_state_best_item_praise_rl;
        private RelativeLayout class_state_best_item_rl;


        public ItemViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Sends a praise only when the sender id, product id and target id are all non-null and
     * non-empty. Otherwise it returns with no request and no toast; for example, an empty
     * to_user_id ends here silently. serviceSubjectId is not checked.
     */
    private void praiseOther(String serviceSubjectId, String ixleria_user_id, String userProductId, String to_user_id) {
        if (ixleria_user_id == null || ixleria_user_id.length() <= 0 || userProductId == null || userProductId.length() <= 0 || to_user_id == null || to_user_id.length() <= 0) {

        } else {
            Debug.e("ClassTest", "click praise333");
            MobclickAgent.onEvent(activity,"class_like_click");
            ClassService.leancloudPraiseOther(serviceSubjectId, ixleria_user_id, userProductId, to_user_id, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        Debug.e("ClassTest", "click praise444"+s);
                        JSONObject json = new JSONObject(s);
                        // optString gives an empty string for a missing key, so a reply without
                        // "code" ends in the failure toast through the non-"0" branch.
                        String code = json.optString("code");
                        if (code == null) {
                            ToastUtil.showLongToast("点赞失败");
                        } else {
                            if (code.equals("0")) {
                                // optInt yields 0 for missing keys. For example, the reply
                                // {"code":"0","count":5,"hasZan":2} sets the praise count of the
                                // matching entries to 5 and shows "2" as the remaining praise.
                                int count = json.optInt("count");
                                int hasZan = json.optInt("hasZan");
                                class_state_available_praise_num.setText(hasZan + "");
                                // Every entry whose user id equals the target is updated, not only
                                // the row that was tapped.
                                for (ClassFragment.ClassStateInfo classStateInfo : bestList) {
                                    if (classStateInfo.getUserId().equals(to_user_id)) {
                                        classStateInfo.setZanCount(count);

                                        Debug.e("ClassTest", "setZanCount");
                                    }
                                }
                                // A full rebind redraws the new counts in every row.
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showLongToast("点赞失败");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showLongToast("点赞失败");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Errors and cancellation show the same failure toast as a bad reply;
                    // onFinished does nothing.
                    ToastUtil.showLongToast("点赞失败");
                }

                @Override
                public void onCancelled(CancelledException e) {
                    ToastUtil.showLongToast("点赞失败");
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type at any moment: 1 in head-only mode and 0 otherwise. The list
        // size plays no part in it.
        return isNoOne ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return bestList.size();
    }

}
