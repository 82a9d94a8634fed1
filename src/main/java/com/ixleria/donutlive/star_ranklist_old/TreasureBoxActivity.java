/*
 * Shows the signed-in user's weekly star total as a progress bar with a sliding indicator, three
 * treasure boxes that unlock at 100, 150 and 200 stars, and a "TV" panel that draws the user's
 * rank as digit images. Each onResume starts a one-second particle loop and re-queries box and
 * rank state from the server, and onPause stops the loop. The canGet flags come from the star
 * count minus the boxes the server lists as already opened. Both the bounce animations and the box
 * clicks read them. canGotoRank gates the tap into the rank list, and isTvOn picks which TV panel
 * is visible.
 */
package com.ixleria.donutlive.star_ranklist_old;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.nineoldandroids.view.ViewHelper;
import com.plattysoft.leonids.ParticleSystem;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@Deprecated
@ContentView(R.layout.activity_treasure_box)
public class TreasureBoxActivity extends BaseActivity{

	@ViewInject(R.id.public_header_title)private TextView public_header_title;
	@ViewInject(R.id.treasure_box_star_num)private TextView treasure_box_star_num;
	@ViewInject(R.id.treasure_box_progress_iv)private ImageView treasure_box_progress_iv;
	@ViewInject(R.id.treasure_box_progress_indicator)private ImageView treasure_box_progress_indicator;
	@ViewInject(R.id.treasure_box_progress_indicator_rl)private RelativeLayout treasure_box_progress_indicator_rl;
	@ViewInject(R.id.treasure_box_particle_iv)private ImageView treasure_box_particle_iv;
	@ViewInject(R.id.treasure_box_particle_view)private View treasure_box_particle_view;
	@ViewInject(R.id.treasure_box_tv_switch)private ImageView treasure_box_tv_switch;
	@ViewInject(R.id.treasure_box_tv_off_rl)private RelativeLayout treasure_box_tv_off_rl;
	@ViewInject(R.id.treasure_box_tv_on_no_rank_rl)private RelativeLayout treasure_box_tv_on_no_rank_rl;
	@ViewInject(R.id.treasure_box_tv_on_rl)private RelativeLayout treasure_box_tv_on_rl;
	@ViewInject(R.id.treasure_box_tv_on_rank_container)private LinearLayout treasure_box_tv_on_rank_container;
	@ViewInject(R.id.treasure_box_tv_on_rl_text)private TextView treasure_box_tv_on_rl_text;
	@ViewInject(R.id.treasure_box_box_bg1)private ImageView treasure_box_box_bg1;
	@ViewInject(R.id.treasure_box_box_bg2)private ImageView treasure_box_box_bg2;
	@ViewInject(R.id.treasure_box_box_bg3)private ImageView treasure_box_box_bg3;
	@ViewInject(R.id.treasure_box_box1)private RelativeLayout treasure_box_box1;
	@ViewInject(R.id.treasure_box_box2)private RelativeLayout treasure_box_box2;
	@ViewInject(R.id.treasure_box_box3)private RelativeLayout treasure_box_box3;
	
	/**
	 * Eligibility of boxes at index 0, 1 and 2: set by star thresholds in checkBoxState, cleared
	 * for indices the server reports as opened, and read by starMove on every animation cycle and
	 * by OnClick.
	 */
	private boolean canGet0= false;
	private boolean canGet1= false;
	private boolean canGet2= false;

	/**
	 * Created in onCreate and recreated in onResume if null; all posting of update goes through it
	 * so onPause can remove it.
	 */
	private Handler handler;
	// emits a burst of particles every second while resumed
	private Runnable update = new Runnable() {
		
		@Override
		public void run() {
			// Re-posting before emitting keeps the loop alive even on ticks where emmit_particle
			// returns early because the image has no size yet.
			handler.postDelayed(update, 1000);
			emmit_particle();
		}
	};
	
