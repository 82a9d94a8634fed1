/*
 * Shows a teacher's review of one lesson record. openActivity puts the record id, time and name
 * into the intent; onCreate binds the views, reads those extras, fills the header and time, then
 * requests the course detail. The response sets the teacher's image, name and advice, and sets the
 * playback button's text and color. playbackUrl is shared between that response and the click
 * handler, which opens playback, closes the screen or translates the shown advice.
 */
package com.ixleria.donutlive.course_detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.course_work.MusicPlayerActivity;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.live_classroom.CircleTransform;
import com.ixleria.donutlive.util.ToastUtil;
import com.ixleria.donutlive.util.business_util.AppTimeUtil;
import com.ixleria.donutlive.util.business_util.YouDaoTrancelator;
import com.ixleria.donutlive.webview.WebViewActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 教师点评
 */
public class CoachBackActivity extends BaseActivity {

	@BindView(R.id.tv_coach_time_back)
	TextView tvCoachTimeBack;
	@BindView(R.id.tv_coach_name_back)
	TextView tvCoachNameBack;
	@BindView(R.id.iv_teacher_icon_back)
	ImageView ivTeacherIconBack;
	@BindView(R.id.rl_teacher_icon)
	RelativeLayout rlTeacherIcon;
	@BindView(R.id.tv_teacher_pingyu)
	TextView tvTeacherPingyu;
	@BindView(R.id.tv_translate_once)
	TextView tvTranslateOnce;
	@BindView(R.id.tv_translated_text)
	TextView tvTranslatedText;
	@BindView(R.id.rl_translated_text)
	RelativeLayout rlTranslatedText;
	@BindView(R.id.btn_look_back)
	Button btnLookBack;
	@BindView(R.id.tv_teacher_name_back)
	TextView tvTeacherNameBack;
	/**
	 * 公共的Titlebar
	 */
	@BindView(R.id.public_header_back)
	RelativeLayout publicHeaderBack;
	@BindView(R.id.public_header_title)
	TextView publicHeaderTitle;
	/**
	 * Stays 0 when the intent has no "lessonRecordId" extra.
	 */
	int lessonRecordId;
	String teacherPingyu = "Hi，我是你这节课的外教老师，课程结束后我将会在这里记录下你的精彩表现，不要忘记来看哦！！";
	String serviceTime;
	String serviceName;
	
	/**
	 * These extra keys must match the ones onCreate reads.
	 */
	public static void openActivity(Activity activity, int lessonRecordId, String serviceTime, String serviceName) {
		Intent intent = new Intent(activity, CoachBackActivity.class);
		intent.putExtra("lessonRecordId", lessonRecordId);
		intent.putExtra("serviceTime", serviceTime);
		intent.putExtra("serviceName", serviceName);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_back);
		// Binding must follow setContentView so the annotated views exist.
		ButterKnife.bind(this);
		
