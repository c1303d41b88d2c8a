/*
 * Builds the home screen: a row of top-level category tags, a tab strip over a pager of
 * per-category pages, and VIP, draft-box and order shortcuts. onCreateView binds the views, wires
 * the click handlers and starts the video-count and user-detail requests. onActivityCreated then
 * either shows the error layout when offline or fires three category requests, whose callbacks
 * fill the tags, the second-level title list and the pager. Those callbacks share mutable fields
 * and the loading and error layouts, so what the screen shows depends on the order in which
 * responses arrive.
 */
package com.iflytek.mea.vbgvideo.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.activity.DraftBoxActvitiy;
import com.iflytek.mea.vbgvideo.activity.MyOrderActivity;
import com.iflytek.mea.vbgvideo.activity.ShowBigFragmentActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.bean.BigMakerItem;
import com.iflytek.mea.vbgvideo.bean.CountBean;
import com.iflytek.mea.vbgvideo.bean.LoginResponse;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.callback.TaskCallback;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.db.UserManager;
import com.iflytek.mea.vbgvideo.http.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.util.task.BackgroundTask;
import com.iflytek.wsagvideo.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeFragment extends Fragment {
	private static final String TAG = HomeFragment.class.getSimpleName();

	private float density;
	private TextView personTagText, enterpriseTagText, openVipText;
	private LinearLayout tagLayout, titleLayout;

	/**
	 * Scene number appended to AppConfig.categoriesUrl for the pager's category request, and
	 * passed to each page as "scene".
	 */
	private int sceneType = 3;
	private int defaultBannerIndex = 4;

	private TabLayout homeTabLayout, pagerTabLayout;

	private ViewPager viewPager;
	private List<Fragment> fragments;
	private LinearLayout tabContainer;

	private RelativeLayout netErrorLayout;
	private TextView netErrorRetryText;
	private RelativeLayout loadingLayout;
	private ImageView loadingImage;

	private TextView[] tagViews;
	/**
	 * Holds the category list from the latest parsed response of either the sceneType request or
	 * the scene "1" second-level request, since both callbacks assign it.
	 */
	private List<BigMakerItem.ResultBean.CategoryDtosBean> categoryDtos;
	private View rootView;

	/**
	 * Tab titles and ids are appended in parallel by loadBigMakerCategories, so index i of
	 * categoryIds is the id for the page titled categoryTitles.get(i).
	 */
	private ArrayList<String> categoryTitles = new ArrayList<String>();
	private ArrayList<String> categoryIds = new ArrayList<>();

	private int selectedIndex = 0;
	private int defaultTabIndex = 1;

	private ImageView draftBoxImage, orderImage, vipImage, videoCountBadge;

	/**
	 * VIP id and validity window in epoch milliseconds, copied from the user-detail response; a
	 * null vipId marks a user who never opened VIP.
	 */
	private String vipId;
	private long vipStartTime;
	private long vipEndTime;
	/**
	 * Second-level titles collected from the scene "1" request; every page is given this list
	 * under "secondCatagoryTitles".
	 */
	private ArrayList<String> secondCategoryTitles = new ArrayList<>();
	private View personDivider, enterpriseDivider;

	/**
	 * Callers must pass a non-empty list, because index 0 is read without a check;
	 * loadTopCategories checks the size first. Entries past index 1 get no view, and each tag
	 * click checks the network when it happens, not at setup.
	 */
	private void initTags(List<BigMakerItem.ResultBean.CategoryDtosBean> categoryDtos) {
		Log.d(TAG, "initTag: ");
		// Entries 0 and 1 fill the two fixed tag views. With a single entry the enterprise tag
		// and its divider stay hidden.
		tagViews = new TextView[categoryDtos.size()];
		// Both dividers are reset to visible first, so a later call with two or more entries
		// restores the divider that a one-entry call hid.
		personDivider.setVisibility(View.VISIBLE);
		enterpriseDivider.setVisibility(View.VISIBLE);
		personTagText.setText(categoryDtos.get(0).getName());
		if (categoryDtos.size() > 1) {
			enterpriseTagText.setText(categoryDtos.get(1).getName());
		} else {
			enterpriseDivider.setVisibility(View.INVISIBLE);
			enterpriseTagText.setVisibility(View.GONE);
		}

		personTagText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					Toast.makeText(getContext(), "网络异常~", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					// The extras carry the tag's position in the category list (0 here, 1 for the
					// enterprise tag) and its currently displayed text, so the target screen gets
					// whatever name the last response set.
					intent.putExtra("firstcategoryindex", 0);
					intent.putExtra("IntentFlag", 2);
					intent.putExtra("tvname", personTagText.getText());
					intent.putExtra("categoryflag", 1);
					intent.setClass(HomeFragment.this.getContext(), ShowBigFragmentActivity.class);
					HomeFragment.this.getContext().startActivity(intent);
				}
			}
		});

		enterpriseTagText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					Toast.makeText(getContext(), "网络异常~", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("firstcategoryindex", 1);
					intent.putExtra("IntentFlag", 2);
					intent.putExtra("tvname", enterpriseTagText.getText());
					intent.putExtra("categoryflag", 1);
					intent.setClass(HomeFragment.this.getContext(), ShowBigFragmentActivity.class);
					HomeFragment.this.getContext().startActivity(intent);
				}
			}
		});

	}

	private void displayNetError() {
		Log.d(TAG, "showNetErrorLayout: ");
		netErrorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Glide is given the application context, so the GIF load is tied to the application's
	 * lifecycle rather than to this fragment.
	 */
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		Glide.with(NetworkUtils.getAppContext()).load(R.drawable.home_loading).asGif().into(loadingImage);
	}

	/**
	 * Several response callbacks call this, so whichever category request answers first removes
	 * the overlay.
	 */
	private void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	private void hideNetError() {
		netErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * Must run after rootView is inflated and before setListeners, which dereferences these
	 * fields.
	 */
	private void bindViews() {
		orderImage = (ImageView) rootView.findViewById(R.id.my_orderimge);
		draftBoxImage = (ImageView) rootView.findViewById(R.id.drag_tv);
		vipImage = (ImageView) rootView.findViewById(R.id.vip_img);
		openVipText = (TextView) rootView.findViewById(R.id.open_vip);

		titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
		tabContainer = (LinearLayout) rootView.findViewById(R.id.tab_ll);
		homeTabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_home);
		viewPager = (ViewPager) rootView.findViewById(R.id.fragmentviewpager);
		netErrorLayout = (RelativeLayout) rootView.findViewById(R.id.neterror);
		netErrorRetryText = (TextView) rootView.findViewById(R.id.net_err_try_tv);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
		loadingImage = (ImageView) rootView.findViewById(R.id.propt_img);
		personDivider = rootView.findViewById(R.id.view1);
		enterpriseDivider = rootView.findViewById(R.id.view2);

		personTagText = (TextView) rootView.findViewById(R.id.persontv);
		enterpriseTagText = (TextView) rootView.findViewById(R.id.enterpricetv);
		tagLayout = (LinearLayout) rootView.findViewById(R.id.linlayout);

		videoCountBadge = (ImageView) rootView.findViewById(R.id.state_view);
	}

	private void setListeners() {
		// The screen starts in the loading state: the pager is made visible and the spinner shown
		// before any request is sent, and the response callbacks hide the spinner later.
		viewPager.setVisibility(View.VISIBLE);
		showLoading();

		netErrorRetryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The error layout is hidden, the tags and pager hidden while offline come back,
				// and loading is shown before refetching, so the spinner covers the wait.
				hideNetError();
				personTagText.setVisibility(View.VISIBLE);
				enterpriseTagText.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				showLoading();
				reload();
			}
		});

		pagerTabLayout = homeTabLayout;
		// The four shortcuts follow one rule: when offline they show a toast; with no pushToken
		// they open login through MainActivity.openLogin(0); otherwise they start their activity.
		// The VIP image and the open-VIP text both lead to VipActivity.
		vipImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					Toast.makeText(getContext(), "网络异常~", Toast.LENGTH_SHORT).show();
				} else {
					// An empty AppConfig.pushToken counts as logged out; getVipUserDetail is where
					// this class writes it from the server response.
					if (TextUtils.isEmpty(AppConfig.pushToken)) {
						((MainActivity) getContext()).openLogin(0);
					} else {
						Intent intent = new Intent(getContext(), VipActivity.class);
						getContext().startActivity(intent);
					}
				}
			}
		});

		openVipText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					Toast.makeText(getContext(), "网络异常~", Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.isEmpty(AppConfig.pushToken)) {
						((MainActivity) getContext()).openLogin(0);
					} else {
						Intent intent = new Intent(getContext(), VipActivity.class);
						getContext().startActivity(intent);
					}
				}
			}
		});

		draftBoxImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					Toast.makeText(getContext(), "网络异常~", Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.isEmpty(AppConfig.pushToken)) {
						((MainActivity) getContext()).openLogin(0);
					}else {
						Intent intent = new Intent();
						intent.setClass(HomeFragment.this.getContext(), DraftBoxActvitiy.class);
						getContext().startActivity(intent);
					}
				}
			}
		});


		orderImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					Toast.makeText(getContext(), "网络异常~", Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.isEmpty(AppConfig.pushToken)) {
						((MainActivity) getContext()).openLogin(0);
					}else {
						Intent intent = new Intent();
						intent.setClass(HomeFragment.this.getContext(), MyOrderActivity.class);
						getContext().startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 加载分类并初始化分页
	 */
	private void loadBigMakerCategories() {
		// The endpoint gets sceneType appended, so with the default of 3 the request ends in "3".
		String url = AppConfig.categoriesUrl + sceneType;
		Log.d(TAG, "BIGMAKERITEM: " + url);

		HttpClient.getInstance(getContext()).get(url, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Log.d(TAG, "onFailure: message:" + e.toString() + "," + e.getMessage());
				// The error layout, whose retry text calls reload, takes the spinner's place.
				hideLoading();
				displayNetError();
			}

			@Override
			public void onResponse(Call call, String response) {
				// The spinner is hidden as soon as any response arrives. A response that then
				// fails the checks below changes nothing else on screen.
				hideLoading();

				BigMakerItem bigMakerItem = JsonUtils.fromJson(response, BigMakerItem.class);

				// A response is used only when it parses, its desc equals the success text and its
				// code is "0000"; all three category requests apply this same test.
				if (bigMakerItem != null && "成功".equals(bigMakerItem.getDesc())) {
					if ("0000".equals(bigMakerItem.getCode())) {
						categoryDtos = bigMakerItem.getResult().getCategoryDtos();
						if (categoryDtos != null && categoryDtos.size() != 0) {
							int categoryCount = categoryDtos.size();
							Log.d(TAG, "parseBigmakerItem: categoryDtos=" + categoryCount);

							// Only the children of the first top-level category become pager tabs,
							// each adding its id (as a string) and its name at the same index.
							// With no children, initViewPager is not called here and no adapter is
							// set.
							List<BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX> childCategorys = categoryDtos.get(0).getChildCategorys();
							if(childCategorys != null && childCategorys.size()!= 0){
								int childCount = childCategorys.size();
								Log.d(TAG, "parseBigmakerItem: childCategorys=" + childCount);
								for(int i = 0; i < childCount; i ++){
									String childName = childCategorys.get(i).getName();
									int id = childCategorys.get(i).getId();
									categoryIds.add(id+"");
									categoryTitles.add(childName);
								}
								initViewPager(categoryTitles);

							}
						}
					}

				}

			}

			@Override
			public void onAfter() {
				super.onAfter();
			}
		});
	}

	/**
	 * Fetches the scene "1" categories only to collect the second-level titles for the pages.
	 * Errors are ignored, and the only visible change is hiding the spinner.
	 */
	private void loadSecondCategoryTitles(){
		String url = AppConfig.categoriesUrl + "1";
		Log.d(TAG, "BIGMAKERITEM: " + url);
		HttpClient.getInstance(getContext()).get(url, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(Call call, String response) {
				hideLoading();

				BigMakerItem bigMakerItem = JsonUtils.fromJson(response, BigMakerItem.class);

				if (bigMakerItem != null && "成功".equals(bigMakerItem.getDesc())) {
					if ("0000".equals(bigMakerItem.getCode())) {
						// This also overwrites the shared categoryDtos field that
						// loadBigMakerCategories assigns.
						categoryDtos = bigMakerItem.getResult().getCategoryDtos();
						if (categoryDtos != null && categoryDtos.size() > 1) {
							// Second-level titles come from the children of the entry at index 1
							// in the scene "1" category list, so a list of one has none.
							List<BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX> childCategorys = categoryDtos.get(1).getChildCategorys();
							if(childCategorys != null && childCategorys.size()!= 0){
								int childCount = childCategorys.size();
								Log.d(TAG, "parseBigmakerItem: childCategorys=" + childCount);
								for(int i = 0; i < childCount; i ++){
									String childName = childCategorys.get(i).getName();
									secondCategoryTitles.add(childName);
								}
							}
						}
					}

				}

			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

		});
	}

	/**
	 * Retry path: refetches the top tags and the pager categories. The second-level titles are not
	 * requested again, so pages built now get whatever secondCategoryTitles already holds.
	 */
	private void reload() {
		loadTopCategories();
		loadBigMakerCategories();
	}


	/**
	 * Builds one CategoryFragment2 per title, passing each its id, the scene type, a banner index
	 * and the second-level titles, then binds the pages to the pager and the tab strip.
	 * categoryIds must have at least as many entries as there are titles, since ids are read by
	 * the same index.
	 */
	private void initViewPager(List<String> categoryTitles) {
		Log.d(TAG, "initViewpager: ");

		fragments = new ArrayList<>();
		int size = categoryTitles.size();
		for (int i = 0; i < size; ++i) {
			Bundle bundle = new Bundle();
			// The first page gets banner index 4 and every later page 0; for example, three titles
			// give the pages 4, 0, 0.
			if (i == 0) {
				bundle.putInt("bannerIndex", 4);
			} else {
				bundle.putInt("bannerIndex", 0);
			}
			CategoryFragment2 categoryFragment = new CategoryFragment2();
			bundle.putString("id", categoryIds.get(i));
			bundle.putInt("scene", sceneType);

			// This loop only logs the titles.
			if(secondCategoryTitles != null && secondCategoryTitles.size()>0){
				for(int j =0;j<secondCategoryTitles.size();j++){
					Log.d(TAG, "initViewpager: "+secondCategoryTitles.get(j));
				}
			}
			// All pages receive the same second-level title list.
			bundle.putStringArrayList("secondCatagoryTitles",secondCategoryTitles);
			categoryFragment.setArguments(bundle);
			fragments.add(categoryFragment);
		}

		// A new adapter over the child fragment manager replaces any earlier one, and
		// setupWithViewPager then makes one tab per page from getPageTitle.
		HomePagerAdapter pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments, categoryTitles);
		viewPager.setAdapter(pagerAdapter);
		homeTabLayout.setupWithViewPager(viewPager);
		homeTabLayout.setTabMode(TabLayout.MODE_FIXED);
	}

	/**
	 * 加载顶部分类标签
	 */
	public void loadTopCategories() {
		// Sends the same scene "1" request as loadSecondCategoryTitles, but uses it for the top
		// tag row. A network error, a rejected response or an empty category list hides the title
		// layout.
		String url = AppConfig.categoriesUrl + "1";

		HttpClient.getInstance(getContext()).get(url, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Log.d(TAG, "onFailure: message:" + e.toString() + "," + e.getMessage());
				titleLayout.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call call, String response) {
				// The tag row is made visible before the body is checked, so it appears even when
				// the response is then rejected.
				tagLayout.setVisibility(View.VISIBLE);
				hideLoading();
				BigMakerItem bigMakerItem = JsonUtils.fromJson(response, BigMakerItem.class);
				if (bigMakerItem != null && "成功".equals(bigMakerItem.getDesc())) {
					if ("0000".equals(bigMakerItem.getCode())) {
						List<BigMakerItem.ResultBean.CategoryDtosBean> categoryDtos = bigMakerItem.getResult().getCategoryDtos();
						if (categoryDtos != null && categoryDtos.size() != 0) {
							titleLayout.removeAllViews();
							initTags(categoryDtos);
						} else {
							titleLayout.setVisibility(View.GONE);
						}
					} else {
						titleLayout.setVisibility(View.GONE);
					}
				} else {
					titleLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters here: views are bound before the listeners use them, and setListeners
		// shows the spinner before onActivityCreated starts the data requests.
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		density = getContext().getResources().getDisplayMetrics().density;
		bindViews();
		setListeners();
		displayVideoCount();

		getVipUserDetail(getContext());

		return rootView;

	}


	public String formatDate(long time) {
		// Formats epoch milliseconds as month.day; for example, a time on March 7 gives "03.07",
		// and getVipUserDetail splits on the dot to take the month.
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
		return sdf.format(time);
	}

	/**
	 * 显示视频个数
	 */
	public void displayVideoCount() {
		// With no pushToken the badge is hidden and no request is sent. Otherwise the badge shows
		// unless the server reports a count of exactly "0"; errors and rejected responses leave it
		// as it was.
		Log.d(TAG, "dispalyCount: ");
		if (TextUtils.isEmpty(AppConfig.pushToken)) {
			videoCountBadge.setVisibility(View.INVISIBLE);
		} else {
			String url = AppConfig.newVideoCountUrl + AppConfig.pushToken + "&payFirst=1";
			HttpClient.getInstance(getContext()).get(url, new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {

				}

				@Override
				public void onResponse(Call call, String response) {
					Log.d(TAG, "videoCount onSuccess:" + response);
					CountBean countBean = JsonUtils.fromJson(response, CountBean.class);
					// Unlike the category checks, this test needs only code "0000" and a non-null
					// desc, not the success text.
					if (countBean != null && countBean.getDesc() != null && "0000".equals(countBean.getCode())) {
						String count = countBean.getResult();
						if ("0".equals(count)) {
							videoCountBadge.setVisibility(View.INVISIBLE);
						} else {
							videoCountBadge.setVisibility(View.VISIBLE);
						}
					}
				}
			});

		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}


	//获取用户详情
	public void getVipUserDetail(final Context context) {
		// Reads the stored user on a background task, then in onPostExecute asks the server for
		// that user's details and updates the VIP shortcut. When offline the method does nothing
		// and the shortcut keeps its current state.
		Log.d(TAG, "getVipUserDetail: ");
		if (NetworkUtils.isNetworkAvailable(context)) {
			new BackgroundTask(new TaskCallback() {

				// Kept as a field of the callback so that doInBackground can hand the user to
				// onPostExecute.
				private User user = null;

				@Override
				public String doInBackground(String data) {
					user = UserManager.getInstance(context).getCurrentUser();
					return null;
				}

				@Override
				public void onPostExecute() {
					if (user != null) {
						// The query carries the user id, the user type name as account and the
						// type as accountType.
						String url = AppConfig.userDetailUrl + user.getUserId() + "&account=" + user.getUserTypeName() + "&accountType=" + user.getType();
						HttpClient.getInstance(context).get(url, new StringCallback() {
							@Override
							public void onError(Call call, Exception e) {
								if (AppConfig.isLogEnabled) {
									Log.d("getUserDetail", "onError:" + e.getMessage());
								}
							}

							@Override
							public void onResponse(Call call, String response) {
								LoginResponse loginResponse = JsonUtils.fromJson(response, LoginResponse.class);
								if (loginResponse != null && "成功".equals(loginResponse.getDesc()) && loginResponse.getResult() != null) {
									LoginResponse.Result result = loginResponse.getResult();
									if (result != null) {
										if (result.getiUserAccountDto() != null) {
											// The response refreshes AppConfig.pushToken and the
											// package times, which the shortcut handlers and
											// displayVideoCount read.
											AppConfig.pushToken = result.getiUserAccountDto().getUserId();
											AppConfig.packageEndTime = result.getiUserAccountDto().getPackageEndTime();
											AppConfig.packageStartTime = result.getiUserAccountDto().getPackageStartTime();
											vipId = result.getiUserAccountDto().getVipId();
											vipStartTime = result.getiUserAccountDto().getVipStartTime();
											vipEndTime = result.getiUserAccountDto().getVipEndTime();
											// A VIP window that contains the current time counts
											// as active: the open-VIP text is removed and the
											// selected icon is shown. Otherwise a null vipId shows
											// the open prompt and an expired window shows the
											// renewal prompt, both with the plain icon.
											long time = System.currentTimeMillis();
											if (vipId == null) { //非会员（普通用户） 未开通VIP
												openVipText.setText("开通VIP");
												vipImage.setImageResource(R.drawable.homevip);
											} else { //会员
												if (vipStartTime <= time && vipEndTime >= time) {//VIP有效期内
													// The month numbers are parsed from formatDate
													// output (for example, "03.07" gives 3) and are only
													// logged.
													String currentMonth = formatDate(time).split("\\.")[0];
													Log.d(TAG, "onResponse:currentMonth= " + currentMonth);
													String endMonth = formatDate(vipEndTime).split("\\.")[0];
													Log.d(TAG, "onResponse:currentMonth= " + currentMonth + ",endMonth=" + endMonth);

													int current = Integer.parseInt(currentMonth);
													int end = Integer.parseInt(endMonth);
													Log.d(TAG, "onResponse:current= " + current + " end=" + end);
													openVipText.setVisibility(View.GONE);
													vipImage.setImageResource(R.drawable.homevip_select);
												} else { //过期用户
													openVipText.setText("续费");
													vipImage.setImageResource(R.drawable.homevip);
												}
											}

										}

										if (result.getiBusinessPackageDto() != null) {
											// The package discount is stored into
											// AppConfig.loginType.
											AppConfig.loginType = result.getiBusinessPackageDto().getDiscount();

										}
									}
								}
							}
						});
					} else {
						// With no stored user the shortcut shows the open-VIP prompt and the plain
						// icon.
						openVipText.setText("开通VIP");
						vipImage.setImageResource(R.drawable.homevip);
					}

				}

				@Override
				public void onPreExecute() {

				}

				@Override
				public void onProgressUpdate(int i) {

				}
			}).execute("1");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated: ");
		// When offline at start, the tags and pager are hidden and only the error layout shows;
		// its retry handler restores them. When online, three requests go out at once and may
		// answer in any order.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Log.d(TAG, "initView: isNetworkAvailable");
			tagLayout.setVisibility(View.GONE);
			personTagText.setVisibility(View.GONE);
			enterpriseTagText.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			hideLoading();
			displayNetError();
		} else {
			loadTopCategories();
			loadSecondCategoryTitles();
			loadBigMakerCategories();
		}
	}

	/**
	 * Pager adapter over a fixed fragment list that shows and hides pages with its own fragment
	 * transactions instead of letting pages be removed.
	 */
	public class HomePagerAdapter extends FragmentPagerAdapter {

		private List<String> pageTitles;
		private List<Fragment> pageFragments;
		private FragmentManager fragmentManager;

		public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> pageTitles) {
			super(fm);
			// The manager is kept so that instantiateItem and destroyItem can run their own
			// transactions on it.
			fragmentManager = fm;
			pageFragments = fragments;
			this.pageTitles = pageTitles;
		}

		@Override
		public Fragment getItem(int position) {
			return pageFragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// show undoes the hide that destroyItem applied, for when a page scrolls back into
			// range.
			fragmentManager.beginTransaction().show(fragment).commit();
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// super is not called, so the page is only hidden and stays in the manager;
			// instantiateItem later finds it through super and shows it again.
			Fragment fragment = pageFragments.get(position);
			fragmentManager.beginTransaction().hide(fragment).commit();
		}

		@Override
		public int getCount() {
			return pageFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are read by position, so pageTitles must be at least as long as the fragment
			// list; initViewPager builds both from the same title list.
			return pageTitles.get(position);
		}
	}
}
