package com.ixleria.donutlive.medal_upgrade.photography_tools;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.ixleria.donutlive.util.business.MedalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ring stickers (rings "1000" to "1005", in that order) and putting one on the photo overlay.
 */
public class EffectUtil {
    public static final List<Addon> addonList = new ArrayList<>();

    static {
        for (int i = 0; i < 6; i++) {
            addonList.add(new Addon(MedalUtil.medalIconMap.get("100" + i)));
        }
    }

    public interface StickerCallback {
        void onRemoveSticker(Addon addon);
    }

    /**
     * Puts the addon's picture in the middle of the overlay; callback hears when the user removes
     * it again.
     */
    public static void addStickerImage(MyImageViewDrawableOverlay overlay, Context context, Addon addon, StickerCallback callback) {
        overlay.addSticker(BitmapFactory.decodeResource(context.getResources(), addon.getId()), addon, callback);
    }
}
