/*
 * Shows a ranked list of users in a RecyclerView, one row per RankListActivity.RankInfo, and
 * highlights the row of the signed-in user. onCreateViewHolder inflates a row and caches its child
 * views in an ItemViewHolder, and onBindViewHolder then fills those cached views from the list
 * entry at the given position. The adapter keeps the caller's list object rather than a copy, so
 * getItemCount follows that list's current size. It also keeps a TextView outside the list, which
 * it writes to while binding whenever the bound row belongs to the current user.
 */
package com.ixleria.donutlive.treasure_box;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.TextCheckUtil;

import java.util.ArrayList;

import org.xutils.x;

class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the context for inflating rows and for building row backgrounds through ShapeUtil.
     */
    private Activity activity;
    /**
     * Backing data, indexed by adapter position; onBindViewHolder and getItemCount both read it
     * directly.
     */
    private ArrayList<RankListActivity.RankInfo> rankInfos;
    /**
     * A view outside the list that receives the current user's name when that user's row is bound;
     * until then it is not changed here.
     */
    private TextView rank_list_my_rank_name;
    // Sample rank list response
    String result="{\n" +
            "    \"code\": \"0\",\n" +
            "    \"data\": [\n" +
            "        {\n" +
            "            \"userId\": \"59c247f37565710044973699\",\n" +
            "            \"head\": \"https://static.cdn.example/project/setting/1.0/image/avatar.png\",\n" +
            "            \"name\": \"user01\",\n" +
            "            \"star\": 567,\n" +
            "            \"rank\": 1,\n" +
            "            \"iconBoxImagePointer\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"userId\": \"5a8ffc029f54542644fd8d60\",\n" +
            "            \"head\": \"https://static.cdn.example/project/setting/1.0/image/avatar.png\",\n" +
            "            \"name\": \"user02\",\n" +
            "            \"star\": 313,\n" +
            "            \"rank\": 2,\n" +
            "            \"iconBoxImagePointer\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"userId\": \"59db22d967f356004205ca73\",\n" +
            "            \"head\": \"https://uploadimg.example/upload/2017-10-09/179c0ddaac2dbbf664506ff7a53ca3d1.png\",\n" +
            "            \"name\": \"user03\",\n" +
            "            \"star\": 304,\n" +
            "            \"rank\": 3,\n" +
            "            \"iconBoxImagePointer\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"userId\": \"59ca5e4a67f35600428cfd03\",\n" +
            "            \"head\": \"https://uploadimg.example/upload/2017-11-29/94585b66e58c1b32e9fdd6e27f7c4f4e.png\",\n" +
            "            \"name\": \"user04\",\n" +
            "            \"star\": 270,\n" +
            "            \"rank\": 4,\n" +
            "            \"iconBoxImagePointer\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"userId\": \"59cb561517d009006385c9ab\",\n" +
            "            \"head\": \"https://uploadimg.example/upload/2017-11-05/145677072fb9678b9d96e36690f9a28b.png\",\n" +
            "            \"name\": \"user05\",\n" +
            "            \"star\": 259,\n" +
            "            \"rank\": 5,\n" +
            "            \"iconBoxImagePointer\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"userId\": \"5a6eef3c44d90400434560b4\",\n" +
            "            \"head\": \"https://uploadimg.example/upload/2018-01-29/1485dbbc57e04d59e893ca6bd280ff23.png\",\n" +
            "            \"name\": \"user06\",\n" +
            "            \"star\": 219,\n" +
            "            \"rank\": 6,\n" +
            "            \"iconBoxImagePointer\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"userId\": \"59e1a3f11b69e60040efdb5a\",\n" +
            "            \"head\": \"https://uploadimg.example/upload/2017-10-14/c0d19ccb9018000e480643148047f8a5.png\",\n" +
            "            \"name\": \"user07\",\n" +
            "            \"star\": 209,\n" +
            "            \"rank\": 7,\n" +
            "            \"iconBoxImagePointer\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"userId\": \"59aa5870570c35006b2c73c7\",\n" +
            "            \"head\": \"https://static.cdn.example/project/setting/1.0/image/avatar.png\",\n" +
            "            \"name\": \"user08\",\n" +
            "            \"star\": 183,\n" +
            "            \"rank\": 8,\n" +
            "            \"iconBoxImagePointer\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"userId\": \"59cf824195450400679fc89e\",\n" +
            "            \"head\": \"https://static.cdn.example/project/setting/1.0/image/avatar.png\",\n" +
            "            \"name\": \"user09\",\n" +
            "            \"star\": 172,\n" +
            "            \"rank\": 9,\n" +
            "            \"iconBoxImagePointer\": \"\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"userId\": \"5989498c2f301e00582bfc86\",\n" +
            "            \"head\": \"https://uploadimg.example/upload/2017-12-01/8b033279945195f44869debc0c6e5e8d.png\",\n" +
            "            \"name\": \"user10\",\n" +
            "            \"star\": 170,\n" +
            "            \"rank\": 10,\n" +
            "            \"iconBoxImagePointer\": \"\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"curPage\": 0,\n" +
            "    \"hasNext\": true,\n" +
            "    \"userInfo\": {\n" +
            "        \"data\": {\n" +
            "            \"userId\": \"58d3b318128fe1006cb2718c\",\n" +
            "            \"name\": \" user11\",\n" +
            "            \"head\": \"https://uploadimg.example/upload/2018-04-11/71143d23b7e2c6ef3534a0ff040cf352.png\",\n" +
            "            \"rank\": 53,\n" +
            "            \"star\": 66,\n" +
            "            \"iconBoxId\": \"5abe06c99f5454004442f7ab\",\n" +
            "            \"iconBoxImagePointer\": \"http://lc-APPID.cn-n1.lcfile.com/42e3e2cf52b17f5898b0.gif\",\n" +
            "            \"fontStar\": 1\n" +
            "        },\n" +
            "        \"hasRank\": true\n" +
            "    }\n" +
            "}";

    /**
     * Being private, this no-argument constructor cannot be called from outside, so other classes
     * must use the three-argument constructor that sets every field the adapter reads.
     */
    private RankAdapter() {

    }


    /**
     * Holds the child views of one row so that binding does not have to call findViewById again;
     * onCreateViewHolder fills these fields right after construction.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDecorate;
        private ImageView ivHeader;
        private ImageView rank_list_rank_item_medal;
        private TextView rank_list_rank_item_name;
        private TextView rank_list_rank_item_star_num;
        private TextView rank_list_rank_item_rank;
        private RelativeLayout rank_list_rank_item_bg;

        /**
         * Only passes the row view to the base class; the view fields stay null until
         * onCreateViewHolder assigns them.
         */
        public ItemViewHolder(View view) {
            super(view);
        }
    }

    public RankAdapter(Activity activity, ArrayList<RankListActivity.RankInfo> rankInfos, TextView rank_list_my_rank_name) {
        this.activity = activity;
        this.rankInfos = rankInfos;
        this.rank_list_my_rank_name = rank_list_my_rank_name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false with the parent applies the parent's layout params without attaching the
        // row, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.rank_list_rank_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        viewHolder.ivHeader = (ImageView) view.findViewById(R.id.iv_default_head_icon);
        viewHolder.ivDecorate = (ImageView) view.findViewById(R.id.iv_frog_decorate);
        viewHolder.rank_list_rank_item_medal = (ImageView) view.findViewById(R.id.rank_list_rank_item_medal);
        viewHolder.rank_list_rank_item_name = (TextView) view.findViewById(R.id.rank_list_rank_item_name);
        viewHolder.rank_list_rank_item_star_num = (TextView) view.findViewById(R.id.rank_list_rank_item_star_num);
        viewHolder.rank_list_rank_item_rank = (TextView) view.findViewById(R.id.rank_list_rank_item_rank);
        viewHolder.rank_list_rank_item_bg = (RelativeLayout) view.findViewById(R.id.rank_list_rank_item_bg);
        return viewHolder;
    }

    /**
     * Rows are recycled, so every visible property is set again here on each bind, including the
     * background in both branches below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Loads the avatar URL and the decoration image asynchronously into the cached image
        // views, using the shared option sets from CommonUtil.
        x.image().bind(((ItemViewHolder) holder).ivHeader, rankInfos.get(position).getHeadUrl(), CommonUtil.headOptions);
        x.image().bind(((ItemViewHolder) holder).ivDecorate, rankInfos.get(position).getIconBoxImagePointer(), CommonUtil.decorateOptions);
        ((ItemViewHolder) holder).rank_list_rank_item_name.setText(rankInfos.get(position).getName());
        ((ItemViewHolder) holder).rank_list_rank_item_star_num.setText(rankInfos.get(position).getStarNum() + "");
        ((ItemViewHolder) holder).rank_list_rank_item_rank.setText(rankInfos.get(position).getRank() + "");
        // Chooses the medal by rank band: 1 to 30 gets crown0, 31 to 60 crown1, 61 to 100 crown2,
        // and above 100 crown3. For example, rank 53 falls in the second branch. A rank of 0 or
        // below matches no branch, so no image is set and the medal view keeps whatever it showed
        // before.
        int rank = rankInfos.get(position).getRank();
        if (rank > 0 && rank < 31) {
            ((ItemViewHolder) holder).rank_list_rank_item_medal.setImageResource(R.mipmap.rank_list_crown0);
        } else if (rank > 30 && rank < 61) {
            ((ItemViewHolder) holder).rank_list_rank_item_medal.setImageResource(R.mipmap.rank_list_crown1);
        } else if (rank > 60 && rank < 101) {
            ((ItemViewHolder) holder).rank_list_rank_item_medal.setImageResource(R.mipmap.rank_list_crown2);
        } else if (rank > 100) {
            ((ItemViewHolder) holder).rank_list_rank_item_medal.setImageResource(R.mipmap.rank_list_crown3);
        }
        // Starts as an empty string so that a missing or anonymous user fails the length check
        // below and cannot match any row.
        String userId = "";
        // The current user is read again on every bind, so signing in or out takes effect on rows
        // bound after that.
        User user = (User) AVUser.getCurrentUser();
        if (null != user && user.isAnonymous() == false) {
            // The null check below is still needed, because the object id may be null even for a
            // non-anonymous user.
            userId = user.getObjectId();
        }
        // Highlight the row belonging to the signed-in user
        if (userId != null && userId.length() > 0 && TextCheckUtil.isEqual(userId, rankInfos.get(position).getObjectId())) {
            // Copies this row's name into the outside TextView as a side effect of binding; it
            // only happens once the user's own row has been bound. The row background is then
            // filled with one light colour, with a corner value of 16.
            rank_list_my_rank_name.setText(rankInfos.get(position).getName());
            ((ItemViewHolder) holder).rank_list_rank_item_bg.setBackgroundDrawable(ShapeUtil.createEditTextShape(activity, Color.parseColor("#fffdd7"), Color.parseColor("#fffdd7"), Color.parseColor("#fffdd7"), 16));
        } else {
            // Resetting to the default shape is required for recycling: without it, a view that
            // earlier showed the user's highlighted row would keep that background when reused for
            // another user.
            ShapeUtil.loadDialogShape(activity, ((ItemViewHolder) holder).rank_list_rank_item_bg, 16);
        }

    }


    /**
     * The count comes from the shared list at call time, so the list must only change together
     * with the matching RecyclerView notify call.
     */
    @Override
    public int getItemCount() {
        return rankInfos.size();
    }


}
