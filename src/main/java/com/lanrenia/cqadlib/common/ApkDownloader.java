/*
 * Queues one download per call with the system DownloadManager and returns at once; the
 * notification stays visible while downloading and after completion, and the file lands in the
 * public Downloads folder.
 */
package com.lanrenia.cqadlib.common;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

/**
 * 用系统 DownloadManager 下载 APK 到公共下载目录，通知栏显示标题和描述。
 */
public class ApkDownloader {
    private static final String APK_MIME = "application/vnd.android.package-archive";

    public static void download(Context context, String url, String title, String desc) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        request.setMimeType(APK_MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name comes from the URL, e.g. a URL ending in /files/game.apk saves as
        // game.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, null, APK_MIME));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
