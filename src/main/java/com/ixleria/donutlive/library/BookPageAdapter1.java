/*
 * Backs a flip view with one ImageView per entry of pages, reading each picture from the zip only
 * when its view is bound. The entry's value picks the file, not the position: entries 0 and 2 give
 * page1.png and page3.png, so the list may hold any choice or order of pages.
 */
package com.ixleria.donutlive.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixleria.donutlive.util.business.CocosUtils;

import java.util.List;

/**
 * Pages of a downloaded picture book for the flip view. Item i shows the picture
 * imgResPath/page(i+1).png read from the book's zip at zipPath.
 */
public class BookPageAdapter1 extends BaseAdapter {
    private Activity activity;
    private List<Integer> pages;
    private String zipPath;
    private String imgResPath;
    private boolean isMakeStory;

    public BookPageAdapter1(Activity activity, List<Integer> pages, String zipPath, String imgResPath, boolean isMakeStory) {
        this.activity = activity;
        this.pages = pages;
        this.zipPath = zipPath;
        this.imgResPath = imgResPath;
        this.isMakeStory = isMakeStory;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        // Set on every bind: cropping keeps the picture's shape and fills the view, while FIT_XY
        // stretches it to the view's size.
        imageView.setScaleType(isMakeStory ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
        try {
            imageView.setImageBitmap(CocosUtils.getBitmapFromZipFile(zipPath, imgResPath + "/page" + (pages.get(position) + 1) + ".png"));
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the picture so a recycled view does not keep showing another page after a
            // failed read.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
