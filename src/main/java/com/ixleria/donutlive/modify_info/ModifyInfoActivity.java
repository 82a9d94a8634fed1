/*
 * Lets the user view and complete their English name and birthday, and optionally a new head
 * image, with the real name shown read-only. onCreate first calls loadData to read the values from
 * the local user table, then initView to fill the edit boxes and record those values as the
 * originals. Every edit, date pick or returned head image runs checkCanSave, which sets canSave
 * and the save button's selected state. Saving validates the English name and posts the text to
 * the server through UserService. It then updates the cloud User, uploads the head image if one
 * was chosen, starts a sync and finishes. The static isFromRegist and isFromSplash flags decide
 * the title, the back button, whether to jump home after saving, and whether onDestroy wipes the
 * local user table when nothing was saved.
 */
package com.ixleria.donutlive.modify_info;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.dialog.ChangeHeadIconDialog;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.ixleria.donutlive.util.business.SysKooleanInfoUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;

/**
 * 修改  或者完善  用户的中文名,出生日期   以及课堂英文名
 */
public class ModifyInfoActivity extends BaseModifyHeadActivity {


    /**
     * Working values that loadData fills from the local user table and initView copies into the
     * edit boxes.
     */
    private String realName = "";
    private String birthday = "";
    private String englishName = "";
    private String headImageUrl = "";

    /**
     * Snapshots taken in initView. Only the birthday and English-name snapshots are compared, by
     * checkCanSave and updateBirthdayAndName, to decide whether the text changed.
     */
    private String name_old = "";
    private String birthday_old = "";
    private String englishName_old = "";

    //是否改了头像
    private boolean hasHeadChanged = false;
    //最终,是否可以保存
    private boolean canSave = false;

    /**
     * One pattern serves three uses: the default birthday, parsing the box for the picker, and the
     * text the picker writes back. Keeping them in the same shape lets an unchanged birthday
     * compare equal to birthday_old.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * These are static, so they belong to the class rather than to one screen and keep their
     * values after this activity closes.
     */
    public static boolean isFromRegist = false;//注册进来
    public static boolean isFromSplash = false;//闪屏页进来

    //是否已经绑定好用户信息,为false时退出会清空user表
    public boolean isBindUserInfo = false;

    /**
     * Options for drawing the head image: circular, centre-cropped and memory-cached, with the
     * default head drawable shown while loading and on failure.
     */
    ImageOptions changeHeadImgOpt = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCircular(true).setCrop(true).setUseMemCache(true).setLoadingDrawableId(R.drawable.home_me_head_default)
            .setFailureDrawableId(R.drawable.home_me_head_default).build();

