/*
 * Shows a web page in a WebView, with a share button. A non-empty "vedioUrl" is loaded at once
 * under the intent's "title". Otherwise loadContent fetches a ContentItem on a worker thread, and
 * getDetail picks the API call from the model id. The page then shows the item's HTML with its URL
 * as the base, or the URL itself when there is no HTML. title and url are what the share button
 * reads, so they follow whichever source filled the page.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drabetro.api.ApiClient;
import com.drabetro.model.ArticleDetail;
import com.drabetro.model.ContentItem;
import com.drabetro.share.ShareManager;
import com.drabetro.util.CommonUtils;

/**
 * A web page ("vedioUrl") under its "title"; given only a "contentid", the content of its "modelid"
 * from the server.
 */
public class DrabeTroWeiboLinkDetail extends Activity implements View.OnClickListener {
	private WebView webView;
	private TextView titleView;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_web);
		webView = (WebView) findViewById(R.id.web_view);
		// Links followed in the page stay in this screen.
		webView.setWebViewClient(new WebViewClient());
		titleView = (TextView) findViewById(R.id.screen_title);
		DrabeTro.initBackButton(this);
		TextView share = (TextView) findViewById(R.id.screen_action);
		share.setText(R.string.screen_share);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);

		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("vedioUrl");
		titleView.setText(title);
		if (!CommonUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			// Missing extras default to 0, and model id 0 goes to getArticle.
			loadContent(getIntent().getIntExtra("contentid", 0), getIntent().getIntExtra("modelid", 0));
		}
	}

	/** The detail call of the model: 3 link, 5 live, 6 event live, 7 activity, 9 survey, 10 special; else the article. */
	private static ContentItem getDetail(ApiClient api, int contentId, int modelId) {
		switch (modelId) {
		case 3: return api.getLink(contentId);
		case 5: return api.getLiveDetail(contentId);
		case 6: return api.getEventLive(contentId);
		case 7: return api.getActivityDetail(contentId);
		case 9: return api.getSurveyDetail(contentId);
		case 10: return api.getSpecialDetail(contentId);
		default: return api.getArticle(contentId);
		}
	}

	private void loadContent(final int contentId, final int modelId) {
		new Thread() {
			@Override
			public void run() {
				try {
					final ContentItem article = getDetail(DrabeTro.getApiClient(), contentId, modelId);
					runOnUiThread(new Runnable() {
						public void run() {
							// With no item, only a toast appears and the web view stays as it was.
							if (article == null) {
								CommonUtils.showToast(DrabeTroWeiboLinkDetail.this, getString(R.string.data_error));
								return;
							}
							title = article.getTitle();
							url = article.getUrl();
							titleView.setText(title);
							// Only an ArticleDetail carries HTML. Every other item type gets an
							// empty string, so its URL is loaded.
							String html = article instanceof ArticleDetail ? ((ArticleDetail) article).getContent() : "";
							if (CommonUtils.isEmpty(html)) {
								webView.loadUrl(url);
							} else {
								// Using the item's URL as the base lets relative links and
								// resources in the HTML resolve against it.
								webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
							}
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							CommonUtils.showToast(DrabeTroWeiboLinkDetail.this, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// With no URL only the title is shared. Otherwise the title and URL are shared, separated
		// by a space.
		ShareManager.shareContent(this, CommonUtils.isEmpty(url) ? title : title + " " + url, 0, null,
				ShareManager.handler);
	}
}
