package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drabetro.model.ArticleDetail;
import com.drabetro.share.ShareManager;
import com.drabetro.util.CommonUtils;

/**
 * A web page ("vedioUrl") under its "title"; given only a "contentid", the article from the server.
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
			loadArticle(getIntent().getIntExtra("contentid", 0));
		}
	}

	private void loadArticle(final int contentId) {
		new Thread() {
			@Override
			public void run() {
				try {
					final ArticleDetail article = DrabeTro.getApiClient().getArticle(contentId);
					runOnUiThread(new Runnable() {
						public void run() {
							if (article == null) {
								CommonUtils.showToast(DrabeTroWeiboLinkDetail.this, getString(R.string.data_error));
								return;
							}
							title = article.getTitle();
							url = article.getUrl();
							titleView.setText(title);
							webView.loadDataWithBaseURL(url, article.getContent(), "text/html", "utf-8", null);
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
		ShareManager.shareContent(this, CommonUtils.isEmpty(url) ? title : title + " " + url, 0, null,
				ShareManager.handler);
	}
}
