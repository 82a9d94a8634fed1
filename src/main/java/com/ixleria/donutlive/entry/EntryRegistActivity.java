/*
 * Hosts a two-step registration flow as two fragments in a ViewPager that the user cannot swipe.
 * Steps move forward through toFragment and back through the header back button or the back key.
 * From step two these return to step one, and from step one they close the screen. The phone
 * number and countdown timer are public static so other code can share them across steps; the
 * timer is cancelled and cleared when the activity is destroyed.
 */
package com.ixleria.donutlive.entry;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.base.BaseFragment;
import com.ixleria.donutlive.util.Debug;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_entry_regist)
public class EntryRegistActivity extends BaseActivity {

	@ViewInject(R.id.public_header_title)
	private TextView public_header_title;

	@ViewInject(R.id.activity_entry_regist_container)
	private ViewPager activity_entry_regist_container;

	private SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * Static, so it outlives this activity instance; it starts empty.
	 */
	public static String registPhonenumber = "";

	/**
	 * Page indices matching the positions getItem builds: 0 for step one and 1 for step two.
	 */
	public static int REGIST_FRAGMENT_STEP1 = 0;
	public static int REGIST_FRAGMENT_STEP2 = 1;

	public static CountDownTimer registCountDownTimer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a running countdown from ticking after the screen is gone. Nulling the
		// field lets a later registration start a fresh timer.
		if (registCountDownTimer != null) {
			registCountDownTimer.cancel();
			registCountDownTimer = null;
		}
		super.onDestroy();
	}

	private void initView() {
		public_header_title.setText("注册");

		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		activity_entry_regist_container.setAdapter(mSectionsPagerAdapter);
		
		// swallow touches so pages can't be swiped by hand
		activity_entry_regist_container.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// With only two pages, a limit of 2 keeps both fragments alive, so step one keeps its
		// state after a move to step two and back.
		activity_entry_regist_container.setOffscreenPageLimit(2);
	}

	

	@Event(type = View.OnClickListener.class, value = { R.id.public_header_back })
	private void onClick(View view) {
		Debug.e("onClick======");
		switch (view.getId()) {
		case R.id.public_header_back:
			onRegistBackClick();
			break;

		default:
			break;
		}
	}

	
	/**
	 * From step one this closes the activity; from step two it animates back to step one. Any
	 * other index does nothing.
	 */
	private void onRegistBackClick() {
		if (activity_entry_regist_container.getCurrentItem() == REGIST_FRAGMENT_STEP1) {
			Debug.e("onClick======0");
			finish();
		} else if (activity_entry_regist_container.getCurrentItem() == REGIST_FRAGMENT_STEP2) {
			Debug.e("onClick======1");
			activity_entry_regist_container.setCurrentItem(REGIST_FRAGMENT_STEP1, true);
		}
	}

	
	/**
	 * Public switch between steps. position should be 0 or 1, the only pages the adapter has.
	 */
	public void toFragment(int position) {
		activity_entry_regist_container.setCurrentItem(position, true);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeat count of 0 means only the first key-down of a held back key acts.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onRegistBackClick();

		}

		return false;
	}
	

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions other than 0 and 1 would return null, but getCount limits requests to
			// those two.
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				fragment = new EntryRegistSetp1Fragment();
				break;
			case 1:
				fragment = new EntryRegistSetp2Fragment();
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

}
