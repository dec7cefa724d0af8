/*
 * Opens the tapped item's URL in the link detail screen along with a fixed title; an empty URL is
 * only logged.
 */
package com.drabetro.adapter;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroWeiboLinkDetail;
import com.drabetro.model.DownloadItem;
import com.drabetro.util.CommonUtils;

class WeiboLinkClickListener implements android.view.View.OnClickListener {
    final ImageSelectionAdapter adapter;
    private final DownloadItem item;

    WeiboLinkClickListener(ImageSelectionAdapter adapter, DownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        if (CommonUtils.isEmpty(item.getUrl())) {
            CommonUtils.logDebug(item.getUrl() + "链接是空");
        } else {
            Intent intent = new Intent(adapter.context, DrabeTroWeiboLinkDetail.class);
            // The extra keys are spelled exactly as here, vedioUrl included, and the receiving
            // screen must read the same strings.
            intent.putExtra("vedioUrl", item.getUrl());
            intent.putExtra("title", "内部跳转");
            adapter.context.startActivity(intent);
        }
    }

}
