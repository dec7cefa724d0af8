package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.adapter.CategoryPagerAdapter;
import com.drabetro.adapter.ChannelPagerAdapter;
import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.android.newhome.DrabeTroHomePic;
import com.drabetro.android.newhome.DrabeTroHomeVideo;
import com.drabetro.android.newhome.DrabeTroWeatherActivity;
import com.drabetro.android.newhome.TabPageIndicator;
import com.drabetro.api.ApiClient;
import com.drabetro.model.AppItem;
import com.drabetro.model.Category;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import slidingmenu.SlidingMenu;

/**
 * 主框架: a section's tabs and pages inside a sliding menu. The left menu lists the saved apps and
 * Weibo, the right menu the section's categories. DrabeTroHome, DrabeTroHomePic and
 * DrabeTroHomeVideo extend it.
 */
public class DrabeTro extends FragmentActivity {
	public static int screenWidth;
	private static int screenHeight;
	/**
	 * The server's message of the last comment action.
	 */
	private static String message = "";
	/**
	 * The sliding menu of the section in front.
	 */
	private static SlidingMenu homeMenu;

	public SlidingMenu slidingMenu;
	public ViewPager viewPager;
	public TabPageIndicator pageIndicator;
	public List<Category> categories;
	public int currentPosition = 0;
	public int currentCatId;
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				loadCategory(currentCatId);
			}
		}
	};
	/**
	 * "app:news", "app:picture" or "app:video".
	 */
	public String appType;
	public FragmentStatePagerAdapter newsAdapter;
	public CategoryPagerAdapter pictureAdapter;
	public ChannelPagerAdapter videoAdapter;
	/**
	 * SlidingMenu modes for the current page: first page left menu, last right, else both with
	 * swiping left to the pager.
	 */
	public int menuMode = SlidingMenu.LEFT;
	public int touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;

	private ListView categoryMenu;
	private List<AppItem> apps = new ArrayList<AppItem>();

	public static ApiClient getApiClient() {
		return ApiClient.getInstance();
	}

	public static SlidingMenu getHomeMenu() {
		return homeMenu;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;
	}

	public static void setMessage(String msg) {
		message = msg;
	}

	/**
	 * A screen's back button; opened from the menu ("isTab") it shows the menu icon and closes the
	 * screen onto the frame's menu.
	 */
	public static void initBackButton(final Activity screen) {
		final boolean isTab = screen.getIntent().getBooleanExtra("isTab", false);
		TextView back = (TextView) screen.findViewById(R.id.screen_back);
		if (isTab) {
			back.setText(R.string.icon_menu);
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTab) {
					screen.finish();
					if (homeMenu != null) {
						homeMenu.showMenu();
					}
				} else {
					ActivityTransition.perform(screen, 1);
				}
			}
		});
	}

	/**
	 * Builds the frame for the section of appType: the section layout inside the sliding menu.
	 */
	protected void initFrame(String appType) {
		this.appType = appType;
		View section = getLayoutInflater().inflate(R.layout.frame_section, null);
		viewPager = (ViewPager) section.findViewById(R.id.frame_pager);
		pageIndicator = (TabPageIndicator) section.findViewById(R.id.frame_tabs);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setContent(section);
		slidingMenu.setMenu(buildAppMenu());
		View right = getLayoutInflater().inflate(R.layout.frame_menu, null);
		((TextView) right.findViewById(R.id.frame_menu_title)).setText(R.string.frame_categories);
		categoryMenu = (ListView) right.findViewById(R.id.frame_menu_list);
		categoryMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				viewPager.setCurrentItem(position);
				slidingMenu.showContent();
			}
		});
		slidingMenu.setSecondaryMenu(right);
		slidingMenu.setMode(menuMode);
		slidingMenu.setTouchModeAbove(touchMode);
		setContentView(slidingMenu);
		homeMenu = slidingMenu;
	}

	/**
	 * Shows the frame's title bar, whose buttons open the two menus.
	 */
	protected void showTitle(int titleId) {
		findViewById(R.id.frame_title).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.frame_title_text)).setText(titleId);
		TextView left = (TextView) findViewById(R.id.frame_left);
		TextView right = (TextView) findViewById(R.id.frame_right);
		StyleUtils.init(this);
		StyleUtils.setIconText(this, left, R.string.icon_menu);
		StyleUtils.setIconText(this, right, R.string.icon_channels);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.showMenu();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.showSecondaryMenu();
			}
		});
	}

	/**
	 * Fills the pager, the tabs and the right menu with the categories' pages.
	 */
	protected void setPages(List<Category> list, PagerAdapter adapter, ViewPager.OnPageChangeListener listener) {
		categories = list;
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(listener);
		pageIndicator.setViewPager(viewPager);
		List<CharSequence> names = new ArrayList<CharSequence>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.getPageTitle(i));
		}
		categoryMenu.setAdapter(new ArrayAdapter<CharSequence>(this, R.layout.frame_menu_item, names));
		currentPosition = 0;
		if (list != null && list.size() > 0) {
			currentCatId = list.get(0).getCatId();
		}
		loadCategory(currentCatId);
	}

	/**
	 * The page at currentPosition shows catId: its row is checked in the right menu and the swipe
	 * modes follow the page.
	 */
	public void loadCategory(int catId) {
		int last = categories == null ? 0 : categories.size() - 1;
		menuMode = currentPosition == 0 ? SlidingMenu.LEFT
				: currentPosition == last ? SlidingMenu.RIGHT : SlidingMenu.LEFT_RIGHT;
		touchMode = menuMode == SlidingMenu.LEFT_RIGHT ? SlidingMenu.TOUCHMODE_NONE
				: SlidingMenu.TOUCHMODE_FULLSCREEN;
		slidingMenu.setMode(menuMode);
		slidingMenu.setTouchModeAbove(touchMode);
		if (currentPosition < categoryMenu.getCount()) {
			categoryMenu.setItemChecked(currentPosition, true);
		}
	}

	/**
	 * The saved app list plus the Weibo entry, which getApps leaves out.
	 */
	private View buildAppMenu() {
		View view = getLayoutInflater().inflate(R.layout.frame_menu, null);
		((TextView) view.findViewById(R.id.frame_menu_title)).setText(R.string.frame_apps);
		ListView list = (ListView) view.findViewById(R.id.frame_menu_list);
		try {
			JSONArray data = new JSONObject(CommonUtils.getAppListData(this)).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				AppItem app = new AppItem(data.getJSONObject(i));
				if (!"app:weibo".equals(app.getType())) {
					apps.add(app);
				}
			}
		} catch (Exception e) {
			// no app list saved yet
		}
		List<String> names = new ArrayList<String>();
		for (AppItem app : apps) {
			names.add(app.getName());
		}
		names.add(getString(R.string.frame_weibo));
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.frame_menu_item, names));
		for (int i = 0; i < apps.size(); i++) {
			if (apps.get(i).getType().equals(appType)) {
				list.setItemChecked(i, true);
			}
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openApp(position < apps.size() ? apps.get(position).getType() : "app:weibo");
			}
		});
		return view;
	}

	/**
	 * Opens the screen of an app type with isTab; a section replaces the current one.
	 */
	void openApp(String type) {
		Class<?> screen = null;
		boolean section = true;
		Intent intent = new Intent();
		intent.putExtra("isTab", true);
		if ("app:news".equals(type)) {
			screen = DrabeTroHome.class;
		} else if ("app:picture".equals(type)) {
			screen = DrabeTroHomePic.class;
		} else if ("app:video".equals(type)) {
			screen = DrabeTroHomeVideo.class;
		} else {
			section = false;
			if ("app:weather".equals(type)) {
				screen = DrabeTroWeatherActivity.class;
			} else if ("app:weibo".equals(type)) {
				screen = DrabeTroWeiboList.class;
			} else if ("app:special".equals(type) || "app:activity".equals(type)
					|| "app:survey".equals(type) || "app:vote".equals(type)) {
				screen = DrabeTroColumnList.class;
				intent.putExtra("appType", type);
			}
		}
		slidingMenu.showContent();
		if (screen == null || type.equals(appType)) {
			return;
		}
		intent.setClass(this, screen);
		startActivity(intent);
		ActivityTransition.perform(this, 0);
		if (section) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		homeMenu = slidingMenu;
	}
}