    /**
     * These view fields are assigned by ModifyInfoActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, so they are null before that call.
     */
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_close)
    TextView publicHeaderClose;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.public_header_right_text)
    TextView publicHeaderRightText;
    @BindView(R.id.iv_default_head_icon)
    ImageView ivHeader;
    @BindView(R.id.iv_frog_decorate)
    ImageView ivFrogDecorate;
    @BindView(R.id.et_chinese_real_name)
    EditText etChineseRealName;
    @BindView(R.id.rl_chinese_real_name)
    RelativeLayout rlChineseRealName;
    @BindView(R.id.rl_chinese_real_name2)
    RelativeLayout rlChineseRealName2;
    @BindView(R.id.et_english_name)
    EditText etEnglishName;
    @BindView(R.id.rl_english_name)
    RelativeLayout rlEnglishName;
    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.btn_info_save)
    Button btnInfoSave;

    private ChangeHeadIconDialog changeHeadIconDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        // Binding must come before initView, which writes into these views.
        ButterKnife.bind(this);
        // initView must run after this, because it snapshots the loaded values as the originals.
        loadData();//从本地user表读取英文名,中文名,生日
        initView();
    }

    /**
     * The fields start as empty strings, so on a fresh activity the condition holds and the first
     * user row is read.
     */
    private void loadData() {
        if (realName == null || realName.length() == 0
                || englishName == null || englishName.length() == 0
                || birthday == null || birthday.length() == 0) {

            // This fixed name stays if no user row exists or the lookup throws, since the row's
            // values only replace it inside the null check.
            realName = "Donut";
            try {
                // An exception here is caught below and only printed, leaving whatever values were
                // already set.
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                if (userDBModel != null) {

                    LogUtil.e("userDBModel.getRealName() == " + userDBModel.getRealName());
                    // Null columns become empty strings, so later length checks and setText calls
                    // always get a non-null value.
                    if (userDBModel.getRealName() == null) {
                        realName = "";
                    } else {
                        realName = userDBModel.getRealName();
                    }

                    if (userDBModel.getEnglishName() == null) {
                        englishName = "";
                    } else {
                        englishName = userDBModel.getEnglishName();
                    }


                    if (userDBModel.getBirthday() == null) {
                        birthday = "";
                    } else {
                        // Appending an empty string turns the stored birthday into text, whatever
                        // type the model returns.
                        birthday = userDBModel.getBirthday() + "";
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives clicks from the four views that ModifyInfoActivity_ViewBinding wires to this
     * method.
     */
    @OnClick({R.id.public_header_back, R.id.iv_default_head_icon, R.id.btn_info_save, R.id.rl_chinese_real_name2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_header_back://返回键
                if (isFromSplash) {//闪屏页进入的,就只能通过保存按钮才能退出.
                    return;
                }
                if (isFromRegist) {//从注册页面进入的,就直接去HomeActivity30
                    goHomeActivity();
                } else {
                    finish();
                }
                break;
            case R.id.iv_default_head_icon://头像
                // The chosen image comes back through new_head, which onActivityResult checks
                // afterwards.
                clickHeadIcon(true);
                break;
            case R.id.btn_info_save://保存按钮
                LogUtil.e("canSave == " + canSave);
                // A press while canSave is false does nothing, so the unselected button ignores
                // the press without any message.
                if (canSave) {
                    // Allows only ASCII letters and spaces, 1 to 15 characters in all. For
                    // example, "Amy Lee" (7 characters) passes, while "Amy2" and an empty box
                    // fail.
                    boolean matches = etEnglishName.getText().toString().matches("[a-z A-Z]{1,15}");
                    LogUtil.e("matches=" + matches);
                    if (matches) {
                        updateBirthdayAndName();//先将生日保存到服务器
                    } else {
                        ToastUtils.showLong("课堂英文名必须是1-15位的大小写字母");
                    }
                }
                break;
            case R.id.rl_chinese_real_name2:
                ToastUtils.showShort("真实姓名签订订单协议可修改");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading dialog first. Each path below is responsible for dismissing it once its
     * last request finishes.
     */
    private void updateBirthdayAndName() {
        showLoadingDialog(ModifyInfoActivity.this, true);

        // The real-name box is not compared, so if only that box changed this still takes the
        // head-only path.
        if (etBirthday.getText().toString().equals(birthday_old) && etEnglishName.getText().toString().equals(englishName_old)) {
            LogUtil.e("只更新头像");
            updateHead();
        } else {
            LogUtil.e("更新text可能也更新头像");
            final String birthday = etBirthday.getText().toString();

            UserService.ixleriaUpdateNameAndBirthday(etChineseRealName.getText().toString(), etEnglishName.getText().toString(), birthday, new Callback.CommonCallback<String>() {
                // Set when the flow is handed on to updateHead, so this callback's onFinished
                // leaves the loading dialog for updateHead to dismiss.
                private boolean headUploading = false;

                @Override
                public void onSuccess(String result) {

                    LogUtil.e("ixleriaUpdateNameAndBirthday=====" + result);
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        // A server code of "0" means success. A missing code makes getString
                        // throw, which the catch below reports as a failed save.
                        String code = resultObj.getString("code");

                        if (code == null) {
                            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();

                        } else if (code.equals("0")) {
                            if (isFromSplash || isFromRegist) {//表明已经绑定好用户的信息了,不用被删除表格
                                isBindUserInfo = true;
                            }
                            // The englishName is put on the cloud User on both paths. With a
                            // head change, updateHead finishes the flow, including the redirect
                            // and finish.
                            User currentAvuser = (User) User.getCurrentUser();
                            currentAvuser.put("englishName", etEnglishName.getText().toString());
                            if (hasHeadChanged) {//同时改变了头像
                                LogUtil.e("111111111111");
                                // This save has no callback, so its outcome is not awaited. Only
                                // the head upload's result decides what the user sees next.
                                currentAvuser.saveInBackground();
                                headUploading = true;
                                updateHead();
                            } else {//再同步
                                LogUtil.e("2222222222222");

                                // Without a head change, the flow waits for the cloud save. Only
                                // on success does it redirect home (for the register and splash
                                // entries), start the sync and finish, in that order.
                                currentAvuser.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(AVException e) {
                                        if (e == null) {
                                            if (isFromRegist || isFromSplash) {//注册的话,就跳转到首页
                                                goHomeActivity();
                                            }
                                            SysKooleanInfoUtil.starSyschronization(ModifyInfoActivity.this);

                                            finish();

                                            // The toast uses the application context, so it still
                                            // shows after finish has been called.
                                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
                                            saveSucceed();
                                        } else {
                                            ToastUtils.showShort("保存失败");
                                            LogUtil.e("保存失败");
                                            LogUtil.e(e.getLocalizedMessage());
                                        }
                                    }
                                });


                            }
                        } else {
                            // Any other code is shown using the message that
                            // NetConfig.ixleriaResponseMSG maps to it.
                            Toast.makeText(getApplicationContext(), NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort("保存失败");
                        LogUtil.e("保存失败,数据解析错误");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShort("保存失败");
                    LogUtil.e("保存失败,网络请求onError");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    ToastUtils.showShort("保存失败");
                    LogUtil.e("保存失败,网络请求onCancelled");
                }

                @Override
                public void onFinished() {
                    // When headUploading is true, updateHead's onFinished dismisses the dialog
                    // instead.
                    if (!headUploading) {
                        dismissLoadingDialog();
                    }
                }
            });


        }
    }

    private void saveSucceed() {

    }

    private void goHomeActivity() {
        HomeActivity30.toHomeActivity(this);
    }

    /**
     * Uploads new_head when one exists. If none exists, it only closes the loading dialog, so
     * nothing is saved on the head-only path.
     */
    private void updateHead() {
        if (new_head != null) {
            UserService.ixleriaUpdateHeadImg(new_head, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("ixleriaUpdateHeadImg=====" + result);
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        String code = resultObj.getString("code");
                        if (code == null) {
                            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();

                        } else if (code.equals("0")) {
                            if (isFromSplash || isFromRegist) {//表明已经绑定好用户的信息了,不用被删除表格
                                isBindUserInfo = true;
                            }
                            // Stores the uploaded bitmap through CommonUtil and redraws the header
                            // before this screen finishes.
                            CommonUtil.setNewHeadBmp(new_head);
                            CommonUtil.displayHead(ivHeader);
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
                            if (isFromRegist || isFromSplash) {//注册的话,就跳转到首页
                                // The home activity is started before finish, matching the
                                // text-only save path.
                                goHomeActivity();
                            }
                            SysKooleanInfoUtil.starSyschronization(ModifyInfoActivity.this);

                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinished() {
                    // Runs after success, error and cancel alike, so the loading dialog always
                    // closes.
                    dismissLoadingDialog();
                }
            });
        } else {
            dismissLoadingDialog();
        }
    }


    /**
     * 更改结束,刷新界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs for any request or result code. Only a non-null new_head marks the head as
        // changed and re-evaluates saving.
        super.onActivityResult(requestCode, resultCode, data);
        if (new_head != null) {
            ivHeader.setImageBitmap(PhotoUtil.toRoundBitmap(new_head));
            hasHeadChanged = true;

            checkCanSave();//检查是否可以保存
        }
    }

    private void initView() {

        // The real-name row is shown only when the screen is opened normally. It is hidden for the
        // register and splash entries.
        if (!isFromRegist && !isFromSplash) {//不是从注册页进入的
            rlChineseRealName.setVisibility(View.VISIBLE);
            publicHeaderTitle.setText("个人资料");
        } else {//是从注册.或者是闪屏页进入的
            rlChineseRealName.setVisibility(View.INVISIBLE);
            publicHeaderTitle.setText("完善个人信息");
        }

        // Matches the click handler, which also ignores back when the screen was opened from the
        // splash page.
        if (isFromSplash) {//是从闪屏页进来的,把返回键隐藏
            publicHeaderBack.setVisibility(View.INVISIBLE);
        }


        CommonUtil.displayHead(ivHeader, changeHeadImgOpt);

        // Each snapshot is taken after loadData, so it records exactly what the box starts with.
        englishName_old = englishName;
        etEnglishName.setText(englishName);

        name_old = realName;
        etChineseRealName.setText(realName);

        // An empty birthday defaults to today. Because the default is also stored in birthday_old,
        // it does not count as a change by itself.
        if (birthday == null || birthday.length() == 0) {
            birthday = sdf.format(new Date());
        }
        birthday_old = birthday;
        etBirthday.setText(birthday);

        //英文名编辑框的文字改变时
        etEnglishName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCanSave();
            }
        });

        // The Enter key-down is consumed by returning true, so the box does not act on it. Key-up
        // events and other keys pass through.
        etEnglishName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 处理事件
                    LogUtil.e("软键盘的___确认按钮");
                    return true;
                }
                return false;
            }
        });


        etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date in the box, or on today when it cannot be parsed.
                Date date = new Date();
                try {
                    // A parse failure leaves date at today, which is then the picker's starting
                    // day.
                    date = sdf.parse(etBirthday.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ModifyInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, so 1 is added. Month and day are
                        // padded to two digits, so month index 0 and day 7 give "-01-07", the same
                        // shape sdf produces.
                        String monthStr = "" + (month + 1);
                        String dayStr = "" + dayOfMonth;
                        if ((month + 1) < 10) {
                            monthStr = "0" + (month + 1);
                        }
                        if (dayOfMonth < 10) {
                            dayStr = "0" + (dayOfMonth);
                        }
                        etBirthday.setText(year + "-" + monthStr + "-" + dayStr);
                        // A picked date that equals birthday_old leaves canSave false unless the
                        // head or English name changed.
                        checkCanSave();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                );
                // 不能选择今天之后的日期
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });


    }

    /**
     * 检查是否可以保存
     */
    private void checkCanSave() {

        //第一个,文字不能为空,英文名.生日,最后简单的文字是否没改变

        if (etEnglishName.getText().toString() == null || etBirthday.getText().toString() == null
                || etBirthday.getText().toString().length() == 0 || etEnglishName.getText().toString().length() == 0
                ) {
            LogUtil.e("11111");
            canSave = false;
        } else {//第一项,满足条件,就判断是否改了头像,或者是没改
            if (hasHeadChanged) {
                LogUtil.e("22222");
                canSave = true;
            } else {//没改头像,就判断是否改了文字
                if (TextCheckUtil.isEqual(etBirthday.getText().toString(), birthday_old)
                        && TextCheckUtil.isEqual(etEnglishName.getText().toString(), englishName_old)
                        ) {//文字没改变,就表示不能保存
                    LogUtil.e("4444444");
                    canSave = false;
                } else {//文字改变了.就表示可以保存
                    LogUtil.e("3333333");
                    canSave = true;
                }
            }
        }
        // The button shows this state, and onViewClicked reads canSave again before saving.
        btnInfoSave.setSelected(canSave);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFromSplash || isFromRegist) {//如果是从闪屏页或注册页进来的
            if (!isBindUserInfo) {
                //如果没有绑定好用户信息,就退出,清空user表
                UserDBControl.getInstance().deleteAll();
                LogUtil.e("有表格,就删除用户的user表,,,成功");
            }
        }
    }
}
