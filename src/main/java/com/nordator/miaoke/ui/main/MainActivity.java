/*
 * Runs the app's main screen, where five bottom menu items switch among five fragments that share
 * one container. Each fragment is created on its first selection and is only hidden or shown after
 * that. During setup the activity registers for EventBus messages, attaches itself as the
 * reverse-geocode listener and starts a user-info request. That result binds push, can open the
 * profile screen and can submit a pending avatar. When App.inForeground is set, onStart asks for
 * location permission, and each location fix is saved with Hawk and reverse-geocoded into the
 * address that getRegeocodeAddress returns.
 */
package com.nordator.miaoke.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.discover.item.ProfileEditPresenter;
import com.nordator.miaoke.discover.item.UserInfoPresenter;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.push.PullService;
import com.nordator.miaoke.push.PushManager;
import com.nordator.miaoke.push.UpdateManager;
import com.nordator.miaoke.ui.main.fragments.DynamicInMainFragment;
import com.nordator.miaoke.ui.main.fragments.MineFragment;
import com.nordator.miaoke.ui.main.fragments.NewIndexFragment;
import com.nordator.miaoke.ui.main.fragments.NewVillageFragment3;
import com.nordator.miaoke.ui.main.fragments.TwoAndSixHomeFragment;
import com.nordator.miaoke.ui.register.ChangeUserInfoActivity;
import com.nordator.miaoke.widgets.pointer.DuPointer2;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.ActivityStackManager;
import com.nordator.miaokecore.utils.TipManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends AbsActivity implements GeocodeSearch.OnGeocodeSearchListener {
	private View contentView2 = null;
	/**
	 * Assigned in initData to the newest activity, and static so that other classes can reach this
	 * screen.
	 */
	public static MainActivity instance;
	/**
	 * Created once in loadUserInfo and reused, so later calls only start a new request.
	 */
	private CommentActionListener userInfoLoader = null;
	/**
	 * Read from the launching intent's INTENT_AVATAR_TO_UPDATE extra; when it is not empty it is
	 * written into the loaded user and submitted.
	 */
	private String avatarToUpdate = null;
	private ProfileEditPresenter avatarUpdater = null;
	/**
	 * Counts failed avatar submissions for the retry limit in loadUserInfo; nothing shown here
	 * resets it.
	 */
	private int avatarRetryCount = 0;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always only shows the toast.
	 */
	private long lastBackPressTime;
	/**
	 * Static so that the static hideDynamicPointer and onEvent can reach the badge; both badges
	 * are assigned in initData.
	 */
	public static DuPointer2 pointerDynamic;
	public static DuPointer2 pointerInbox;
	private LinearLayout mainMenu;
	private LinearLayout nearbyMenu;
	private LinearLayout attentionMenu;
	private LinearLayout countryMenu;
	private LinearLayout mineMenu;
	private int currentTab = -1;// 当前选中的标签项
	private TwoAndSixHomeFragment homeFragment;// 首页
	private NewIndexFragment nearbyFragment;// 周边项目
	private DynamicInMainFragment dynamicFragment;// 动态
	private NewVillageFragment3 villageFragment;// 美丽乡村
	private MineFragment mineFragment;// 我的
	private FrameLayout fragmentContainer;
	private GeocodeSearch geocodeSearch;
	/**
	 * Every branch sets isShow true on the chosen fragment and false on the others among home,
	 * nearby, dynamic and village that exist, then shows its tab index and highlights its menu;
	 * the mine branch sets all four false. Tab indices are main 0, nearby 1, village 2, dynamic 3
	 * and mine 4.
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@SuppressLint("NonConstantResourceId")
		@Override
		public void onClick(View v) {
			//主页
			switch (v.getId()) {
				case R.id.ll_menu_main:
					int tab = 0;
					if (homeFragment != null) {
						homeFragment.isShow(true);
					}
					if (nearbyFragment != null) {
						nearbyFragment.isShow(false);
					}
					if (villageFragment != null) {
						villageFragment.isShow(false);
					}
					if (dynamicFragment != null) {
						dynamicFragment.isShow(false);
					}
					showFragment(tab);
					selectMenu(mainMenu);
					break;
				//周边项目
				case R.id.ll_menu_nearby:
				{
					int tab1 = 1;
					if (homeFragment != null) {
						homeFragment.isShow(false);
					}
					if (nearbyFragment != null) {
						nearbyFragment.isShow(true);
					}
					if (dynamicFragment != null) {
						dynamicFragment.isShow(false);
					}
					if (villageFragment != null) {
						villageFragment.isShow(false);
					}
					showFragment(tab1);
					selectMenu(nearbyMenu);
					break;
				}
				//动态
				case R.id.ll_menu_attention:
				{
					// The attention menu opens tab 3, the dynamic fragment, even though it sits
					// before the country menu.
					int tab1 = 3;
					if (homeFragment != null) {
						homeFragment.isShow(false);
					}
					if (nearbyFragment != null) {
						nearbyFragment.isShow(false);
					}
					if (dynamicFragment != null) {
						dynamicFragment.isShow(true);
					}
					if (villageFragment != null) {
						villageFragment.isShow(false);
					}
					showFragment(tab1);
					selectMenu(attentionMenu);
					break;
				}
				//美丽乡村
				case R.id.ll_menu_country:
				{
					// The country menu opens tab 2, the village fragment.
					int tab1 = 2;
					if (homeFragment != null) {
						homeFragment.isShow(false);
					}
					if (nearbyFragment != null) {
						nearbyFragment.isShow(false);
					}
					if (dynamicFragment != null) {
						dynamicFragment.isShow(false);
					}
					if (villageFragment != null) {
						villageFragment.isShow(true);
					}
					showFragment(tab1);
					selectMenu(countryMenu);
					break;
				}
				case R.id.ll_menu_mine:
					int tab2 = 4;
					if (homeFragment != null) {
						homeFragment.isShow(false);
					}
					if (nearbyFragment != null) {
						nearbyFragment.isShow(false);
					}
					if (dynamicFragment != null) {
						dynamicFragment.isShow(false);
					}
					if (villageFragment != null) {
						villageFragment.isShow(false);
					}
					showFragment(tab2);

					selectMenu(mineMenu);
					break;
			}
		}
	};

	// 开启定位
	protected LocationHelper locationHelper = null;
	protected double latitude = 0;
	protected double longitude = 0;
	private RegeocodeAddress regeocodeAddress = null;

	/**
	 * Asks for an asynchronous reverse geocode within 500 meters of the point, and the answer
	 * arrives in onRegeocodeSearched. geocodeSearch must exist first, and initData creates it.
	 */
	private void requestAddress(double latitude, double longitude) {
		LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500f, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * Sets a badge from a count: event 987 drives the inbox badge and 989 the dynamic badge, and a
	 * count above zero shows the badge while zero or less hides it. Data that is not an Integer,
	 * other event codes and a badge that is still null change nothing.
	 */
	private void onEvent(int event, Object data) {
		if (data instanceof Integer) {
			int num = (Integer) data;
			if (event == 987) {

				if (pointerInbox != null) {
					if (num > 0) {
						pointerInbox.setVisibility(View.VISIBLE);
					} else {
						pointerInbox.setVisibility(View.GONE);
					}
				}
			} else if (event == 989) {
				if (pointerDynamic != null) {
					if (num > 0) {
						pointerDynamic.setVisibility(View.VISIBLE);
					} else {
						pointerDynamic.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Needs pointerDynamic, which initData assigns.
	 */
	public static void hideDynamicPointer() {
		pointerDynamic.setVisibility(View.GONE);
	}
	/**
	 * 隐藏所有的Fragment视图
	 */
	@SuppressLint("CommitTransaction")
	@SuppressWarnings("all")
	private void hideAllFragments(FragmentTransaction transaction) {
		// 初始化的时候有可能为空
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (nearbyFragment != null) {
			transaction.hide(nearbyFragment);
		}
		if (dynamicFragment != null) {
			transaction.hide(dynamicFragment);
		}
		if (villageFragment != null) {
			transaction.hide(villageFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
	}

	/**
	 * The five menu fields must be looked up before selectMenu runs because it touches all of
	 * them; the screen then opens on tab 0 with the main menu selected.
	 */
	private void initMenu() {
		mainMenu = (LinearLayout) findViewById(R.id.ll_menu_main);
		nearbyMenu = (LinearLayout) findViewById(R.id.ll_menu_nearby);
		attentionMenu = (LinearLayout) findViewById(R.id.ll_menu_attention);
		countryMenu = (LinearLayout) findViewById(R.id.ll_menu_country);
		mineMenu = (LinearLayout) findViewById(R.id.ll_menu_mine);
		mainMenu.setOnClickListener(menuClickListener);
		nearbyMenu.setOnClickListener(menuClickListener);
		attentionMenu.setOnClickListener(menuClickListener);
		countryMenu.setOnClickListener(menuClickListener);
		mineMenu.setOnClickListener(menuClickListener);
		showFragment(0);
		selectMenu(mainMenu);
	}

	/**
	 * Builds the presenter on the first call only, then starts a request. The result binds the
	 * push account to the user id, opens ChangeUserInfoActivity with the user when cer_status
	 * equals 100 and, if an avatar is pending, puts it into the user and submits the profile.
	 */
	private void loadUserInfo() {
		if (userInfoLoader == null) {
			userInfoLoader = new UserInfoPresenter() {
				@Override
				public void onResult( ValueHolder holder) {
					UserEntity user = (UserEntity) holder.get();
					// 绑定推送
					PushManager.getInstance().bindAccount(activity, user.getUserid());

					if (user.getCer_status() == 100) {
						Intent intent = new Intent(activity, ChangeUserInfoActivity.class);
						intent.putExtra("user", user);
						startActivity(intent);
					}

					// 再次更新头像
					if (!TextUtils.isEmpty(avatarToUpdate)) {
						user.setAvatar(avatarToUpdate);
						// The birthday is passed through DateUtils.formatIsoDate with the pattern
						// yyyy-MM-dd before the profile is submitted.
						user.setBirthday(DateUtils.formatIsoDate("yyyy-MM-dd", user.getBirthday()));
						if (avatarUpdater == null) {
							// 内部类，也要注意持有的是否有循环引用的问题
							avatarUpdater = new ProfileEditPresenter() {
								@Override
								public void onResult(ValueHolder holder) {
									Boolean success = (Boolean) holder.get();
									if (success == null || !success) {
										// A null or false result resubmits while the counter is
										// below 5. Counts 0 through 4 pass and 5 stops, so at most
										// five retries follow the first attempt.
										if (avatarRetryCount++ < 5) {
											avatarUpdater.onUserSelected(activity, user);
										}
									}
								}
							};
						}
						// This is the first submission; retries come only from the result callback
						// above.
						avatarUpdater.onUserSelected(activity, user);
					}
				}
			};
		}
		userInfoLoader.onCommentClick(activity);
	}

	/**
	 * All existing fragments are hidden in the same transaction, then the chosen one is added to
	 * fl_container on first use or shown again, and one commit applies it all. A tab outside 0–4
	 * leaves every fragment hidden. Opening tab 3 hides the dynamic badge, and opening tab 4 hides
	 * the inbox badge.
	 */
	private void showFragment(int tab) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		hideAllFragments(transaction);
		switch (tab) {
			case 0:
				if (homeFragment == null) {
					// 如果没有new一个出来，否则直接拿出来
					homeFragment = new TwoAndSixHomeFragment();
					transaction.add(R.id.fl_container, homeFragment);
				} else {
					// 开启一个已经有的Fragment
					transaction.show(homeFragment);
				}
				break;
			// 周边项目，
			case 1:
				if (nearbyFragment == null) {
					nearbyFragment = new NewIndexFragment();
					transaction.add(R.id.fl_container, nearbyFragment);
				} else {
					transaction.show(nearbyFragment);
				}
				break;
			case 2:
				if (villageFragment == null) {
					villageFragment = new NewVillageFragment3();
					transaction.add(R.id.fl_container, villageFragment);
				} else {
					transaction.show(villageFragment);
				}
				break;
			case 3:
				if (dynamicFragment == null) {
					dynamicFragment = new DynamicInMainFragment();
					transaction.add(R.id.fl_container, dynamicFragment);
				} else {
					transaction.show(dynamicFragment);
				}
				if (tab == 3) {
					if (pointerDynamic != null) {
						pointerDynamic.setVisibility(View.GONE);
					}
				}
				break;
			case 4:
				if (mineFragment == null) {
					mineFragment = new MineFragment();
					transaction.add(R.id.fl_container, mineFragment);
				} else {
					transaction.show(mineFragment);
				}
				if (tab == 4) {
					if (pointerInbox != null) {
						pointerInbox.setVisibility(View.GONE);
					}
				}
				break;
		}

		transaction.commit();
	}

	/**
	 * Clears all five menus before selecting one, so exactly one stays selected; the argument
	 * should be one of the fields set in initMenu.
	 */
	private void selectMenu(LinearLayout menu) {
		mainMenu.setSelected(false);
		nearbyMenu.setSelected(false);
		attentionMenu.setSelected(false);
		countryMenu.setSelected(false);
		mineMenu.setSelected(false);
		menu.setSelected(true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}


	@Override
	protected Toolbar createToolbar(ViewGroup container) {
		return null;
	}



	/**
	 * The geocoder gets its listener before any location fix can call requestAddress. The badges
	 * are found before initMenu shows tab 0, and the user info is requested after the menu is
	 * ready.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		// 高德地图逆地址解析
		geocodeSearch = new GeocodeSearch(activity);
		geocodeSearch.setOnGeocodeSearchListener(this);
		instance = this;
		avatarToUpdate = getIntent().getStringExtra("INTENT_AVATAR_TO_UPDATE");
		pointerDynamic = (DuPointer2) findViewById(R.id.dp_has_new_dynamic);
		pointerInbox = (DuPointer2) findViewById(R.id.dp_has_new_inbox);

		fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);
		initMenu();
		ActivityStackManager.getInstance().addActivity(this);
		// 每次进来都自动加载用户信息
		loadUserInfo();
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A second press within 2000 ms of the toast finishes the activity and ends the process. For
	 * example, presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms each only
	 * show the toast.
	 */
	@Override
	public void onBackPressed() {
		long time = System.currentTimeMillis();
		if (time - lastBackPressTime > 2000) {
			Toast.makeText(this, "再按一次退出青禾", Toast.LENGTH_SHORT).show();
			lastBackPressTime = time;
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Clearing the saved fragment state before super.onCreate stops the support library from
	 * restoring fragments that the fields here would not point to. PullService starts here and is
	 * stopped in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复系统保存的Fragment状态
		if (savedInstanceState != null) {
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);

		startService(new Intent(activity, PullService.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopService(new Intent(activity, PullService.class));
		// Matches the register call in initData.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 接收到消息
	 *  event 事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveEvent(EventMessage event) {

		// Handles only the GO_TOWN code and switches to the village tab like the country menu. The
		// event data, cast to String, goes to getUri only when the village fragment already
		// exists; before the first visit it is dropped.
		if ("GO_TOWN".equals(event.code)) {
			int villageTab = 2;
			if (homeFragment != null) {
				homeFragment.isShow(false);
			}
			if (nearbyFragment != null) {
				nearbyFragment.isShow(false);
			}
			if (dynamicFragment != null) {
				dynamicFragment.isShow(false);
			}
			if (villageFragment != null) {
				villageFragment.isShow(true);
				villageFragment.getUri((String) event.getData());
			}
			showFragment(villageTab);

			selectMenu(countryMenu);
		}
	}

	/**
	 * 根据坐标地址，获取描述
	 *
	 */

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

		// A null result or address is ignored, so the previously stored regeocodeAddress stays.
		if (result == null || result.getRegeocodeAddress() == null) {
			return;
		}
		regeocodeAddress = result.getRegeocodeAddress();

		// The village fragment is told through hasChageCity only when it exists and isShow reports
		// true.
		if (villageFragment != null && villageFragment.isShow()) {
			if (villageFragment.getTown() != null) {
				villageFragment.hasChageCity();
			} else {
				villageFragment.hasChageCity();
			}
		}
	}


	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is cleared before the check, so later onStart calls skip the permission request
		// until other code sets it again.
		if (App.inForeground) {
			App.inForeground = false;
			checkPermissions();

		}
	}

	/**
	 * Creates the location presenter once and starts it on each call. Each non-null fix updates
	 * latitude and longitude, saves them under mLocLatitude and mLocLongitude in Hawk and starts
	 * reverse geocoding.
	 */
	protected void startLocation() {
		if (locationHelper == null) {
			locationHelper = new LocationPresenter(activity, true, true, null) {
				@Override
				public void onResult( ValueHolder holder) {
					LocationHelper.LocationInfo locationInfo = (LocationHelper.LocationInfo) holder.get();
					if (locationInfo != null) {
						MainActivity.this.latitude = locationInfo.latitude;
						MainActivity.this.longitude = locationInfo.longitude;
						Hawk.put("mLocLatitude", MainActivity.this.latitude);
						Hawk.put("mLocLongitude", locationInfo.longitude);

						// 获取到经纬度之后，全在这里
						requestAddress(MainActivity.this.latitude, MainActivity.this.longitude);
					}
				}

			};
		}
		locationHelper.startLocation();
	}

	private CenterScalePopup centerPopup;

	/**
	 * Asks for coarse and fine location at runtime, and a grant starts location. Grant and denial
	 * both run the update check once while App.inBackground is set, then clear it.
	 */
	public void checkPermissions() {
		TipManager.getInstance().setTip("即可查看周边项目");
		AndPermission.with(activity).runtime().permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
				.rationale(new PermissionRationaleHandler())
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> list) {
						Log.e("AndPermission", "onGranted");
						startLocation();

						// 在这里检查更新
						if (App.inBackground) {
							UpdateManager.getInstance().checkUpdateManually(false);
							App.inBackground = false;
						}
					}

				}).onDenied(new Action<List<String>>() {
			@Override
			public void onAction(List<String> list) {

				Log.e("AndPermission", "onDenied");

				// 当没有权限的时候，直接检查更新
				if (App.inBackground) {
					UpdateManager.getInstance().checkUpdateManually(false);
					App.inBackground = false;
				}
				// After a denial, the coordinates saved by earlier fixes are read back from Hawk,
				// with 0.0 when no value was stored.
				latitude = Hawk.get("mLocLatitude", 0.0d);
				longitude = Hawk.get("mLocLongitude", 0.0d);
				if (latitude != 0 && longitude != 0) {
				}
				//判断权限是否被永久拒绝
				if (AndPermission.hasAlwaysDeniedPermission(activity, list)) {
					Log.e("AndPermission", "onDenied2");
					// The popup field is set before any click, so the listener can dismiss it:
					// cancel only dismisses, and confirm opens the permission settings and then
					// dismisses.
					centerPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否",
							new CenterScalePopup.OnButtonClickListener() {
								@Override
								public void onButtonClick(View v) {
									switch (v.getId()) {
										case R.id.tv_cancel:
											centerPopup.dismiss();
											break;
										case R.id.tv_sure:
											PermissionSettings setting = new PermissionSettings(activity);
											setting.open();
											centerPopup.dismiss();
											break;
									}
								}
							});
					centerPopup.showPopupWindow();
				}
			}
		}).start();

	}




}
