// Stand-in for NewbieGuide: shows each page's hint layout over the screen (no highlight cut-outs); a tap moves to the next page. A label is shown once unless alwaysShow.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label;
        private boolean alwaysShow;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public void show() {
            SharedPreferences sp = activity.getSharedPreferences("newbie_guide", Activity.MODE_PRIVATE);
            // A missing label is not checked here, whereas NewbieGuide's builder rejects show()
            // when setLabel was never called.
            if (!alwaysShow && sp.getBoolean(label, false)) return;
            sp.edit().putBoolean(label, true).apply();
            showPage(0);
        }

        private void showPage(final int index) {
            if (index >= pages.size()) return;
            final ViewGroup content = activity.findViewById(android.R.id.content);
            final View hint = LayoutInflater.from(activity).inflate(pages.get(index).layoutRes, content, false);
            hint.setClickable(true);
            hint.setOnClickListener(v -> {
                content.removeView(hint);
                showPage(index + 1);
            });
            content.addView(hint);
        }
    }
}