		Intent intent = getIntent();
		lessonRecordId = intent.getIntExtra("lessonRecordId", 0);
		serviceTime = intent.getStringExtra("serviceTime");
		serviceName = intent.getStringExtra("serviceName");
		// Static fields are filled before the request starts, so the screen shows them while it
		// waits for the response.
		initView();
		loadDate();
	}
	
	private void initView() {
		publicHeaderTitle.setText("课堂回顾");
		
		// The translation box stays hidden until a translation succeeds.
		rlTranslatedText.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(serviceName)) {
			tvCoachNameBack.setText(serviceName);
		}
		if (!TextUtils.isEmpty(serviceTime)) {
			// The array is read by index: 4 is the year, 0 the month, 1 the day, 3 the weekday and
			// 2 the time, giving year年 month月day日 周weekday time.
			String[] calendarFieldArray = AppTimeUtil.getCalendarFieldArray(serviceTime, true);
			//展示内容：年 月日 周几 时间
			String timeResult = calendarFieldArray[4] + "年 " + calendarFieldArray[0] + "月" + calendarFieldArray[1] + "日 周" + calendarFieldArray[3] + " " + calendarFieldArray[2];
			tvCoachTimeBack.setText(timeResult);
		}
	}
	
	/**
	 * Stays null until a response with an evaluation arrives; the click handler's isEmpty check
	 * treats null as "not ready".
	 */
	private String playbackUrl;
	private void loadDate() {
		CourseService.getCourseDetials(lessonRecordId, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("获取教师信息和评语result=" + result);
				
				try {
					JSONObject resule = new JSONObject(result);
					String code = resule.optString("code");
					// Only code "0" updates the screen; any other code is ignored without a
					// message.
					if (code.equals("0")) {
						JSONObject object = resule.optJSONObject("obj");
						// A missing "obj" throws here, and the catch below swallows it, leaving
						// the screen unchanged.
						JSONObject evaluate = object.optJSONObject("evaluate");
						if (evaluate != null) {
							// A non-empty URL gives the orange "view playback" button; otherwise
							// the button is gray and shows that playback is still being generated.
							playbackUrl = evaluate.optString("playbackUrl");
							//回放
							if (!TextUtils.isEmpty(playbackUrl)) {
								btnLookBack.setText("查看回放");
								btnLookBack.setTextColor(Color.parseColor("#ff9000"));
								btnLookBack.setBackgroundResource(R.drawable.shape_corner_up_and_down_stroke_white_orange_20dp_2px);
							} else {
								btnLookBack.setText("回放生成中");
								btnLookBack.setTextColor(Color.parseColor("#b6b6b6"));
								btnLookBack.setBackgroundResource(R.drawable.shape_corner_up_and_down_stroke_white_gray_20dp_2px);
							}
							
							String teacherName = evaluate.optString("teacherName");
							String advice = evaluate.optString("advice");
							String teacherImage = evaluate.optString("teacherImage");
							// The image loads only when a URL is given; the default head shows
							// while loading and on failure.
							if (!TextUtils.isEmpty(teacherImage)) {
								//加载老师缩略图
								Picasso.with(CoachBackActivity.this)
										.load(teacherImage)
										.transform(new CircleTransform())
										.placeholder(R.mipmap.user_default_head)
										.error(R.mipmap.user_default_head)
										.into(ivTeacherIconBack);
							}
							
							// Empty fields keep the text already set in the layout.
							if (!TextUtils.isEmpty(teacherName)) {
								//更新老师名称
								tvTeacherNameBack.setText(teacherName);
							}
							
							if (!TextUtils.isEmpty(advice)) {
								//刷新老师评语
								tvTeacherPingyu.setText(advice);
							}
						} else {
							LogUtil.e("evaluate==null");
						}
						
						
					}
					
				} catch (Exception e) {
					// Parse errors are only printed, with no message to the user.
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtil.showLongToast("网络加载失败!");
				ex.printStackTrace();
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// A cancelled request shows the same toast as a failed one.
				ToastUtil.showLongToast("网络加载失败!");
			}
			
			@Override
			public void onFinished() {
			
			}
		});
	}
	
	@OnClick({R.id.tv_translate_once, R.id.btn_look_back,R.id.public_header_back})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_look_back:
				if (!TextUtils.isEmpty(playbackUrl)) {
					// 课堂回顾
					MobclickAgent.onEvent(this, "home_playback_click");
					// Music is paused before playback opens in the web view.
					MusicPlayerActivity.pauseMusic();
					WebViewActivity.openActivity(this,playbackUrl);
				} else {
					ToastUtil.showShortToast("回放生成中");
				}
				
				break;
			case R.id.public_header_back:
				finish();
				break;
			case R.id.tv_translate_once:
				MobclickAgent.onEvent(this, "home_schedule_detail_translate");
				// Translates whatever advice text is shown, which is the layout's default when the
				// response had none.
				String teachPingyu = tvTeacherPingyu.getText().toString();
				YouDaoTrancelator.getInstance().getTrancelated(teachPingyu,new YouDaoTrancelator.TranslateResultListener() {
					@Override
					public void translateSuccess(String translated) {
						//显示翻译结果
						tvTranslatedText.setText(translated);
						rlTranslatedText.setVisibility(View.VISIBLE);
						// INVISIBLE hides the translate trigger after success but keeps its space
						// in the layout.
						tvTranslateOnce.setVisibility(View.INVISIBLE);
					}
					
					@Override
					public void translateFail(String resultStr) {
						ToastUtil.showShortToast(resultStr);
						// After a failure the trigger stays visible so the user can try again.
						tvTranslateOnce.setVisibility(View.VISIBLE);
					}
				});
				
				
				break;
		}
	}
	
}