	/**
	 * Array index equals the digit, so rank_nums_id[7] is the image for 7; checkRankState relies
	 * on exactly these ten entries in 0 to 9 order.
	 */
	private int rank_nums_id[] = 
		{
				R.drawable.treasure_box_rank_num0,
				R.drawable.treasure_box_rank_num1,
				R.drawable.treasure_box_rank_num2,
				R.drawable.treasure_box_rank_num3,
				R.drawable.treasure_box_rank_num4,
				R.drawable.treasure_box_rank_num5,
				R.drawable.treasure_box_rank_num6,
				R.drawable.treasure_box_rank_num7,
				R.drawable.treasure_box_rank_num8,
				R.drawable.treasure_box_rank_num9,

		};
	
	Random random = new Random();
	
	/**
	 * Cached origin of the particle image; a zero value means it has not been captured yet.
	 */
	private float positionX = 0;
	private float positionY = 0;
	/**
	 * Whether the TV shows a rank panel; rank responses only switch panel visibility while this is
	 * true.
	 */
	private boolean isTvOn = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with the TV on and the star label at 0 until checkBoxState writes the real count.
		isTvOn = true;
		initView();
		treasure_box_particle_view.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
		handler = new Handler();
		treasure_box_star_num.setText("0");
	}

	private void initView() {
		if (public_header_title!=null) {
			public_header_title.setText("本周得星");
		}
		if (treasure_box_progress_iv!=null) {
			// Draws the bar at fraction 0 as an empty starting state; checkBoxState later sets the
			// real fraction as the background.
			treasure_box_progress_iv.setImageBitmap(BitmapUtil.toHorizontalProgressBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.treasure_box_progress), 0));
		}
	}

	private void emmit_particle() {
		int width = treasure_box_particle_iv.getWidth();
		int height = treasure_box_particle_iv.getHeight();
		// Before layout the size is 0, and nextInt(0) would throw IllegalArgumentException, so
		// that tick is skipped.
		if(width==0 || height==0)return;
		// Position is read once from the first laid-out tick; if a coordinate is genuinely 0 it is
		// simply re-read each tick.
		if (positionX==0 || positionY==0) {
			positionX = treasure_box_particle_iv.getX();
			positionY = treasure_box_particle_iv.getY();
		}
		// Moves the emitter anchor to a random point inside the image, e.g. an image at (100, 400)
		// sized 200x50 gives x in 100..299 and y in 400..449.
		treasure_box_particle_view.setX(positionX+random.nextInt(width));
		treasure_box_particle_view.setY(positionY+random.nextInt(height));
		// Each burst allows up to 10 particles living 3000 ms, fading over that whole time, and
		// oneShot emits one particle from the moved anchor view.
		ParticleSystem particleSystem = new ParticleSystem(this, 10, R.drawable.treasure_box_particle_star, 3000);
		particleSystem
		.setFadeOut(3000)
		.setSpeedModuleAndAngleRange(-0.001f, -0.011f, -90, 90)
		.oneShot(treasure_box_particle_view, 1);
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (handler!=null) {
			// Stops the self-reposting loop so no particles are emitted while the screen is not
			// visible.
			handler.removeCallbacks(update);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (handler!=null) {
			handler.post(update);
		}else {
			handler = new Handler();
			handler.post(update);
		}
		// Running on every resume means returning from the box-open screen refreshes opened boxes
		// and rank.
		checkBoxState();
		checkRankState();
	}
	
	private boolean canGotoRank = false;
	private void checkRankState() {
		// Reset before the async query, so rank taps are ignored until a successful response with
		// hasRank sets it; every failure path sets it false again and shows a failure toast.
		canGotoRank = false;
		if (! NetWorkUtils.theNetIsOK(App.ctx)) {
			ToastUtil.showLongToast("网络异常");
			return;
		}
		User user = (User) AVUser.getCurrentUser();
		// With no user or an anonymous one nothing is queried, canGotoRank stays false and the
		// panels are left unchanged.
		if (user!=null && !user.isAnonymous()) {
			String userID = user.getObjectId();
			if (userID!=null && userID.length()>0) {
				UserService.leancloudLookUserRank(userID, new CommonCallback<String>() {
					
					@Override
					public void onSuccess(String result) {
						if (result!=null && result.length()!=0) {
							try {
								JSONObject json = new JSONObject(result);
								String code = json.optString("code");
								if (code==null) {
									ToastUtil.showLongToast("获取排名失败");
									LogUtil.e("leancloudLookUserRank 111");
									canGotoRank = false;
								}else {
									if (code.equals("0")) {
										JSONObject data = json.optJSONObject("data");
										if (data==null) {
											ToastUtil.showLongToast("获取排名失败");
											LogUtil.e("leancloudLookUserRank 222");
											canGotoRank = false;
										}else {
											// Digit images and text are rebuilt even when the TV
											// is off, so they are already filled in once the panel
											// is shown.
											boolean hasRank = data.optBoolean("hasRank");
											if (hasRank) {
												canGotoRank = true;
												if (isTvOn) {
													treasure_box_tv_on_no_rank_rl.setVisibility(View.INVISIBLE);
													treasure_box_tv_off_rl.setVisibility(View.INVISIBLE);
													treasure_box_tv_on_rl.setVisibility(View.VISIBLE);
												}
												int rank = data.optInt("rank");

												// Clears old digits so repeated resumes do not
												// append a second copy of the number.
												treasure_box_tv_on_rank_container.removeAllViews();
												String rankS = rank + "";
												int length = rankS.length();
												
												// one digit image per rank digit
												for (int i = 0; i < length; i++) {
													// Each character is parsed back to its digit; a
													// negative rank's '-' makes parseInt throw, which
													// lands in the catch block and shows the failure
													// toast.
													int num = Integer.parseInt(""+rankS.charAt(i));
													if (num>=0 && num<=9) {
														ImageView iv = new ImageView(TreasureBoxActivity.this);
														iv.setImageResource(rank_nums_id[num]);
														
														int width = ScreenAdapterUtil.getScreenWidth();
														// Scales a 54x96 design size from a 1080-wide
														// layout, e.g. a 720 px screen gives 36x64.
														int w = (int) (width * 1.0f /1080 * 54);
														int h = (int) (width * 1.0f /1080 * 96);
														LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
														iv.setLayoutParams(params);
														treasure_box_tv_on_rank_container.addView(iv);
													}
												}
												// Rank 1 gets its own text, higher ranks show
												// fontStar as the gap to the next place, and rank 0
												// or below, which is also what a missing field
												// gives, clears the text.
												if (rank == 1) {
													treasure_box_tv_on_rl_text.setText("你就是第一名哦~完美~");
												}else if (rank>1) {
													int fontStar = data.optInt("fontStar");
													treasure_box_tv_on_rl_text.setText("还有"+fontStar+"个星星超过前一名");
												}else {
													treasure_box_tv_on_rl_text.setText("");
												}
											}else {
												canGotoRank = false;
												if (isTvOn) {
													treasure_box_tv_on_no_rank_rl.setVisibility(View.VISIBLE);
													treasure_box_tv_off_rl.setVisibility(View.INVISIBLE);
													treasure_box_tv_on_rl.setVisibility(View.INVISIBLE);
												}
												

											}
										}
									}else {
										canGotoRank = false;
										ToastUtil.showLongToast("获取排名失败");
										LogUtil.e("leancloudLookUserRank 333");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								canGotoRank = false;
								ToastUtil.showLongToast("获取排名失败");
								LogUtil.e("leancloudLookUserRank 444 " + e.getLocalizedMessage());
							}
						}else {
							ToastUtil.showLongToast("获取排名失败");
							LogUtil.e("leancloudLookUserRank 000");
							canGotoRank = false;
						}
					}
					
					@Override
					public void onFinished() {
					}
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						canGotoRank = false;
						ToastUtil.showLongToast("获取排名失败");
						LogUtil.e("leancloudLookUserRank 555 " + ex.getLocalizedMessage());
					}
					
					@Override
					public void onCancelled(CancelledException cex) {
						canGotoRank = false;
						ToastUtil.showLongToast("获取排名失败");
						LogUtil.e("leancloudLookUserRank 666");
					}
				});
			}
		}
		
	}

	/**
	 * Makes the bounce loops start only once per activity instance; later checks only change the
	 * flags, which the running loops read at the end of each cycle.
	 */
	private boolean isFirstCheck = true;
	private void checkBoxState() {
		if (! NetWorkUtils.theNetIsOK(App.ctx)) {
			return;
		}
		User user = (User) AVUser.getCurrentUser();
		if (user!=null && !user.isAnonymous()) {
			// Read from the cached current user object, not fetched from the server here; final so
			// the callback below can use it.
			final int star = user.getInt("star");
			treasure_box_star_num.setText(""+star);
			
			// 200 stars fills the bar, e.g. 130 stars gives 0.65, and anything above 200 is capped
			// at 1.
			float percent = star * 1.0f /200;
			if (percent>1) percent = 1; 
			treasure_box_progress_iv.setBackground(new BitmapDrawable(BitmapUtil.toHorizontalProgressBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.treasure_box_progress), percent)));
			// progress bar spans 772 of 1080 design pixels
			float width = ScreenAdapterUtil.getScreenWidth() * 772.0f / 1080;
			// Continuing the example, a 1080 px screen gives a 772 px track and a shift of about
			// 501.8 px at 0.65.
			float translateX = width * percent;
			ViewHelper.setTranslationX(treasure_box_progress_indicator_rl,  translateX);
			// Below 100 stars no box can open, so the server is not asked; isFirstCheck stays
			// true, so the bounce loops start on the first check that reaches the server.
			if (star < 100) {
				canGet0 = false;
				canGet1 = false;
				canGet2 = false;
			} else {
				UserService.leancloudQueryBoxState(new Callback.CommonCallback<String>() {
					
					@Override
					public void onSuccess(String result) {
						LogUtil.e("leancloudQueryBoxState result = " + result);
						try {
							JSONObject json = new JSONObject(result);
							String code = json.optString("code");
							if (code==null) {
								ToastUtil.showLongToast("宝箱信息加载失败");
							}else {
								if (code.equals("0")) {
									// getJSONArray throws if the key is missing; that exception is
									// only printed by the catch below.
									JSONArray lastBox = json.getJSONArray("lastBox");
									LogUtil.e("lastBox===" + lastBox.toString());
									// Thresholds cumulate, e.g. 170 stars makes boxes 0 and 1
									// eligible and box 2 not.
									if(star<100){
										canGet0 = false;
										canGet1 = false;
										canGet2 = false;
									}else if(star<150){
										canGet0 = true;
										canGet1 = false;
										canGet2 = false;
									}else if(star<200){
										canGet0 = true;
										canGet1 = true;
										canGet2 = false;
									}else{
										canGet0 = true;
										canGet1 = true;
										canGet2 = true;
									}
									
									// boxes already opened cannot be opened again
									if (lastBox==null || lastBox.length()==0) {
										
									}else {
										// Each listed index shows its box as open and clears its
										// flag; values other than 0, 1 and 2 are ignored.
										for (int i = 0; i < lastBox.length(); i++) {
											int index = lastBox.getInt(i);
											if (index==0) {
												
												treasure_box_box_bg1.setBackgroundResource(R.drawable.treasure_box_box1_open);
												canGet0 = false;
											} 
											else if (index == 1) {
												treasure_box_box_bg2.setBackgroundResource(R.drawable.treasure_box_box2_open);
												canGet1 = false;
											} 
											else if (index == 2) {
												treasure_box_box_bg3.setBackgroundResource(R.drawable.treasure_box_box3_open);
												canGet2 = false;
											}
										}
									}
									if (isFirstCheck) {
										isFirstCheck = false;
										// All three loops are started; starMove itself snaps any
										// non-eligible box back to rest and stops.
										starMove(treasure_box_box1);
										starMove(treasure_box_box2);
										starMove(treasure_box_box3);
									}
								} else {
									// Non-zero codes show the message that NetConfig maps to that
									// code.
									ToastUtil.showLongToast(NetConfig.ixleriaResponseMSG.get(code));
								}
							}
						} catch (Exception e) {
							// Parse errors leave the flags as they were set before the exception.
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFinished() {
					}
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}
					
					@Override
					public void onCancelled(CancelledException cex) {
					}
				});

			}
		}
	}
	
	// bounces a box repeatedly as long as it can be opened
	private void starMove(final View view) {
		// Ends the recursion once the activity is gone, since each cycle's onStop schedules the
		// next.
		if (isDestroyed()) return;
		// Box ids map to flags 0, 1 and 2; a box that cannot be opened is reset to its rest
		// position and not animated.
		switch (view.getId()) {
		case R.id.treasure_box_box1:
			if (!canGet0) {
				ViewHelper.setTranslationY(view, 0);
				return;
			}
			break;
		case R.id.treasure_box_box2:
			if (!canGet1) {
				ViewHelper.setTranslationY(view, 0);
				return;
			}
			break;
		case R.id.treasure_box_box3:
			if (!canGet2) {
				ViewHelper.setTranslationY(view, 0);
				return;
			}
			break;

		default:
			break;
		}
		// One cycle moves the box up 20 px and back over one second; onStop repeats the same flag
		// check and calls starMove again, so the box keeps bouncing until its flag turns false.
		ViewAnimator
		.animate(view)
		.translationY(0, -20, 0)
		.duration(1 * 1000)
		.start()
		.onStop(new AnimationListener.Stop() {

			@Override
			public void onStop() {
				switch (view.getId()) {
				case R.id.treasure_box_box1:
					if (!canGet0) {
						ViewHelper.setTranslationY(view, 0);
						return;
					}
					break;
				case R.id.treasure_box_box2:
					if (!canGet1) {
						ViewHelper.setTranslationY(view, 0);
						return;
					}
					break;
				case R.id.treasure_box_box3:
					if (!canGet2) {
						ViewHelper.setTranslationY(view, 0);
						return;
					}
					break;

				default:
					break;
				}
				starMove(view);
			}
		});
	}

	@Event(type=OnClickListener.class,value={
			R.id.treasure_box_tv_rl,
			R.id.treasure_box_tv_switch,
			R.id.public_header_back_rl,
			R.id.treasure_box_box1,
			R.id.treasure_box_box2,
			R.id.treasure_box_box3})
	private void OnClick(View v){
		switch (v.getId()) {
		case R.id.public_header_back_rl:
			finish();
			break;
		case R.id.treasure_box_box1:
			// Opens the box screen with the box index 0 to 2 only while eligible; otherwise the
			// tap is silently ignored.
			if (canGet0) {
				MobclickAgent.onEvent(this, "starsysterm_copper_click");
				TreasureBoxOpenActivity.toTreasureBoxOpenActivity(this, 0);
			}
			break;
		case R.id.treasure_box_box2:
			if (canGet1) {
				MobclickAgent.onEvent(this, "starsysterm_silver_click");
				TreasureBoxOpenActivity.toTreasureBoxOpenActivity(this, 1);
			}
			break;
		case R.id.treasure_box_box3:
			if (canGet2) {
				MobclickAgent.onEvent(this, "starsysterm_ gold_click");
				TreasureBoxOpenActivity.toTreasureBoxOpenActivity(this, 2);
			}
			break;
		case R.id.treasure_box_tv_rl:
			// Opens the rank list only after a successful query that reported hasRank.
			if (canGotoRank) {
				MobclickAgent.onEvent(this, "home_rank_click");
				startActivity(new Intent(this, RankListActivity.class));
			}
			break;
		case R.id.treasure_box_tv_switch:
			MobclickAgent.onEvent(this, "home_rank_tv_click");
			// Turning off hides both rank panels; turning on shows the ranked panel at once, then
			// re-queries, and the response may swap in the no-rank panel instead.
			if (isTvOn) {
				isTvOn = false;
				treasure_box_tv_on_no_rank_rl.setVisibility(View.INVISIBLE);
				treasure_box_tv_off_rl.setVisibility(View.VISIBLE);
				treasure_box_tv_on_rl.setVisibility(View.INVISIBLE);
			}else {
				isTvOn = true;
				treasure_box_tv_on_no_rank_rl.setVisibility(View.INVISIBLE);
				treasure_box_tv_off_rl.setVisibility(View.INVISIBLE);
				treasure_box_tv_on_rl.setVisibility(View.VISIBLE);
				checkRankState();

			}
			break;
		default:
			break;
		}
	}
	
}
