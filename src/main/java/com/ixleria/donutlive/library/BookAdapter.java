/*
 * Fills a RecyclerView with book cells from a list of BookInfo, which it keeps as given.
 * onCreateViewHolder inflates the cell and stores its child views in an ItemViewHolder.
 * onBindViewHolder then uses those views for the entry at the given position. It draws the white
 * background, loads the book image with xUtils, sets the cover mask, bookmark and complete icons
 * from purchase state and step, and shows the highlight when the entry is selected. Taps on the
 * bookcase are passed to the registered listener, so setOnItemClickLitener must be called before
 * any cell can be tapped.
 */
package com.ixleria.donutlive.library;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.ShapeUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Being private, this leaves the two-argument constructor as the only way to build an adapter.
     */
    private BookAdapter(){}

    private Activity activity;
    private List<BookInfo> bookInfos;

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The list is stored, not copied, so later changes to it are what the adapter shows. It must
     * be non-null, because getItemCount reads its size.
     */
    public BookAdapter(Activity activity, List<BookInfo> bookInfos){
        this.activity=activity;
        this.bookInfos=bookInfos;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the RecyclerView attach the cell itself while still using the
        // parent's layout params.
        View view= LayoutInflater.from(activity).inflate(R.layout.library_all_book_list_item, parent, false);
        ItemViewHolder viewHolder=new ItemViewHolder(view);
        viewHolder.library_item_bookcase=(RelativeLayout)view.findViewById(R.id.library_item_bookcase);
        viewHolder.library_item_bookimg=(ImageView)view.findViewById(R.id.library_item_bookimg);
        viewHolder.library_item_bookmark=(ImageView)view.findViewById(R.id.library_item_bookmark);
        viewHolder.library_item_bookcover=(ImageView)view.findViewById(R.id.library_item_bookcover);
        viewHolder.library_item_complete=(ImageView)view.findViewById(R.id.library_item_complete);
        viewHolder.library_all_book_list_item_shadow=(RelativeLayout)view.findViewById(R.id.library_all_book_list_item_shadow);
        viewHolder.library_item_selected_bg=view.findViewById(R.id.library_item_selected_bg);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A fresh background drawable is created on every bind, not once per holder.
        GradientDrawable gradientDrawable=  ShapeUtil.createEditTextShape(activity,0,0xffffffff,0xffffffff,12);
        ((ItemViewHolder) holder).library_all_book_list_item_shadow.setBackground(gradientDrawable);
        ImageOptions options=new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)           // 设置图片的缩放方式.
                .setCircular(false)                      // 设置成圆形的时候,不要设置FailureDrawable,不然会出边界.
                .setCrop(true)                                      // 设置是否使用图片剪切功能.
                .setUseMemCache(true)
                .build();
        // The image loads asynchronously with center crop and the memory cache, so a recycled cell
        // shows its new image once loading completes.
        x.image().bind(((ItemViewHolder) holder).library_item_bookimg,bookInfos.get(position).getImage(),options);
        // Bought books show reading progress; unbought books show the cover mask
        if(bookInfos.get(position).getBookState()== LibraryActivity.BookState.BUYED){
            ((ItemViewHolder) holder).library_item_bookcover.setVisibility(View.INVISIBLE);
            // Step 0 hides both icons, above 7 shows the complete icon, and anything else shows
            // the bookmark. For example, step 3 shows the bookmark and step 8 shows complete. A
            // state other than BUYED or UNBUY changes none of the three icons.
            if(bookInfos.get(position).getUserStep()==0){
                ((ItemViewHolder) holder).library_item_bookmark.setVisibility(View.INVISIBLE);
                ((ItemViewHolder) holder).library_item_complete.setVisibility(View.INVISIBLE);
            }else if(bookInfos.get(position).getUserStep()>7){
                ((ItemViewHolder) holder).library_item_bookmark.setVisibility(View.INVISIBLE);
                ((ItemViewHolder) holder).library_item_complete.setVisibility(View.VISIBLE);
            }else{
                ((ItemViewHolder) holder).library_item_bookmark.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).library_item_complete.setVisibility(View.INVISIBLE);
            }

        }else if(bookInfos.get(position).getBookState()== LibraryActivity.BookState.UNBUY){
            ((ItemViewHolder) holder).library_item_bookcover.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).library_item_bookmark.setVisibility(View.INVISIBLE);
            ((ItemViewHolder) holder).library_item_complete.setVisibility(View.INVISIBLE);
        }
        // A selected entry shows the highlight view with its own drawable, and any other entry
        // hides it. Both branches are needed because holders are recycled between positions.
        if(bookInfos.get(position).isSelected()==true){
            ((ItemViewHolder) holder).library_item_selected_bg.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable_s=  ShapeUtil.createEditTextShape(activity,0,0xfff9694d,0xfff9694d,12);
            ((ItemViewHolder) holder).library_item_selected_bg.setBackground(gradientDrawable_s);
        }else if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.library_item_selected_bg.setVisibility(View.INVISIBLE);
        }
        ((ItemViewHolder) holder).library_item_bookcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this cell was bound.
                mOnItemClickLitener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookInfos.size();
    }
    /**
     * Holds the child views found once at creation, so binding needs no further view lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView library_item_bookmark;
        private ImageView library_item_bookimg;
        private ImageView library_item_bookcover;
        private ImageView library_item_complete;
        private RelativeLayout library_item_bookcase;
        private RelativeLayout library_all_book_list_item_shadow;
        private View library_item_selected_bg;
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
