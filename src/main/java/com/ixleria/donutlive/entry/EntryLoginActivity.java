/*
 * Runs a phone-and-password login in two stages and then routes the user onward. loginKoolean
 * posts the credentials through UserService.ixleriaLogin, and a "0" code hands the response to
 * loginIxleria. loginIxleria logs into or signs up a LeanCloud User on a worker thread;
 * updateInstallationId, saveLoginInfo and checkInfo then run in turn from the save callbacks.
 * checkInfo and checkEnglishName end either in ModifyInfoActivity, when the profile has no English
 * name, or on the home screen. The progress dialog field and NetConfig.SID are shared across these
 * steps, and the failure paths dismiss the dialog and show a message.
 */
package com.ixleria.donutlive.entry;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SignUpCallback;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.dialog.UserNameOrPasswordUnrightDialog;
import com.ixleria.donutlive.entry_new.EntryFindPasswordActivity;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.modify_info.ModifyInfoActivity;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.donutlive.util.NetAsyncTask;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.ixleria.donutlive.util.ToastUtil;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_entry_login)
public class EntryLoginActivity extends BaseActivity {

	@ViewInject(R.id.public_header_title)
	private TextView public_header_title;

	@ViewInject(R.id.activity_entry_login_phone_rl)
	private RelativeLayout activity_entry_login_phone_rl;

	@ViewInject(R.id.activity_entry_login_phone)
	private EditText activity_entry_login_phone;

	@ViewInject(R.id.activity_entry_login_pw_rl)
	private RelativeLayout activity_entry_login_pw_rl;

	@ViewInject(R.id.activity_entry_login_pw)
	private EditText activity_entry_login_pw;

	@ViewInject(R.id.activity_entry_login_toforget)
	private TextView activity_entry_login_toforget;
	
	@ViewInject(R.id.activity_entry_login_btn_rl)
	private RelativeLayout activity_entry_login_btn_rl;
	
	@ViewInject(R.id.activity_entry_login_tv)
	private TextView activity_entry_login_tv;

