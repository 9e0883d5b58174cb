/*
 * Runs the welcome screen that decides where the app goes after launch. Half a second after
 * creation it records install or update stats, asks the presenter for the bottom icon and requests
 * a welcome ad. For a stored user it also loads chat data in the background and sends a user with
 * incomplete profile data to the login and information screens. The ad path, a 2 s watchdog, the
 * ad's own auto-advance timer and the skip buttons all end in toMainActivity. That method first
 * lets toPjtInterrupt divert to the tty screen. On every resume, a clicked push notification
 * bypasses all of this and opens MainActivity directly.
 */
package com.selbetix.piaou.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.EMClient;
import com.tencent.android.tpush.XGPushManager;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.PjtRoleInfo;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.net.result.WelcomeAdsResult;
import com.selbetix.piaou.push.PushHandler;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.main.contract.WelcomeContract;
import com.selbetix.piaou.ui.main.presenter.WelcomePresenter;
import com.selbetix.piaou.utils.DateUtils;
import com.selbetix.piaou.utils.DeviceTool;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.BasePagerAdapter;
import com.selbetix.piaou.widget.listener.BaseOnPageChangeListener;

import retrofit2.Call;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity implements WelcomeContract.View {
	WelcomeContract.Presenter presenter;

	/**
	 * The view fields are set by WelcomeActivity_ViewBinding and nulled by its unbind, which is
	 * why delayed callbacks check adsImage and skipButton for null.
	 */
	View adsLayout;
	ImageView adsImage;
	View skipButton;

	View guideLayout;
	RadioGroup guideIndex;
	View guideSkipButton;
	View guideToMainButton;
	ViewPager guideViewPager;

	/**
	 * Kept so the 2 s watchdog can cancel the ad request if it is still pending.
	 */
	Call<WelcomeAdsResult> call;
	/**
	 * Set when the ad is clicked, so the ad's auto-advance timer does not open the main screen a
	 * second time.
	 */
	boolean isCancelAutoClickAdsSkipButton = false;
	/**
	 * Set by handleNotification, which runs in onResume before the 500 ms startup task fires, so
	 * that task then does nothing.
	 */
	boolean wasClickedNotification = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, hence before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// When the system only brings an existing task to the front, this instance closes instead
		// of replaying the welcome flow.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_welcome);
		presenter = new WelcomePresenter(this);
		Utils.postDelayed(mActivity, 500, new Runnable() {
			@Override
			public void run() {
				if (presenter == null) return;
				if (wasClickedNotification) return;
				statsInstallEvent();
				presenter.getBottomIcon();
				tryToShowAds();
				// Without a stored uid, chat loading and the user checks below are skipped; the ad
				// flow has already started.
				if (Utils.isEmpty(BaseApplication.uidStr())) return;
				// Chat data is loaded off the main thread, and only if EMClient reports an earlier
				// login; any failure is printed and ignored.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (EMClient.getInstance().isLoggedInBefore()) {
								EMClient.getInstance().chatManager().loadAllConversations();
								EMClient.getInstance().groupManager().loadAllGroups();
								EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

				// With no cached user, the profile is fetched from the server and stored. The
				// completeness check then runs on that fresh copy, and on a failed request nothing
				// else happens.
				if (UserInfoDbService.getCurrentUser() == null) {
					RestClient.userInfoApi().getUserInfo(BaseApplication.sid(), BaseApplication.uidStr()).enqueue(new PuCallback<GetUserInfoResult>() {
						@Override
						public void onSuccess(Response<GetUserInfoResult> response) {
							if(response.body()==null|| response.body().data==null)return;
							UserInfo userInfo = response.body().data.buildUserInfo();
							UserInfoDbService.insertUserInfo(userInfo);
							CommonPreferences.getInstance().setSyncContacts(false);
							// The login screen is started before the information screen, and then
							// this screen closes.
							if (!VerifyUtils.verifyUserInfoComplete(userInfo)) {
								ActivityLauncher.toLoginActivity(mActivity);
								ActivityLauncher.toPerfectInformationActivity(mActivity);
								onPageBack();
							}
						}

						@Override
						public void onFailure(String error) {
						}
					});
					return;
				} else {
					// For a cached user, the check runs on the stored profile immediately.
					if (!VerifyUtils.verifyUserInfoComplete()) {
						ActivityLauncher.toLoginActivity(mActivity);
						ActivityLauncher.toPerfectInformationActivity(mActivity);
						onPageBack();
						return;
					}

				}

			}
		});
		// Recorded at once on every creation, unlike the install stats, which wait for the delayed
		// task.
		stats(CommonStats.App启动);

	}

	/**
	 * A stored version code of -1 means none has been saved yet. A stored phone number then counts
	 * as an update, otherwise as an install, and the current code is saved. Example: stored 5,
	 * current 6 records an update and stores 6. Stored 6 and current 6, or stored 7 and current 6,
	 * record nothing. bootAnalysis runs in every case.
	 */
	private void statsInstallEvent() {
		int leastVersionCode = CommonPreferences.getInstance().getLeastVersionCode();
		int currentVersionCode = DeviceTool.getVersionCode(mActivity);
		if (leastVersionCode == -1) {
			if (Utils.isNotEmpty(UserPreferences.getInstance().getPhone())) {
				stats(CommonStats.App更新);
			} else {
				stats(CommonStats.App安装);
			}
			CommonPreferences.getInstance().setLeastVersionCode(currentVersionCode);
		} else if (leastVersionCode < currentVersionCode) {
			stats(CommonStats.App更新);
			CommonPreferences.getInstance().setLeastVersionCode(currentVersionCode);
		}
		presenter.bootAnalysis();
	}

	void clickSkipButton(View view) {
		toMainActivity(500);
	}

	/**
	 * Opens the main screen with no delay and counts one more guide view.
	 */
	void clickGuideSkipButton(View view) {
		stats(CommonStats.欢迎页_跳过);
		toMainActivity(-1);
		CommonPreferences.getInstance().guideCountPlus();
	}

	void clickGuideToMainButton(View view) {
		toMainActivity(500);
		CommonPreferences.getInstance().guideCountPlus();
		stats(CommonStats.欢迎页_立即体验);
	}

	/**
	 * A tty redirect ends the flow before any ad is requested.
	 */
	private void tryToShowAds() {
		if (toPjtInterrupt()) return;
		call = RestClient.commonApi().welcomeAds(BaseApplication.uid());
		call.enqueue(new PuCallback<WelcomeAdsResult>() {
			@Override
			public void onSuccess(Response<WelcomeAdsResult> response) {
				super.onSuccess(response);
				// A response without ad data moves straight on.
				if (response.body().data == null) {
					toMainActivity(-1);
					return;
				}
				// Stamps the result with the start of today before it is saved to preferences.
				response.body().lastGetTime = DateUtils.todayStartTime();
				CommonPreferences.getInstance().setAds(response.body());
				realShowAds(response.body());
			}

			@Override
			public void onFailure(String error) {
				toMainActivity(-1);
			}
		});

		// Watchdog: if realShowAds has not put a file path tag on the image within 2 s, the
		// pending request is cancelled and the main screen opens. An ad with an empty h5URL leaves
		// the tag empty, so this watchdog still moves on.
		Utils.postDelayed(mActivity, 2 * 1000, new Runnable() {
			@Override
			public void run() {
				try {
					if (adsImage == null || Utils.isEmpty((String) adsImage.getTag(R.id.tag_file_path))) {
						if (call != null) call.cancel();
						toMainActivity(-1);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void realShowAds(final WelcomeAdsResult data) {
		if (adsImage == null) return;
		adsImage.setTag(R.id.tag_file_path, data.data.boot.h5URL);
		// A tap only navigates when the ad has a link. It blocks the auto-advance timer and passes
		// the link to the main screen.
		adsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stats(CommonStats.欢迎页_广告);
				if (!TextUtils.isEmpty(data.data.boot.h5URL)) {
					isCancelAutoClickAdsSkipButton = true;
					ActivityLauncher.toMainActivity(mActivity, data.data.boot.h5URL, "");
					onPageBack();
				}
			}
		});
		ImageDisplayWrapper.displayAdvertisement(adsImage, Uri.parse(data.data.boot.imageURL), new RequestListener<Uri, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean b) {
				L.e("显示广告图片异常：--" + uri);
				toMainActivity(-1);
				// Returning false leaves the failure to Glide's normal handling of the target.
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable glideDrawable, Uri uri, Target<GlideDrawable> target, boolean b, boolean b1) {
				// Skips showing the ad if another path has already closed the screen.
				if (isFinishing()) return false;

				adsLayout.setVisibility(View.VISIBLE);
				// Auto-advance after the ad's delay, read as milliseconds and cast to long, unless
				// the view was unbound or the ad was clicked.
				skipButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (skipButton == null) return;
						if (isCancelAutoClickAdsSkipButton) return;
						toMainActivity(500);
					}
				}, (long) data.data.boot.delay);
				preload();
				return false;
			}
		});
	}

	/**
	 * A delay of -1 means navigate now; any other value schedules the same navigation on a Handler
	 * for the calling thread.
	 */
	void toMainActivity(long delay){
		if (isFinishing()) return;
		// The isFinishing() checks here and in the delayed task stop a second launch when several timers fire.
		if (delay==-1) {
			if (toPjtInterrupt()) return;
			ActivityLauncher.toMainActivity(mActivity);
			onPageBack();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mActivity != null && !isFinishing()) {
						if (toPjtInterrupt()) return;
						ActivityLauncher.toMainActivity(mActivity);
						onPageBack();
					}
				}
			}, delay);
			preload();
		}

	}



	/**
	 * Applies only to a logged-in user whose redirection preference equals "tty". With role info
	 * it opens that screen and reports true so callers stop. Without role info it resets the
	 * preference to "main", so later checks fall through.
	 */
	private boolean toPjtInterrupt() {
		if (!BaseApplication.loginSuccess()) return false;
		if (Utils.equals(CommonPreferences.getInstance().getWelcomeRedirection(), "tty")) {
			PjtRoleInfo pjtRoleInfo = UserPreferences.getInstance().getPjtRoleInfo();
			if (pjtRoleInfo != null) {
				ActivityLauncher.toTtyActivity(mActivity, pjtRoleInfo);
				onPageBack();
				return true;
			} else {
				CommonPreferences.getInstance().setWelcomeRedirection("main");
			}
		}
		return false;
	}

	@Override
	public void onPageBack() {
		finish();
		overridePendingTransition(0, 0);
	}




	/**
	 * Called on each delayed navigation and once the ad image is ready.
	 */
	private void preload(){
		CommonPreferences.getInstance().getTransactionAds();
		CommonPreferences.getInstance().getTransactions();
	}

	private void showGuide(){
		View[] guides = new View[5];
		guideViewPager.setAdapter(new BasePagerAdapter(guides));
		guideViewPager.addOnPageChangeListener(new BaseOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				guideIndex.setVisibility(View.VISIBLE);
				guideSkipButton.setVisibility(View.VISIBLE);
				guideToMainButton.setVisibility(View.GONE);
				// Pages 0 to 3 check the matching index button; the last page, 4, swaps the index
				// and skip button for the enter button.
				if(position==0) guideIndex.check(R.id.guide_index_0);
				else if(position==1) guideIndex.check(R.id.guide_index_1);
				else if(position==2) guideIndex.check(R.id.guide_index_2);
				else if(position==3) guideIndex.check(R.id.guide_index_3);
				else if(position==4) {
					guideIndex.setVisibility(View.GONE);
					guideSkipButton.setVisibility(View.GONE);
					guideToMainButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// The page listener is not called for the initial page, so index 0 is checked here.
		guideIndex.check(R.id.guide_index_0);
		guideLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Drops each guide ImageView's drawable and empties the adapter. Any error is printed, so
	 * screen teardown continues.
	 */
	private void clearGuideImage(){
		try {
			if (guideViewPager != null && guideViewPager.getAdapter() != null) {
				BasePagerAdapter adapter = (BasePagerAdapter) guideViewPager.getAdapter();
				for (View view : adapter.getViews()) {
					if (view != null && view instanceof ImageView) {
						((ImageView) view).setImageResource(0);
					}
				}
				adapter.setViews(new View[0]);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a full-size, center-cropped image view for one guide page.
	 */
	private ImageView geneImage(int resId) {
		ImageView imageView = new ImageView(mActivity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(resId);
		return imageView;
	}


	@Override
	public void onResume() {
		super.onResume();
		handleNotification();
	}

	/**
	 * A bundle is returned only when the launch came from a notification click. The flag set here
	 * stops the delayed startup work.
	 */
	public void handleNotification() {
		Bundle bundle = PushHandler.parseClickNotification(mActivity);
		if (bundle != null) {
			wasClickedNotification = true;
			Intent intent = new Intent(mActivity, MainActivity.class);
			intent.putExtras(bundle);
			// NEW_TASK with CLEAR_TOP reuses an existing MainActivity, clearing whatever sits
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			onPageBack();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the XGPushManager SDK after the base class handles it.
		XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onDestroy() {
		// Guide images are released before the base class tears down the activity.
		clearGuideImage();
		super.onDestroy();
	}

}
