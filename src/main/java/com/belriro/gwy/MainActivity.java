/*
 * Hosts the app's three-tab main screen (NewCourseFragment, ChannelFragment, MineFragment) and
 * does session housekeeping around it. onCreate builds the tabs, starts on index 1 and loads
 * support contacts into ConfigManager. Every onResume re-registers the category-update receiver,
 * refreshes the user token, checks connectivity and asks for storage permission. The token
 * response starts the VIP request and may post an exam-type change on EventBus, while type-6
 * EventBus events and the public switch methods change tabs. Back presses use a two-second Timer
 * window, and only a second press inside it finishes the activity.
 */
package com.belriro.gwy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.adapter.ChannelFragment;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.News;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.gwy.fragment.MineFragment;
import com.belriro.gwy.fragment.NewCourseFragment;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.MyFragmentTabHost;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends NewBaseActivity implements TabHost.OnTabChangeListener {

	private LayoutInflater layoutInflater;
	private MyFragmentTabHost mTabHost;

	/**
	 * Set by the first back press and cleared by a timer task two seconds later; while it is true,
	 * the next back press finishes the activity. It is written on the Timer thread and read on the
	 * UI thread.
	 */
	Boolean isExit = false;
	/**
	 * Set true by task when it runs, which tells onKeyDown to stop reusing task and schedule a
	 * one-off task instead.
	 */
	Boolean hasTask = false;
	/**
	 * One Timer serves every back-press reset, and its background thread runs the reset tasks.
	 */
	Timer tExit;
	TimerTask task;
	public boolean hasInitSchool = false;
	public boolean hasInitStore = false;
	
	/**
	 * fragmentArray, mImageViewArray and mTextviewArray are parallel: index i of each makes tab i,
	 * so all three must keep the same length and order. initView takes the count from
	 * fragmentArray alone.
	 */
	private Class fragmentArray[] = { NewCourseFragment.class,
			ChannelFragment.class, MineFragment.class};

	// 存放图片数组
	private int mImageViewArray[] = { R.drawable.selector_btn_course_main,
			R.drawable.selector_btn_news_main, R.drawable.selector_btn_my_main};

	// Tab选项卡的文字
	private String mTextviewArray[] = { "课程", "资讯", "我的"};

	/**
	 * Filled from the launching intent's init_tab extra when that extra is present; otherwise it
	 * stays empty.
	 */
	private String init_tab = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_main);
		ImmersionBar.with(this)
				.keyboardEnable(true)
				.navigationBarColor(R.color.line) //修改虚拟按键的背景颜色
				.statusBarDarkFont(false)
				.init();
		// Records in the application config that the main screen has been reached. commit writes
		// synchronously, and a failure is only printed, so startup continues.
		try {
			SharedPreferences.Editor editor = ExamApplication.getConfig().edit();
			editor.putBoolean("enter_app", true);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tExit = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				isExit = false;
				hasTask = true;
			}
		};
		// getExtras returns null when the intent carries no extras, so the null check must come
		// before the key lookup.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("init_tab")) {
			init_tab = extras.getString("init_tab");
		}
		initView();

		loadKefuContacts();

		//注册EventBus
		if (!EventBus.getDefault().isRegistered(this)) {//加上判断
			EventBus.getDefault().register(this);
		}
	}


	private void initView() {
		layoutInflater = LayoutInflater.from(this);

		mTabHost = findViewById(android.R.id.tabhost);
		// setup ties tab content to the main_layout container through the support fragment manager
		// and must run before any addTab call.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.main_layout);
		mTabHost.setOnTabChangedListener(this);
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// 给每个Tab按钮设置图标、文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		// Starts on index 1, the ChannelFragment tab labelled 资讯, not on the first tab.
		mTabHost.setCurrentTab(1);

	}

	private View getTabItemView(int index) {
		// Inflates a fresh indicator for each tab. The icon selector and the label both come from
		// the same array index.
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		ImageView imageView = view
				.findViewById(R.id.iv_home_image);
		imageView.setImageResource(mImageViewArray[index]);
		TextView textView = view.findViewById(R.id.iv_home_text);
		textView.setText(mTextviewArray[index]);
		return view;
	}


	private void loadKefuContacts() {
		HttpApiClient client = new HttpApiClient(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Fetched once per creation. On code 0, the kefu QQ and weixin ids and the teach weixin id
		// are stored. optString stores an empty string for a missing key, which overwrites the
		// earlier value, and other codes leave the stored contacts untouched.
		client.sendNormalRequest(Request.Method.GET, Urls.getSettingIndex(), params, new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
				if (result.getInt("code") == 0) {
					JSONObject kefu = data.optJSONObject("kefu");
					if (kefu != null) {
						ConfigManager.instance().setKefuQq(kefu.optString("qq"));
						ConfigManager.instance().setKefuWx(kefu.optString("weixin"));
					}
					JSONObject teach = data.optJSONObject("teach");
					if (teach != null) {
						ConfigManager.instance().setTeacherWx(teach.optString("weixin"));
					}

				}
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Only the initial press counts, so holding the key does not trigger exit. Example: a
			// press at t=0 sets isExit and schedules a reset for t=2s. A second press at t=1s
			// finishes the activity, while one at t=3s just shows the toast again.
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				// On the first use the shared task is scheduled; after it has run, hasTask is true
				// and the else branch is taken every time.
				if (!hasTask) {
					tExit.schedule(task, 2000);
				} else {
					// The task has run once and cannot be scheduled again, so a new one clears isExit.
					tExit.schedule(new TimerTask() {
						@Override
						public void run() {
							isExit = false;
						}
					}, 2000);
				}

			} else {
				setResult(RESULT_OK);
				finish();
			}
			return false;
		}
		// Other keys also return false, and super.onKeyDown is never called from this method.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registered on every resume and unregistered in onPause, so the receiver fires only while
		// this screen is in the foreground.
		registerReceiver(newsCatUpdateReceiver, new IntentFilter(
				"com.belriro.exam.receiver.news_update_cat"));

		// All three calls run again on each resume, so returning to this screen repeats the token
		// request, the offline dialog and the permission request.
		getUserToken();
		checkInterNet();
		//动态权限申请
		changePermission();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume registers it again.
		unregisterReceiver(newsCatUpdateReceiver);
	}


	private void changePermission() {

		// Request code 126 is the value onFailed checks before showing the storage toast.
		AndPermission.with(this)
				.requestCode(126)
				.permission(PermissionsSetUtils.PERMISSIONS_STORAGE)
				.rationale(rationaleListener)
				.callback(listener)
				.start();
	}

	/**
	 * 监听Rationale结果
	 */
	private RationaleListener rationaleListener = new RationaleListener() {
		@Override
		public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
			DialogUtils.showSubmitDialog(MainActivity.this, "温馨提示", "请您同意授权，否则功能无法正常使用！", "取消",
					"同意", new MyOnCallBackListener() {
						@Override
						public void onSubmit(String value) {
							// Only a callback value of "2" resumes the request; any other value
							// leaves the rationale neither resumed nor cancelled.
							if ("2".equals(value)) {
								rationale.resume();
							}
						}
					});
		}
	};

	/**
	 * 权限申请监听
	 */
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// 权限申请失败回调。
				if (requestCode == 126) {
					ToastUtil.showToast(MainActivity.this, "没有存储权限某些功能受限");
				}

		}
	};

	/**
	 * From API 23 on, opens the system write-settings screen for this package when the permission
	 * is missing. Request code 200 routes the result back to onActivityResult.
	 */
	private void checkWriteSettings() {// 修改系统设置权限
		if (Build.VERSION.SDK_INT >= 23) {
			if (!Settings.System.canWrite(getApplicationContext())) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				Uri uri = Uri.parse("package:" + getPackageName());
				intent.setData(uri);
				startActivityForResult(intent, 200);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-checks when the settings screen returns, so it opens again for as long as the
		// permission is still not granted.
		if (requestCode == 200) {
			checkWriteSettings();
		}
	}

	/**
	 * 检查网络是否连接
	 */
	private void checkInterNet() {
		// The dialog appears only when offline. Its confirm button opens MyDownloadActivity, and
		// its cancel button does nothing.
		if (!isNetworkAvailable(this)) {
			LikeIosDialog mDialog = new LikeIosDialog(this, "网络未连接，去看看离线内容吧！", true);
			mDialog.setCertainButtonText("看离线");
			mDialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {

				@Override
				public void onCertainButtonClick() {
					SysUtils.startAct(MainActivity.this, new MyDownloadActivity());
				}

				@Override
				public void onCancleButtonClick() {

				}
			});
			mDialog.show();
		}
	}

	/**
	 * Returns true only when the connectivity service exists, an active network is reported, and
	 * that network is both connected and in state CONNECTED. Any null along the way yields false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = null;
		NetworkInfo curNetworkInfo = null;
		boolean isAvailable = false;
		connectivityManager = (ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			curNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (curNetworkInfo != null) {
				if (curNetworkInfo.isConnected()) {
					if (curNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
						isAvailable = true;
					}
				}
			}
		}
		return isAvailable;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onPause has normally already unregistered the receiver, and a second unregister throws
		// IllegalArgumentException, which the empty catch swallows.
		try {
			unregisterReceiver(newsCatUpdateReceiver);
		} catch (Exception e) {
		}

	}




	private String current_tab = "";



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Menu ids are handled only when current_tab is "school" (list opens SchoolActivity) or
		// "store" (list opens StoreActivity, cart opens CartActivity). Everything else falls
		// through to super.
		if (current_tab.equals("school")) {
			if (id == R.id.menu_list) {
				SysUtils.startAct(this, new SchoolActivity());
				return true;
			}
		} else if (current_tab.equals("store")) {
			if (id == R.id.menu_list) {
				SysUtils.startAct(this, new StoreActivity());
				return true;
			}
			if (id == R.id.menu_cart) {
				SysUtils.startAct(this, new CartActivity());
				return true;
			}
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * The switch methods select indices 0, 2 and 1, which hold NewCourseFragment, MineFragment and
	 * ChannelFragment in that order.
	 */
	public void switchTiku() {
		mTabHost.setCurrentTab(0);
	}

	public void switchBook() {
		mTabHost.setCurrentTab(2);
	}

	public void switchCourse() {
		mTabHost.setCurrentTab(1);
	}

	/**
	 * Any broadcast with the news_update_cat action passes this activity to SysUtils.recreate.
	 */
	private BroadcastReceiver newsCatUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			SysUtils.recreate(MainActivity.this);
		}
	};


	public void loadAd() {
		// An empty user ID means no request is sent at all.
		if (TextUtils.isEmpty(ConfigManager.instance().getUserID()))
			return;
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> inputParams = new HashMap<String, Object>();
		inputParams.put("type", "launch");
		inputParams.put("uid", ConfigManager.instance().getUserID());

		client.sendNormalRequest("setting/head", inputParams, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject result, JSONObject data)
					throws JSONException {
				if (result.getInt("code") == 0) {
					if (data.optInt("status") == 1) {
						int version = data.optInt("version");
						// A new version always shows the dialog and records today's date. Example:
						// stored version 3, server version 4: the dialog shows, the date is set to
						// today and the version becomes 4. Later that day, version 4 finds the
						// stored date equal and shows nothing. The next day the date differs, so
						// it shows once more and updates the date.
						if (version != ConfigManager.instance().getBannerVersion()) {
							String times = "";
							@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
							times = format.format(new Date()).toString();
							ConfigManager.instance().setSystemTime(times);
							final News mNews = new News(data.optInt("targetId"), data.optInt("target"), 0,data.optString("title"), data.optString("linkUrl"),
									data.optString("rectangle_images"), "", "");
							DialogUtils.showLaunchDialog(MainActivity.this, mNews.getPic_url(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SysUtils.newsClick(MainActivity.this, mNews);
								}
							});

						} else {
							//判断今天是否已显示
							@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
							String times = format.format(new Date()).toString();
							// Returning here skips setBannerVersion, but this branch only runs
							// when the version already equals the stored one.
							if (ConfigManager.instance().getSystemTime().equals(times)) {
								return;
							} else {
								String times1 = "";
								@SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
								times1 = format1.format(new Date()).toString();
								ConfigManager.instance().setSystemTime(times1);
								final News mNews = new News(data.optInt("targetId"), data.optInt("target"), 0,data.optString("title"), data.optString("linkUrl"),
										data.optString("rectangle_images"), "", "");
								DialogUtils.showLaunchDialog(MainActivity.this, mNews.getPic_url(), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										SysUtils.newsClick(MainActivity.this, mNews);
									}
								});
							}
						}

						// Stored after either branch has shown the dialog, so the next response
						// with the same version goes through the date check.
						ConfigManager.instance().setBannerVersion(version);
					}
				}
			}
		});
	}

	@Override
	public void onTabChanged(String tabId) {

	}

	/**
	 * 获取用户token
	 */
	private void getUserToken() {
		MobileApiClient client = new MobileApiClient(getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		client.sendNormalRequest("user/token", params, new MobileApiListener() {

			@Override
			public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
				if (result.getInt("code") == 0) {
					// getString throws JSONException out of handleResponse when token is absent.
					// An empty token logs the user out and skips everything below.
					if (data.getString("token").isEmpty()) {
						LoginUtils.logout(getApplicationContext(), 0);
					} else {
						getUserVipRequest();
						JSONObject user = data.optJSONObject("user");
						if (user != null) {
							ConfigManager.instance().saveUser(user);
							// The old exam type is read before setExamType overwrites it, so a
							// type-4 EventBusInfo with the new value is posted only when the value
							// changed.
							String examTypeOld = ConfigManager.instance().getExamType();
							String examType = user.optString("menu");

							if (!examTypeOld.equals(examType)) {
								EventBus.getDefault().post(new EventBusInfo(4, examType));
							}
							ConfigManager.instance().setExamType(examType);
						}
						if (user != null) {
							ExamApplication.putString("login_username", user.optString("mobile"));
						}

						//简历信息
						try {
							// Each invite field is saved only when non-empty, so an empty value
							// keeps what was stored before. Failures here are printed and do not
							// stop the learn-area check.
							JSONObject resume = data.optJSONObject("invite");
							if (resume != null) {
								String resume_url = resume.optString("resume");
								if (!TextUtils.isEmpty(resume_url)) {
									SharedPreferencesUtils.getInstance(getBaseContext()).set("resume",  resume_url);
								}
								String resume_title= resume.optString("title");
								if (!TextUtils.isEmpty(resume_title)) {
									SharedPreferencesUtils.getInstance(getBaseContext()).set("resume_title",  resume_title);
								}
								String resume_url2= resume.optString("url");
								if (!TextUtils.isEmpty(resume_url2)) {
									SharedPreferencesUtils.getInstance(getBaseContext()).set("resume_url",  resume_url2);
								}
								String resume_icon= resume.optString("icon");
								if (!TextUtils.isEmpty(resume_icon)) {
									SharedPreferencesUtils.getInstance(getBaseContext()).set("resume_icon",  resume_icon);
								}
							}
						}catch (Exception e){
							e.printStackTrace();
						}

						// A learn area id of "0" opens ExamTypeActivity through an intent built on
						// the application context and flagged NEW_TASK.
						if("0".equals(ConfigManager.instance().getLearnAreaId())){
							Intent examTypeIntent = new Intent(getApplicationContext(),ExamTypeActivity.class);
							examTypeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							MainActivity.this.startActivity(examTypeIntent);
						}
					}

				}
			}
		});
	}


	@Subscribe(threadMode = ThreadMode.MAIN)  //此注解的方法为EventBus执行的主方法 、
	public void updateEventBus(final EventBusInfo event) {
		// Only type 6 is handled: after a 500 ms delay posted on the tab host, the tab at index 2
		// (MineFragment) is selected.
		if(event.getType()==6){
			mTabHost.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTabHost.setCurrentTab(2);
				}
			}, 500);

		}

	}


	/**
	 * 用户会员信息
	 */
	private void getUserVipRequest() {
		Map<String, String> info = new HashMap<String, String>();

		HttpApiClient client = new HttpApiClient(this);
		Map<String, Object> inputParams = new HashMap<String, Object>();

		client.sendNormalRequest(Request.Method.POST, Urls.getUserVipUrl(), inputParams, new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
				// hideLoading runs for every response. On code 0 with an info object, is_vip and
				// free_view_num are stored, and optInt gives 0 for a missing key.
				hideLoading();
				if (result.optInt("code") == 0) {
					if (data != null) {
						JSONObject jsonObject = data.optJSONObject("info");
						if (jsonObject != null) {
							ConfigManager.instance().setVip(jsonObject.optInt("is_vip"));
							ConfigManager.instance().setFreeViewNum(jsonObject.optInt("free_view_num"));
						}
					}
				}
			}
		});
	}

}
