/*
 * Shows the current user's class ranking and splits the members into a top group and everyone
 * else. Loading runs as a chain of callbacks. resume calls initClass, and a success code of "0"
 * leads to loadData. loadData fills classInfoList and calls loadClassState for showingClassIndex.
 * That ranking response goes to handleClassRankInfo, or on failure or empty data to
 * noClassCallback. bestList and allList are created in loadData, so the ranking methods must not
 * run before it. The chosen class's ids live in public static fields that outlive this instance.
 */
package com.ixleria.donutlive.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseFragmentWithController;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.ClassService;
import com.ixleria.donutlive.dialog.FastestCompleteDialog;
import com.ixleria.donutlive.dialog.MostStarDialog;
import com.ixleria.donutlive.dialog.PraiseRelatedDialog;
import com.ixleria.donutlive.dialog.SwitchClassDialog;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.DimenUtil;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.ScreenUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 班级页面
 */
@ContentView(R.layout.activity_home_class_fragment)
public class ClassFragment extends BaseFragmentWithController {
	// 跳转view
	@ViewInject(R.id.home_class_fragment_sv)
	private ScrollView home_class_fragment_sv;
	// 无课程
	@ViewInject(R.id.home_class_fragment_no_course_rl)
	private RelativeLayout home_class_fragment_no_course_rl;
	// 标题
	@ViewInject(R.id.public_header_back)
	private RelativeLayout public_header_back;
	/**
	 * Top group: members with rank 1 and a score of at least 50. Its layout manager and bottom
	 * margin depend on how many entries it holds.
	 */
	@ViewInject(R.id.class_state_best_list)
	private RecyclerView class_state_best_list;
	/**
	 * All members not in the top group, shown in a vertical list.
	 */
	@ViewInject(R.id.class_state_list)
	private RecyclerView class_state_list;
	@ViewInject(R.id.public_header_title)
	private TextView public_header_title;
	/**
	 * Header action that opens the class switch dialog; its text and click listener are set in
	 * initView.
	 */
	@ViewInject(R.id.public_header_right_text)
	private TextView public_header_right_text;
	// 当前班级名称
	@ViewInject(R.id.home_class_fragment_class_name)
	private TextView home_class_fragment_class_name;
	// 点赞
	@ViewInject(R.id.class_state_available_praise_rl)
	private RelativeLayout class_state_available_praise_rl;
	/**
	 * Shows the response's hasZan value, and is also handed to each new BestStateAdapter.
	 */
	@ViewInject(R.id.class_state_available_praise_num)
	private TextView class_state_available_praise_num;

	/**
	 * Both adapters are created anew on each successful ranking load rather than reused.
	 */
	private StateAdapter allStateAdapter;
	private BestStateAdapter bestStateAdapter;
	/**
	 * Null until loadData creates them; loadClassState and handleClassRankInfo clear and refill
	 * these same lists.
	 */
	private List<ClassStateInfo> bestList;
	private List<ClassStateInfo> allList;

	/**
	 * Classes from the class list response, in response order; showingClassIndex indexes into it
	 * and the switch dialog is built from it.
	 */
	private List<ClassInfo> classInfoList;

	// 判断是否是第一次启动
	private static boolean isFirst = true;
	// 当前正在显示的班级
	private int showingClassIndex = 0;

