/*
 * Static helpers for showing images through xUtils and for reading and writing fields of the
 * locally stored user. Image helpers either reuse a shared ImageOptions preset or build options
 * per call, then pass the view and URL to x.image().bind. The avatar path keeps two static bitmaps
 * that displayHead prefers over a network load. Each accessor looks up the first user record
 * through UserDBControl and reads or changes one field. Setters then write the record back with
 * update. Exceptions, including a missing record, are caught and printed, and getters fall back to
 * "", -1, -1.0, 0 or a NetConfig default.
 */
package com.ixleria.donutlive.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.avos.avoscloud.AVUser;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.library.level_reading.LevelReadingActivity;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommonUtil {

    public static String testImageUrl = "http://images.example/test.jpeg";

    public static Class aClass = HomeActivity30.class;

    public static Class aClassLevelRead = LevelReadingActivity.class;

    /**
     * Avatar preset used by displayHead(ImageView). It crops to a circle and shows the default
     * teacher icon while loading and on failure.
     */
    public static ImageOptions headOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setFailureDrawableId(R.mipmap.default_teacher_icon)
            .setLoadingDrawableId(R.mipmap.default_teacher_icon)
            .setCircular(true)
            .setFadeIn(true)
            .setCrop(true)  //裁切图片
            .setUseMemCache(true)
            .build();

    /**
     * Decoration preset: centre-cropped and memory-cached, with GIF handling left on through
     * setIgnoreGif(false).
     */
    public static ImageOptions decorateOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setIgnoreGif(false)
            .setUseMemCache(true)
            .build();

    /**
     * Rounded preset with a 5 dp corner radius. dp2px runs once when the class loads, so the pixel
     * radius is fixed from then on.
     */
    public static ImageOptions roundedRectangleOpt = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.work_image_loading_fail)
            .setLoadingDrawableId(R.drawable.work_image_loading_fail)
            .setUseMemCache(true)
            .setFadeIn(true)
            .setRadius(ScreenAdapterUtil.dp2px(5))
            .build();

    //展示圆角矩形图片 参数：radius 圆角半径
    public static void displayRoundedRectangImage(ImageView img, String imgUrl, int radius) {
        // Options are rebuilt on every call because the radius varies. radius is in dp and
        // converted to pixels for the current screen. FIT_XY stretches the image to the view
        // bounds, and the failure drawable doubles as the loading placeholder.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.work_image_loading_fail)
                .setFailureDrawableId(R.drawable.work_image_loading_fail)
                .setUseMemCache(true)
                .setFadeIn(true)
                .setCircular(false)
                .setCrop(false)
                .setRadius(ScreenAdapterUtil.dp2px(radius))
                .build();
        x.image().bind(img, imgUrl, options);
    }

    /**
     * Same as the three-argument form, except that drawableId serves as both the placeholder and
     * the failure image.
     */
    public static void displayRoundedRectangImage(ImageView img, String imgUrl, int radius, int drawableId) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(drawableId)
                .setFailureDrawableId(drawableId)
                .setUseMemCache(true)
                .setFadeIn(true)
                .setCircular(false)//是否显示为圆形
                .setCrop(false)
                .setRadius(ScreenAdapterUtil.dp2px(radius))
                .build();
        x.image().bind(img, imgUrl, options);
    }

    //圆形头像
    public static void displayCircular(ImageView imageView, String imgUrl) {
        // Circular image for any URL. Unlike headOptions, it sets no memory-cache or fade-in flag,
        // and it leaves the static avatar bitmaps untouched.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)
                .setCrop(true)  //裁切图片
                .setLoadingDrawableId(R.mipmap.default_teacher_icon)
                .setFailureDrawableId(R.mipmap.default_teacher_icon)
                .build();
        x.image().bind(imageView, imgUrl, options);
    }

    /**
     * Highest-priority avatar, set through setNewHeadBmp and kept until cleanUserBitmapCache.
     */
    private static Bitmap newHeadBmp = null;    //新设置的头像图片
    /**
     * Bitmap kept from the last successful network load in displayHead. It is used only while
     * newHeadBmp is null.
     */
    private static Bitmap nowHeadBmp = null;

    //清除头像缓存
    public static void cleanUserBitmapCache() {
        // Clears both bitmaps and stores an empty avatar URL on the user record. The next
        // displayHead call therefore binds whatever URL is saved by then.
        newHeadBmp = null;
        nowHeadBmp = null;
        setHeaderUrl("");
    }

    //圆形头像
    public static void displayHead(ImageView imageView, ImageOptions options) {
        // Lookup order is newHeadBmp, then nowHeadBmp, then a network bind of getHeaderUrl() with
        // the given options. The cached branches round the bitmap with PhotoUtil.toRoundBitmap on
        // every call and ignore options.
        try {
            //优先使用缓存的头像
            if (newHeadBmp == null) {
                if (nowHeadBmp == null) {
                    x.image().bind(imageView, getHeaderUrl(), options, new Callback.CommonCallback<Drawable>() {
                        @Override
                        public void onSuccess(Drawable result) {
                            // Only a success fills the cache. Errors and cancels leave it null, so
                            // the next call tries the network again.
                            nowHeadBmp = PhotoUtil.drawable2Bitmap(result);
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
                    imageView.setImageBitmap(PhotoUtil.toRoundBitmap(nowHeadBmp));
                }
            } else {
                imageView.setImageBitmap(PhotoUtil.toRoundBitmap(newHeadBmp));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience form using headOptions.
     */
    public static void displayHead(ImageView imageView) {
        displayHead(imageView, headOptions);
    }

    /**
     * Takes priority over nowHeadBmp on the next displayHead call. Passing null falls back to
     * nowHeadBmp.
     */
    public static void setNewHeadBmp(Bitmap headBmp) {
        newHeadBmp = headBmp;
    }

    //获取头像地址
    public static String getHeaderUrl() {
        // With no user record, getHeadImageURL throws inside the try and the method returns an
        // empty string.
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            return firstUser.getHeadImageURL();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //设置头像地址
    public static void setHeaderUrl(String imgUrl) {
        // Does nothing when there is no user record.
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            if (null != firstUser) {
                firstUser.setHeadImageURL(imgUrl);
                UserDBControl.getInstance().update(firstUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取装扮地址
    public static String getDecorateUrl() {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            return firstUser.getIconBoxImagePointer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //设置装扮地址
    public static void setDecorateUrl(String imgUrl) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            if (null != firstUser) {
                firstUser.setIconBoxImagePointer(imgUrl);
                UserDBControl.getInstance().update(firstUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取装扮ID
    public static String getDecorateId() {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            return firstUser.getIconBoxId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //设置装扮ID
    public static void setDecorateId(String id) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            // Unlike setDecorateUrl, there is no null check here. A missing record throws, the
            // catch prints it, and nothing is stored.
            firstUser.setIconBoxId(id);
            UserDBControl.getInstance().update(firstUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取loadingGameId
    public static String getLoadingGameID() {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            return firstUser.getLoadingGameID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //设置loadingGameId
    public static void setLoadingGameID(String id) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            // Logs and returns when no user exists. The later log line marks that update was
            // reached.
            if (firstUser == null) {
                LogUtil.e("firstUser为null");
                return;
            }
            firstUser.setLoadingGameID(id);
            UserDBControl.getInstance().update(firstUser);
            LogUtil.e("firstUser不为null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取loadingGamePointer
    public static String getLoadingGamePointer() {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            return firstUser.getLoadingGamePointer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //设置loadingGamePointer
    public static void setLoadingGamePointer(String pointer) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            // As in setDecorateId, a missing record throws here and no pointer is saved.
            firstUser.setLoadingGamePointer(pointer);
            UserDBControl.getInstance().update(firstUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取loadingGameType
    public static String getLoadingGameType() {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            return firstUser.getLoadingGameType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //设置loadingGameType
    public static void setLoadingGameType(String type) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            firstUser.setLoadingGameType(type);
            UserDBControl.getInstance().update(firstUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取累计学习天数
    public static String getTodayDate() {
        // Returns the accumulated study-day count as text. For a signed-in, non-anonymous User,
        // the server total is copied into the local record first, so a server total of 12 is
        // stored and returned as "12". Otherwise the local count is used. Any failure, including a
        // current user that is not a User, gives "".
        try {
            User avuserInfo = (User) AVUser.getCurrentUser();
            if (avuserInfo != null && !avuserInfo.isAnonymous()) {
                int totalDay = avuserInfo.getTotalDay();
                setTotalStudylDay(totalDay);
                LogUtil.e("totalDay="+totalDay);
                return totalDay+"";
            }else{
                UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
                int totalStudyDay = firstUser.getTotalStudyDay(); //todayDate现在改为 累计学习
                LogUtil.e("totalDay="+totalStudyDay);
                return totalStudyDay+"";
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("totalDay=catch");
        }
        return "";
    }

    //获取星数
    public static String getStarALlNumForCocos() {
        // String form of starAll. Failure yields "" rather than the -1 returned by getStarALlNum.
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            int starAll = firstUser.getStarAll();
            return starAll+"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //设置今天日期
    public static void setTodayDate(String todayDate) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            // No null check, so without a user record the date is not saved.
            firstUser.setTodayDate(todayDate);
            UserDBControl.getInstance().update(firstUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取金币数量
    public static int getCoinNum() {
        // -1 marks a failed lookup, which keeps it apart from a real balance of 0. The log line
        // reads getCoin first, so a missing record fails there.
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            LogUtil.e(" firstUser.getCoin()    == " + firstUser.getCoin());
            return firstUser.getCoin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    //设置金币数量
    public static void setCoinNum(int coinNum) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            // A missing record throws here, is printed, and the coin count is not saved.
            firstUser.setCoin(coinNum);
            UserDBControl.getInstance().update(firstUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //星星的总数
    public static int getStarALlNum() {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            LogUtil.e(" firstUser.userStarALl()    == " + firstUser.getStarAll());
            return firstUser.getStarAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    //设置星星的总数
    public static void setStarALlNum(int starALlNimu) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            firstUser.setStarAll(starALlNimu);
            UserDBControl.getInstance().update(firstUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取本周星数
    public static int getStarWeekNum() {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            return firstUser.getStarWeek();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    //设置本周星数
    public static void setStarWeekNum(int num) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            firstUser.setStarWeek(num);
            UserDBControl.getInstance().update(firstUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取本周获得的课程总时间
    public static double getAllWeekHours() {
        // Returns -1.0 on failure, while getNowWeekHours returns 0. Only this getter lets callers
        // tell a failure from an empty week.
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            return firstUser.getAllWeekHours();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1.0;
    }

    //设置本周获得的课程总时间
    public static void setAllWeekHours(double num) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            firstUser.setAllWeekHours(num);
            UserDBControl.getInstance().update(firstUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取本周时间
    public static double getNowWeekHours() {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            LogUtil.e("firstUser.get nowWeekHours" + firstUser.getNowWeekHours());
            return firstUser.getNowWeekHours();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("firstUser.get nowWeekHours__Exception");
        }

        return 0;
    }

    //设置本周时间
    public static void setNowWeekHours(double time) {
        try {
            // The success log is written only after update returns without throwing.
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            firstUser.setNowWeekHours(time);
            UserDBControl.getInstance().update(firstUser);
            LogUtil.e("更新成功nowWeekHours");
        } catch (Exception e) {
            LogUtil.e("更新Exception nowWeekHours");
            e.printStackTrace();
        }
    }

    //获取已读门数
    public static int getReadBookTotalCount() {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            return firstUser.getReadBookCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    //设置已读门数
    public static void setReadBookTotalCount(int count) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            firstUser.setReadBookCount(count);
            UserDBControl.getInstance().update(firstUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int totalStudyDay = -1;

    //获取总学习天数
    public static int getTotalStudyDay() {
        try {
            // Returns 0 both for a missing record and on failure, so callers cannot tell either
            // case from a real zero count.
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            if (firstUser != null){
                return firstUser.getTotalStudyDay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //设置总学习天数
    public static void setTotalStudylDay(int totalDay) {
        try {
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            // Also called by getTodayDate to mirror the server total locally. Without a record it
            // throws and nothing is written.
            firstUser.setTotalStudyDay(totalDay);
            UserDBControl.getInstance().update(firstUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取用户英文名
    public static String getUserEngName() {
        try {
            // Falls back to NetConfig.DEFAULT_REAL_NAME when there is no record, when the name is
            // null or empty, or when the lookup throws.
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            if(firstUser == null){
                return NetConfig.DEFAULT_REAL_NAME;
            }else {
                String engName = firstUser.getEnglishName();
                return engName != null && engName.length() != 0 ? engName : NetConfig.DEFAULT_REAL_NAME;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return NetConfig.DEFAULT_REAL_NAME;
    }

    //设置用户英文名
    public static void setUserEngName(String name) {
        try {
            // Ignores the call when no user record exists. Null or empty names are passed to the
            // record as given.
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            if(firstUser == null){
                return ;
            }else {
                firstUser.setEnglishName(name);
                UserDBControl.getInstance().update(firstUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获得用户手机号
    public static String getUserPhoneNumber() {
        try {
            // Same fallback rule as getUserEngName, using NetConfig.DEFAULT_USER_MOBILE.
            UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
            if(firstUser == null){
                return NetConfig.DEFAULT_USER_MOBILE;
            }else {
                String userMobile = firstUser.getMobile();
                return userMobile != null && userMobile.length() != 0 ? userMobile : NetConfig.DEFAULT_USER_MOBILE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return NetConfig.DEFAULT_USER_MOBILE;
    }

}