	@ViewInject(R.id.public_header_back)
	private RelativeLayout public_header_back;
	
	
	/**
	 * Set only by checkCanLogin. Button clicks are ignored while it is false, so the basic length
	 * checks gate every login request.
	 */
	private boolean canLogin = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
	}
	
	
	private void initView() {
		public_header_title.setText("登录");
		
		ShapeUtil.loadEditTextShape(getApplicationContext(), activity_entry_login_phone_rl, 70);
		ShapeUtil.loadEditTextShape(getApplicationContext(), activity_entry_login_pw_rl, 70);
		
		// Both fields re-run checkCanLogin after every edit, so the button look and canLogin
		// follow the current text.
		activity_entry_login_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkCanLogin();
			}
		});
		
		
		activity_entry_login_pw.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkCanLogin();
			}
		});
		
		
		// Removes a leftover temp_head_image.jpg from the external storage root at startup, if one
		// exists.
		File head_file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        if(head_file.exists()){
        	head_file.delete();
        }
	}


	/**
	 * Enables the button only when the phone field holds exactly 11 characters and the password
	 * field at least 6. For example, 11 phone characters with a 5-character password leave the
	 * text grey and canLogin false; one more password character turns the text white and canLogin
	 * true. The finer format checks wait until the click.
	 */
	private void checkCanLogin() {

		if (activity_entry_login_phone.getText().toString() != null
				&& activity_entry_login_phone.getText().toString().length() == 11) {
			if (activity_entry_login_pw.getText().toString() != null
					&& activity_entry_login_pw.getText().toString().length() >= 6) {
				ShapeUtil.loadButtonShape(getApplicationContext(), activity_entry_login_btn_rl, 20, true);
				canLogin = true;
				activity_entry_login_tv.setTextColor(Color.parseColor("#ffffff"));
			} else {
				ShapeUtil.loadButtonShape(getApplicationContext(), activity_entry_login_btn_rl, 20, false);
				canLogin = false;
				activity_entry_login_tv.setTextColor(Color.parseColor("#c8c8c8"));
			}
		} else {
			ShapeUtil.loadButtonShape(getApplicationContext(), activity_entry_login_btn_rl, 20, false);
			canLogin = false;
			activity_entry_login_tv.setTextColor(Color.parseColor("#c8c8c8"));
		}
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes the button state each time the screen returns to the front, so it matches the
		// field contents after coming back from another screen.
		checkCanLogin();
	}
	
	
	@Event(type = View.OnClickListener.class, value = { R.id.public_header_back,
			R.id.activity_entry_login_toforget, R.id.activity_entry_login_btn_rl })
	private void OnClick(View view) {
		switch (view.getId()) {
		case R.id.public_header_back:
			finish();
			break;
		case R.id.activity_entry_login_toforget:
			startActivity(new Intent(EntryLoginActivity.this, EntryFindPasswordActivity.class));
			break;
		case R.id.activity_entry_login_btn_rl:
			// Clicks while canLogin is false do nothing. Otherwise the phone and password formats
			// are checked through TextCheckUtil, and the request is sent only if READ_PHONE_STATE
			// is already granted. This screen only shows a toast asking for that permission; it
			// never requests it.
			if (canLogin) {
				if (!TextCheckUtil.isChinaPhoneLegal(activity_entry_login_phone.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
				} else if (!TextCheckUtil.isPasswordLegal(activity_entry_login_pw.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请填写正确格式密码", Toast.LENGTH_LONG).show();
				}else{
					if (!PermissionsManager.getInstance().hasPermission(App.ctx, Manifest.permission.READ_PHONE_STATE)) {
						Toast.makeText(this, "请允许获取手机信息", Toast.LENGTH_LONG).show();
					} else {
						loginKoolean();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * Called from loginKoolean's success callback with the login response JSON. It reads userName,
	 * userId and sid, then logs into LeanCloud on a new thread, because AVUser.logIn is a
	 * synchronous call that either returns or throws.
	 */
	private void loginIxleria(final String phone, final JSONObject ixleriaLoginResponseJsonObject) {
		
		// If the response has no userName, getString throws and the name stays "Donut" plus the
		// phone. An 11-character phone thus gives a 16-character name, and login still continues
		// with it.
		String ixleriaUserName = "Donut" + phone;
		
		try {
			ixleriaUserName = ixleriaLoginResponseJsonObject.getString("userName");
		} catch (Exception e) {
			e.printStackTrace();
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		}
		
		final String ixleriaUserName_f = ixleriaUserName;
		
		// A missing userId likewise leaves this empty, and the flow goes on storing "" as the user
		// id.
		String userId = "";
		
		try {
			userId = ixleriaLoginResponseJsonObject.getString("userId");
		} catch (Exception e) {
			e.printStackTrace();
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		}
				
		// SID is stored before the thread starts, so the worker and later saveLoginInfo can copy
		// it into the User. optString yields "" when sid is absent.
		NetConfig.SID = ixleriaLoginResponseJsonObject.optString("sid");
		
		final String userId_f = userId;
		
		new Thread(new Runnable() {
			public void run()
			{
				try {
					final User user = AVUser.logIn(ixleriaUserName_f, NetConfig.LEANCLOUD_PWD, User.class);
					
					if (user == null) {

						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
						
						// The worker thread cannot show a Toast itself, so the message goes
						// through toastHandler.
						Message msg = toastHandler.obtainMessage();
						msg.obj = "登录leanCloud失败，请重新登录";
						toastHandler.sendMessage(msg);
						
					}else {
					
					// The device UUID, session id and userId are written to the LeanCloud user and
					// saved. Only a successful save moves on to updateInstallationId.
					user.setUserUUID(DeviceUtil.getUUID(getApplicationContext()));
					user.setUserSid(NetConfig.SID);
					user.setUserId(userId_f);
					
					
					user.saveInBackground(new SaveCallback() {
						
						@Override
						public void done(AVException e) {
							if (e == null) {
								LogUtil.e("leanCloud登录成功:");
								updateInstallationId(user);
							}else{
								if(dialog != null && dialog.isShowing()){
									dialog.dismiss();
								}
								Toast.makeText(getApplicationContext(), "登录leanCloud失败，请重新登录", Toast.LENGTH_LONG).show();
							}
						}
					});
					}
				} catch (AVException e) {
					
					LogUtil.e(e.getMessage());
					
					e.printStackTrace();
					
					if (e != null) {

						switch (e.getCode()) {

						// no LeanCloud account for this user yet: sign one up
						case 211:
							// The new User gets the same fields plus nickname, phone, username and
							// NetConfig.LEANCLOUD_PWD. A successful sign-up then follows the same
							// updateInstallationId path as a normal login.
							final User user = new User();
							user.setNickName(phone);
							user.setUserSid(NetConfig.SID);
							user.setUserId(userId_f);
							user.setUserUUID(DeviceUtil.getUUID(getApplicationContext()));
							user.setPassword(NetConfig.LEANCLOUD_PWD);
							user.setMobilePhoneNumber(phone);
							user.setUsername(ixleriaUserName_f);
							
							user.signUpInBackground(new SignUpCallback() {
								public void done(AVException e) {
									if (e == null) {
										updateInstallationId(user);
									} else {
										if(dialog != null && dialog.isShowing()){
											dialog.dismiss();
										}
										ToastUtil.showLongToast("登录leanCloud失败，请重新登录");
									}
								}
							});
							
							break;
						// Any other error code ends the login with a message posted through
						// toastHandler.
						default:
							if(dialog != null && dialog.isShowing()){
								dialog.dismiss();
							}
							
							Message msg = toastHandler.obtainMessage();
							msg.obj = "登录leanCloud失败，请重新登录";
							toastHandler.sendMessage(msg);
							break;
						}
					}
				}
			}
		}).start();
		
		
	}
	
	
	/**
	 * The spinner created in loginKoolean and shared by every later step. Each step checks that it
	 * is non-null and showing before dismissing, since several paths may try to close it.
	 */
	private ProgressDialog dialog = null;
	
	/**
	 * Built while the activity is constructed, so handleMessage runs on the main thread. Each
	 * message's obj must be a String, which is then shown as a long toast.
	 */
	private Handler toastHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.showLongToast((String) msg.obj);
		}
	};

	
	/**
	 * Links the current AVInstallation to the user under the key "Installation" and saves. The
	 * spinner closes whatever the outcome, and only a successful save continues to saveLoginInfo.
	 */
	private void updateInstallationId(final User user) {
		 
		AVInstallation avInstallation = AVInstallation.getCurrentInstallation();
	    user.put("Installation", avInstallation);
	    
	    user.saveInBackground(new SaveCallback() {
			
			@Override
			public void done(AVException e) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				
				if (e == null) {
					saveLoginInfo();
				}else {
					ToastUtil.showLongToast("登录失败");
				}
			}
		});
	    
	}

	
	/**
	 * Reads the current LeanCloud user that logIn or signUp established and stores its sid and
	 * userId with the device UUID. deleteAll runs first, so earlier rows are cleared before the
	 * new one is added; checkInfo then decides where to go.
	 */
	private void saveLoginInfo() {

		User user = (User) User.getCurrentUser();

		UserDBControl.getInstance().deleteAll();
		
		UserDBModel userDBModel = new UserDBModel();
		userDBModel.setUuid(DeviceUtil.getUUID(getApplicationContext()));
		userDBModel.setSid(user.getUserSid());
		userDBModel.setUserId(user.getUserId());
		
		UserDBControl.getInstance().add(userDBModel);
		
		checkInfo();
		
	}
	
	
	private void checkInfo() {
		
		// Without a network the user goes straight home. The same happens on an error, a cancel, a
		// non-"0" code, a missing obj or an unparsable body. Only code "0" with an obj object
		// reaches checkEnglishName.
		if (NetWorkUtils.theNetIsOK(this)) {
			UserService.ixleriaGetUserInfo(new CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					
					JSONObject json;
					try {
						json = new JSONObject(result);
						
						String code = json.optString("code");
						
						if (code == null) {
							toHomeActivity();
						}else {
							if (code.equals("0")) {
								
								JSONObject obj = json.optJSONObject("obj");
								
								if (obj == null) {
									toHomeActivity();
								}else{
									checkEnglishName(obj);
								}
							}else{
								toHomeActivity();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						toHomeActivity();
					}
					
					
				}
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					toHomeActivity();
					
				}
				
				@Override
				public void onCancelled(CancelledException cex) {
					toHomeActivity();
					
				}
				
				@Override
				public void onFinished() {
					
				}
			});
			
		}else{
			toHomeActivity();
		}
		
	}
	
	
	/**
	 * An empty englishName sends the user to ModifyInfoActivity, with the profile fields passed as
	 * string extras. Its static flags are set first so that screen sees this entry as from splash
	 * and not from registration. finish removes the login screen so back does not return to it;
	 * any other name goes home.
	 */
	private void checkEnglishName(JSONObject json){
		
		String realName = json.optString("realName");
		String englishName = json.optString("englishName");
		String birthday = json.optString("birthday");
		String headUrl = json.optString("headImage");
		
		if (englishName == null || englishName.equals("") || englishName.length() == 0) {
			
			ModifyInfoActivity.isFromSplash = true;
			ModifyInfoActivity.isFromRegist = false;
			
			Intent intent = new Intent(EntryLoginActivity.this, ModifyInfoActivity.class);
			intent.putExtra("name", "" + realName);
			intent.putExtra("headImageUrl", "" + headUrl);
			intent.putExtra("birthday", "" + birthday);
			intent.putExtra("englishName", "" + englishName);
			
			startActivity(intent);
			finish();
		}else{
			toHomeActivity();
		}
		
	}
	
	
	private void toHomeActivity(){
		HomeActivity30.toHomeActivity(EntryLoginActivity.this);
	}

	
	/**
	 * Shows the spinner stored in dialog and posts the phone and password through
	 * UserService.ixleriaLogin. Code "0" passes the response to loginIxleria and leaves the
	 * spinner up. Code "9706" shows UserNameOrPasswordUnrightDialog, whose find button opens
	 * EntryFindPasswordActivity. Any other code toasts the text NetConfig.ixleriaResponseMSG holds
	 * for that code.
	 */
	private void loginKoolean() {
		
		dialog = NetAsyncTask.showSpinnerDialog(this, false);
		
		dialog.show();
		
		UserService.ixleriaLogin(activity_entry_login_phone.getText().toString(), activity_entry_login_pw.getText().toString(),
				
				new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						
						try {
							
							LogUtil.e("loginKoolean onShareSuccess=" + result);
							
							JSONObject json = new JSONObject(result);
							
							// getString throws when code is absent or the body is not JSON, which
							// lands in the catch below with a generic failure toast.
							String code = json.getString("code");
							
							if (code == null) {
								
								if(dialog != null && dialog.isShowing()){
									dialog.dismiss();
								}
								
								Toast.makeText(getApplicationContext(), "登录失败，请重新登录", Toast.LENGTH_LONG).show();
								
							} else if (code.equals("0")) {
								
								loginIxleria(activity_entry_login_phone.getText().toString(), json);
								
							}else if (code.equals("9706")) {
								if(dialog != null && dialog.isShowing()){
									dialog.dismiss();
								}
								// This local dialog is a separate UserNameOrPasswordUnrightDialog;
								// the spinner field was already dismissed just above.
								UserNameOrPasswordUnrightDialog dialog = new UserNameOrPasswordUnrightDialog(EntryLoginActivity.this,
										new UserNameOrPasswordUnrightDialog.OnButtonClicked() {
											
											@Override
											public void onGotoFindClicked() {
												startActivity(new Intent(EntryLoginActivity.this, EntryFindPasswordActivity.class));
											}
											
											@Override
											public void onConfirmClicked() {
												
											}
										});
								dialog.show();
								
							}else{
								
								if(dialog != null && dialog.isShowing()){
									dialog.dismiss();
								}
								
								Toast.makeText(getApplicationContext(), NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
								
								
							}
						} catch (Exception e) {
							e.printStackTrace();
							
							Toast.makeText(getApplicationContext(), "登录失败，请重新登录", Toast.LENGTH_LONG).show();
							
							if(dialog != null && dialog.isShowing()){
								dialog.dismiss();
							}
							
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
						
						LogUtil.e("" + ex.getMessage());
						LogUtil.e("" + ex.getLocalizedMessage());
						
						Toast.makeText(getApplicationContext(), "登录失败，请重新登录", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCancelled(CancelledException cex) {
						
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
						
						Toast.makeText(getApplicationContext(), "登录失败，请重新登录", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFinished() {
						
					}
				});
		
		
	}
	
	
	/**
	 * The head image file name that initView deletes from the external storage root.
	 */
	private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";

	
}