	// 记录当前班级的信息
	public static String currentClassId;
	/**
	 * Like currentClassId, these are public static, so they keep the selected class's ids across
	 * instances until initView blanks them.
	 */
	public static String currentProductId;
	public static String currentUserProduceId;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super.onViewCreated so the header views it configures are already in place.
		initView();
	}

	/**
	 * Starts the load chain only when HomeActivity.showingFragmentIndex is 1, so a resume while
	 * another tab is shown fetches nothing.
	 */
	public void resume() {
		// 显示班级
		if (HomeActivity.showingFragmentIndex == 1) {
			initClass();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike the setUserVisibleHint path, this one does not check the network first.
		resume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These fields are static, so without this reset they would carry over into the next
		// instance of this fragment.
		SwitchClassDialog.switchChoosed = 0;
		isFirst = true;
	}
	/**
	 * 设置fragment是否向用户可见
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads each time the fragment becomes visible and NetWorkUtils reports a connection;
		// becoming hidden does nothing.
		if (isVisibleToUser) {
			if (NetWorkUtils.theNetIsOK(App.ctx)) {
				resume();
			}
		}

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Starts from the first class and blanks the shared static ids, so values from an earlier
		// instance are not used before a new ranking loads.
		showingClassIndex = 0;

		currentUserProduceId = "";
		currentProductId = "";
		currentClassId = "";

		public_header_right_text.setText("切换课程");
		public_header_right_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The dialog opens only after loadData has added at least one class; until then
				// taps are ignored.
				if (classInfoList != null && classInfoList.size() > 0) {
					SwitchClassDialog chooseDialog = new SwitchClassDialog(
							getActivity(), classInfoList,
							new SwitchClassDialog.ReportDialogOnItemClickListener() {
								@Override
								public void onItemClick(View view, int position) {
									// Choosing the class already shown does nothing; a different
									// choice is recorded in showingClassIndex and its ranking is
									// loaded.
									if (showingClassIndex != position) {
										showingClassIndex = position;
										if (classInfoList != null) {
											// A position past the end loads the first class
											// instead, e.g. position 3 with two classes loads
											// index 0.
											if (position > classInfoList.size() - 1) {
												position = 0;
											}
											loadClassState(classInfoList
													.get(position));
											return;

										}

									}
								}
							});
					chooseDialog.setCanceledOnTouchOutside(true);
					chooseDialog.show();

				}

			}
		});
		public_header_back.setVisibility(View.GONE);
		public_header_title.setText("班级");
	}

	private void loadClassList() {

	}

	/**
	 * 当前班级信息
	 * 
	 * @param classInfo
	 */
	private void loadClassState(ClassInfo classInfo) {
		// Needs loadData to have created both lists. They are emptied before the request, so any
		// failure path leaves them empty when noClassCallback notifies the adapters.
		bestList.clear();
		allList.clear();
		currentUserProduceId = classInfo.getUserProductId();
		currentProductId = classInfo.getProductId();
		home_class_fragment_class_name.setText("" + classInfo.getProductName());
		User user = (User) User.getCurrentUser();
		if (user != null && user.getUserId() != null) {
			// Without a logged-in user id no request is sent and the screen stays as it was.
			ClassService.leancloudGetClassRankInfo(user.getUserId(),
					classInfo.getUserProductId(), classInfo.getOrderNo(),
					classInfo.getProductId(),
					new Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							// The response can arrive after the fragment has left its activity;
							// returning early avoids touching views or building dialogs with no
							// context.
							if (getActivity() == null) {
								return;
							}
							Debug.e("ClassTest", "loadClassState=====" + result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.optString("code");
								if (code == null) {
									ToastUtil.showLongToast("获取班级排名失败");
									noClassCallback();
								} else {
									// Only code "0" counts as success; any other code shows the
									// no-class layout.
									if (code.equals("0")) {
										// 获取数据成功
										class_state_best_list
												.setVisibility(View.VISIBLE);
										class_state_list
												.setVisibility(View.VISIBLE);
										class_state_available_praise_rl
												.setVisibility(View.VISIBLE);
										home_class_fragment_no_course_rl
												.setVisibility(View.GONE);
										// 获取className
										String className = jsonObject
												.optString("className");
										// 获取hasZan
										String hasZan = jsonObject
												.optString("hasZan");
										class_state_available_praise_num
												.setText(hasZan);
										// 获取classId
										currentClassId = jsonObject
												.optString("classId");
										// 获取fastTan
										JSONObject fastTan = jsonObject
												.optJSONObject("fastTan");
										// The fastest-completion dialog shows when fastTan.need is
										// true. The coin amount comes from fastTan; the picture
										// and homework text come from the current user's entry in
										// data and stay empty if the user is absent. If several
										// entries match, the last one wins.
										if (fastTan != null) {
											boolean need = fastTan.optBoolean(
													"need", false);
											if (need) {
												// 弹出最快完成的dialog

												int coin = fastTan
														.optInt("coin", 0);
												String headImage = "";
												String homeWork = "";
												JSONArray dataArray = jsonObject
														.optJSONArray("data");
												if (dataArray != null
														&& dataArray.length() > 0) {
													for (int i = 0; i < dataArray
															.length(); i++) {
														JSONObject dataObj = dataArray
																.optJSONObject(i);
														if (dataObj != null) {
															User user = (User) User
																	.getCurrentUser();
															if (user != null
																	&& user.getUserId()
																			.equals(dataObj.optString("userId"))) {
																homeWork = dataObj
																		.optString("homeWork");
																headImage = dataObj
																		.optString("headImage");
															}
														}
													}
												}
												FastestCompleteDialog dialog = new FastestCompleteDialog(
														getActivity(),
														headImage, homeWork
																+ "", coin);
												dialog.show();
											}
										}
										// 获取goodTan
										boolean goodTan = jsonObject
												.optBoolean("goodTan", false);
										// Same lookup as above for the most-stars dialog, also
										// reading the user's star count, which stays 0 when no
										// entry matches. Both dialogs can appear for one response.
										if (goodTan) {
											// 弹出选星最多的dialog
											String headImage = "";
											String homeWork = "";
											int starCount = 0;
											JSONArray dataArray = jsonObject
													.optJSONArray("data");
											if (dataArray != null
													&& dataArray.length() > 0) {
												for (int i = 0; i < dataArray
														.length(); i++) {
													JSONObject dataObj = dataArray
															.optJSONObject(i);
													if (dataObj != null) {
														User user = (User) User
																.getCurrentUser();
														if (user != null
																&& user.getUserId()
																		.equals(dataObj.optString("userId"))) {
															starCount = dataObj
																	.optInt("star");
															headImage = dataObj
																	.optString("headImage");
															homeWork = dataObj
																	.optString("homeWork");
														}
													}
												}
											}
											MostStarDialog dialog = new MostStarDialog(
													getActivity(), homeWork,
													starCount, headImage);
											dialog.show();
										}
										// 获取data
										JSONArray data = jsonObject
												.optJSONArray("data");
										// A missing or empty data array is handled like a failure
										// and shows the no-class layout.
										if (data != null && data.length() > 0) {
											handleClassRankInfo(data);
										} else {
											noClassCallback();
										}

									} else {
										noClassCallback();

									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								noClassCallback();
								ToastUtil.showLongToast("获取班级排名失败");
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							if (getActivity() == null) {
								return;
							}
							noClassCallback();
							ToastUtil.showLongToast("获取班级排名失败");

						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
							if (getActivity() == null) {
								return;
							}
							noClassCallback();
							ToastUtil.showLongToast("获取班级排名失败");

						}

						@Override
						public void onFinished() {

						}
					});
		}
	}

	/**
	 * Swaps the ranking views for the no-class layout, drawn on a white shape from ShapeUtil. The
	 * lists become INVISIBLE rather than GONE, so they keep their space in the layout. Adapters
	 * are notified because loadClassState has already cleared the lists.
	 */
	private void noClassCallback() {
		// 显示非跳转页面
		home_class_fragment_no_course_rl.setBackgroundDrawable(ShapeUtil.createEditTextShape(getActivity(),
				0, Color.WHITE, Color.WHITE, 11));
		home_class_fragment_no_course_rl.setVisibility(View.VISIBLE);
		class_state_best_list.setVisibility(View.INVISIBLE);
		class_state_list.setVisibility(View.INVISIBLE);
		class_state_available_praise_rl.setVisibility(View.INVISIBLE);
		if (bestStateAdapter != null) {
			bestStateAdapter.notifyDataSetChanged();
		}
		if (allStateAdapter != null) {
			allStateAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sorts the entries into the two lists and shows the low-score dialog to the current user at
	 * most once per class. It then sets layout managers, margins and adapters. Example: rank 1
	 * with score 80 goes to bestList; rank 1 with score 40 and rank 2 with score 90 both go to
	 * allList.
	 */
	private void handleClassRankInfo(JSONArray data) {
		Debug.e("ClassTest", "handleClassRankInfo");
		// 初始化数据
		bestList.clear();
		allList.clear();
		for (int i = 0; i < data.length(); i++) {
			JSONObject info = data.optJSONObject(i);

			int score = 0;
			int rank = 0;
			// A null entry keeps score and rank at 0, which routes it to allList.
			if (info != null) {
				score = info.optInt("score");
				rank = info.optInt("rank");
			}
			User user = (User) User.getCurrentUser();
			if (user != null && user.getUserId().equals(info.optString("userId"))) {
				// Shown only for a score from 1 to 49, and only while the preference keyed by
				// class id plus user id is not yet true. For example, class "c1" and user "u9"
				// give key "c1u9". The key is stored right after showing, so the dialog appears
				// once per class and user.
				if (score > 0 && score < 50 && !((boolean) SPUtil.get(getActivity(), currentClassId+user.getUserId(),false))) {
					PraiseRelatedDialog dialog = new PraiseRelatedDialog(
							getActivity(),
							PraiseRelatedDialog.PraiseDialogType.NOSTANDARD);
					dialog.show();
					//保存信息
					SPUtil.putAndApply(getActivity(), currentClassId+user.getUserId(), true);
				}
			}
			if (rank == 1 && score >= 50) {
				bestList.add(new ClassStateInfo("" + info.optString("userId"),
						"" + info.optString("englishName"), "" + info
								.optString("realName"), ""
								+ info.optString("userName"), ""
								+ info.optString("headImage"), ""
								+ info.optString("paperDate"), info
								.optInt("zanCount"), ""
								+ info.optString("homeWork"), info
								.optInt("star"), info.optInt("rank"), info
								.optInt("serviceSubjectId"), info
								.optInt("score"), false));
			}
			else {

				allList.add(new ClassStateInfo("" + info.optString("userId"),
						"" + info.optString("englishName"), "" + info
								.optString("realName"), ""
								+ info.optString("userName"), ""
								+ info.optString("headImage"), ""
								+ info.optString("paperDate"), info
								.optInt("zanCount"), ""
								+ info.optString("homeWork"), info
								.optInt("star"), info.optInt("rank"), info
								.optInt("serviceSubjectId"), info
								.optInt("score"), false));
			}
		}

		// Up to three top members use a single horizontal row and exactly four use a two-column
		// grid. More than four leave the list's layout manager as it was.
		if (bestList.size() == 0 || bestList.size() == 1
				|| bestList.size() == 2 || bestList.size() == 3) {

			LinearLayoutManager layout = new LinearLayoutManager(getActivity());
			layout.setOrientation(LinearLayoutManager.HORIZONTAL);

			class_state_best_list.setLayoutManager(layout);

		} else if (bestList.size() == 4) {
			GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
			class_state_best_list.setLayoutManager(layout);
		}
		boolean isNoOne = false;
		// An empty top group is noted before the placeholder entry is added, because that entry
		// changes the size checks further down.
		if (bestList.size() == 0) {
			isNoOne = true;
		}
		// With three items, scrolls by half the overflow to center them. For example, 400 px items
		// on a 1080 px screen give (1200 - 1080) / 2 = 60. Items narrower than the screen give a
		// negative offset.
		if (bestList.size() == 3) {
			// 获得可视宽
			int viewWith = (int) DimenUtil.getDimen(getActivity(),
					R.dimen.class_fragment_best_list_item_m_w) * 3;
			Debug.e("viewWith=====" + viewWith);

			// 获得屏幕宽
			int screenWith = ScreenUtil.getScreenWidth();
			Debug.e("screenWith=====" + screenWith);

			int moveWith = (viewWith - screenWith) / 2;
			Debug.e("moveWith=====" + moveWith);

			class_state_best_list.scrollTo(0, 0);
			class_state_best_list.smoothScrollBy(moveWith, 0);

		}

		// The placeholder holds only empty strings and zeros; setNoOne(true) tells the adapter the
		// list has no real top member.
		if (isNoOne) {
			bestList.add(new ClassStateInfo("", "", "", "", "", "", 0, "", 0,
					0, 0, 0, false));
			bestStateAdapter = new BestStateAdapter(
					class_state_available_praise_num, bestList, getActivity());
			bestStateAdapter.setNoOne(true);
			class_state_best_list.setAdapter(bestStateAdapter);
		} else {
			bestStateAdapter = new BestStateAdapter(
					class_state_available_praise_num, bestList, getActivity());
			bestStateAdapter.setNoOne(false);
			class_state_best_list.setAdapter(bestStateAdapter);
		}

		// Margins are in pixels: 222 under the placeholder, 0 under a single real top member, 126
		// under two or more. Size 1 also covers the placeholder case, since it was added above.
		if (bestList.size() == 1) {
			if (isNoOne) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) class_state_best_list
						.getLayoutParams();
				params.bottomMargin = 222;
				class_state_best_list.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) class_state_best_list
						.getLayoutParams();
				params.bottomMargin = 0;
				class_state_best_list.setLayoutParams(params);
			}
		} else if (bestList.size() > 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) class_state_best_list
					.getLayoutParams();
			params.bottomMargin = 126;
			class_state_best_list.setLayoutParams(params);
		}

		// The remaining members always get a fresh vertical layout manager and adapter.
		LinearLayoutManager layout = new LinearLayoutManager(getActivity());
		layout.setOrientation(LinearLayoutManager.VERTICAL);
		class_state_list.setLayoutManager(layout);

		allStateAdapter = new StateAdapter(allList, getActivity());
		class_state_list.setAdapter(allStateAdapter);
	}

	/**
	 * One ranking row built from a data entry. The constructor takes serviceSubjectId before
	 * score, unlike the field order, so arguments must follow the parameter list.
	 */
	class ClassStateInfo {
		private String userId;
		private String englishName;

		private String realName;
		private String userName;
		private String headImage;
		private String paperDate;
		private int zanCount;
		private String homeWork;
		private int star;
		private int rank;
		/**
		 * Always false for rows built in this class; it changes only through setHasPraise.
		 */
		private boolean hasPraise;

		private int score;
		private int serviceSubjectId;

		public boolean isHasPraise() {
			return hasPraise;
		}

		public void setHasPraise(boolean hasPraise) {
			this.hasPraise = hasPraise;
		}

		public int getServiceSubjectId() {
			return serviceSubjectId;
		}

		public void setServiceSubjectId(int serviceSubjectId) {
			this.serviceSubjectId = serviceSubjectId;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public ClassStateInfo(String userId, String englishName,
				String realName, String userName, String headImage,
				String paperDate, int zanCount, String homeWork, int star,
				int rank, int serviceSubjectId, int score, boolean isHasPraise) {
			this.userId = userId;
			this.englishName = englishName;
			this.realName = realName;
			this.userName = userName;
			this.headImage = headImage;
			this.paperDate = paperDate;
			this.zanCount = zanCount;
			this.homeWork = homeWork;
			this.star = star;
			this.rank = rank;
			this.hasPraise = isHasPraise;
			this.score = score;
			this.serviceSubjectId = serviceSubjectId;

		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getEnglishName() {
			return englishName;
		}

		public void setEnglishName(String englishName) {
			this.englishName = englishName;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getHeadImage() {
			return headImage;
		}

		public void setHeadImage(String headImage) {
			this.headImage = headImage;
		}

		public String getPaperDate() {
			return paperDate;
		}

		public void setPaperDate(String paperDate) {
			this.paperDate = paperDate;
		}

		public int getZanCount() {
			return zanCount;
		}

		public void setZanCount(int zanCount) {
			this.zanCount = zanCount;
		}

		public String getHomeWork() {
			return homeWork;
		}

		public void setHomeWork(String homeWork) {
			this.homeWork = homeWork;
		}

		public int getStar() {
			return star;
		}

		public void setStar(int star) {
			this.star = star;
		}

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}
	}

	/**
	 * One class from the class list response; passing it to loadClassState selects it. Its fields
	 * are built from "" + optString, so they are not null when created here.
	 */
	public class ClassInfo {
		// 订单号
		private String orderNo;
		// 商品ID
		private String productId;
		// 商品名
		private String productName;
		// 用户商品ID
		private String userProductId;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getUserProductId() {
			return userProductId;
		}

		public void setUserProductId(String userProductId) {
			this.userProductId = userProductId;
		}

		public ClassInfo(String orderNo, String productId, String productName,
				String userProductId) {
			this.orderNo = orderNo;
			this.productId = productId;
			this.productName = productName;
			this.userProductId = userProductId;
		}

	}

	/**
	 * 初始化班级列表
	 */
	private void initClass() {
		// Sends the initialization request for the current user and moves on to loadData only on
		// code "0". Every failure just shows a toast and leaves the screen unchanged.
		Debug.e("ClassTest", "initClass");
		User user = (User) User.getCurrentUser();
		if (user != null) {
			ClassService.learncloudInitClass(user.getUserId(),
					new Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.optString("code");
								if (code == null) {
									ToastUtil.showLongToast("当前没有班级");
								} else {
									if (code.equals("0")) {
										loadData();
									} else {
										ToastUtil.showLongToast("当前没有班级");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showLongToast("当前没有班级");
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							ToastUtil.showLongToast("当前没有班级");

						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
							ToastUtil.showLongToast("当前没有班级");

						}

						@Override
						public void onFinished() {

						}
					});
		}
	}

	private void loadData() {

		// New lists on each call drop the classes and rows from earlier loads. This is also where
		// bestList and allList first stop being null.
		classInfoList = new ArrayList<ClassInfo>();
		bestList = new ArrayList<>();
		allList = new ArrayList<>();
		User user = (User) User.getCurrentUser();
		if (user != null && user.getUserId() != null) {
			ClassService.leancloudGetClassList(user.getUserId(),
					new Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							Debug.e("ClassTest", "leancloudGetClassList===" + result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.optString("code");
								if (code == null) {
									ToastUtil.showLongToast("获取班级失败");
								} else {
									if (code.equals("0")) {
										// 获取班级信息成功
										JSONArray data = jsonObject
												.optJSONArray("data");
										// A missing data array and an empty one give different
										// toasts; either way no class is loaded.
										if (data == null) {
											ToastUtil.showLongToast("获取班级失败");
										} else if (data.length() == 0) {
											ToastUtil.showLongToast("当前没有加入任何班级");
										} else {
											for (int i = 0; i < data.length(); i++) {
												// 获取class——obj
												JSONObject classObject = (JSONObject) data
														.get(i);
												// 添加班级信息
												classInfoList
														.add(new ClassInfo(""
																+ classObject
																		.optString("orderNo"),
																""
																		+ classObject
																				.optString("productId"),
																""
																		+ classObject
																				.optString("productName"),
																""
																		+ classObject
																				.optString("userProductId")));
											}
											// 班级列表变短时回到第一个班级
											if (showingClassIndex < 0
													|| showingClassIndex > classInfoList.size() - 1) {
												// Keeps the earlier choice while it is still in
												// range; e.g. index 2 with a list now holding two
												// classes falls back to 0.
												showingClassIndex = 0;
											}
											loadClassState(classInfoList
													.get(showingClassIndex));
										}

									} else {
										ToastUtil.showLongToast("获取班级失败");
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showLongToast("获取班级失败");
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							ToastUtil.showLongToast("获取班级失败");

						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
							ToastUtil.showLongToast("获取班级失败");

						}

						@Override
						public void onFinished() {

						}
					});
		}
	}

}
