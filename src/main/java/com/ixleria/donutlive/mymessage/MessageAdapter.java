/*
 * Shows a list of message entries as RecyclerView rows. onCreateViewHolder inflates one row layout
 * and keeps its sub-views in an ItemViewHolder. onBindViewHolder then fills the texts and styles
 * the backgrounds. It takes the picture from PhotoUtil's cache, or loads it with xUtils and caches
 * it once loaded. Each row's outer layout forwards clicks to the listener given to
 * setOnItemClickLitener, which must be set before any row can be clicked.
 */
package com.ixleria.donutlive.mymessage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.home.MeFragment;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.ShapeUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyMessageActivity.MessageInfo> messageInfos;
    private Activity activity;
    /**
     * Only the two-argument constructor can be called from outside the class, so every adapter
     * created elsewhere has its list and activity set.
     */
    private MessageAdapter() {
    }

    /**
     * The list is kept by reference, so getItemCount and binding always read its current contents.
     */
    public MessageAdapter(List<MyMessageActivity.MessageInfo> messageInfos, Activity activity) {
        this.messageInfos = messageInfos;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the row take the parent's layout parameters without attaching it,
        // since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.my_message_important_message_list_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        viewHolder.time = (TextView) view.findViewById(R.id.message_item_time);
        viewHolder.title = (TextView) view.findViewById(R.id.message_item_title);
        viewHolder.content = (TextView) view.findViewById(R.id.message_item_content);
        viewHolder.image = (ImageView) view.findViewById(R.id.message_item_img);
        viewHolder.message_item_rl_out = (RelativeLayout)view.findViewById(R.id.message_item_rl_out);
        viewHolder.message_item_rl_in = (RelativeLayout)view.findViewById(R.id.message_item_rl_in);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, final int position) {
        // Loaded images are center-cropped, not circular, and kept in memory. The default head
        // drawable is shown if loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(false)
                .setCrop(true)
                .setUseMemCache(true)
                .setFailureDrawableId(R.drawable.home_me_head_default)
                .build();
        final String headUrl = messageInfos.get(position).getImageUrl();
        Bitmap bitmap = PhotoUtil.getcachePhoto(headUrl);
        if (null == bitmap) {
            // On a cache miss the image is loaded into the ImageView's image. On a hit the cached
            // bitmap is set as the image directly.
            x.image().bind( ((ItemViewHolder) holder).image, headUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // Turning the drawable into a bitmap lets it be stored under the same URL that
                    // getcachePhoto checks, so later binds of this URL take the cached branch.
                    Bitmap temp_bitmap = PhotoUtil.drawable2Bitmap(result);
                    //2)无论什么时候, 数据一旦到了本地, 马上存入到缓存中, 以便其它模块调用显示
                    PhotoUtil.cachePhoto(headUrl, temp_bitmap);
                }

                // Nothing is cached on failure, so the next bind of this row tries loading the URL
                // again.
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
        } else {
            //1) 当第一次显示后, 即图片一旦到了本地, 也就是缓存中有了, 然后就一直使用缓存头像;
            ((ItemViewHolder) holder).image.setImageDrawable(PhotoUtil.bitmap2Drawable(bitmap));
        }

        ((ItemViewHolder) holder).time.setText(messageInfos.get(position).getTime());
        ((ItemViewHolder) holder).content.setText(messageInfos.get(position).getContent());
        ((ItemViewHolder) holder).title.setText(messageInfos.get(position).getTitle());
        ((ItemViewHolder) holder).time.setBackground(ShapeUtil.createEditTextShape(activity, 0, 0, Color.parseColor("#cecece"), 9));
        // Both inner and outer layouts get their background shapes again on every bind, as
        // recycled rows may arrive with any prior state.
        ShapeUtil.loadMessageInRLShape(activity, ((ItemViewHolder) holder).message_item_rl_in, 15);
        ShapeUtil.loadMessageOutRLShape(activity, ((ItemViewHolder) holder).message_item_rl_out, 15);
        ((ItemViewHolder) holder).message_item_rl_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured when the row was bound, so it is the index the item
                // had at that time.
                mOnItemClickLitener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageInfos.size();
    }

    /**
     * The fields are filled by onCreateViewHolder rather than by this constructor. Being private
     * members of a nested class, they stay reachable from the adapter.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView time;
        private TextView content;
        private RelativeLayout message_item_rl_in;
        private RelativeLayout message_item_rl_out;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

    }
    /**
     * Stays null until setOnItemClickLitener is called, and a click on a row dereferences it.
     */
    private OnItemClickLitener  mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }


}
