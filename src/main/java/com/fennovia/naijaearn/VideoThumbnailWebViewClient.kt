/*
 * Keeps every navigation inside the WebView. After each page finishes loading, it injects script
 * that removes video poster attributes, paints videos black, and hides images whose source URL
 * contains thumbnail, thumb or poster.
 */
package com.fennovia.naijaearn

import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class VideoThumbnailWebViewClient : WebViewClient() {

    /**
     * Returning false lets the WebView load the request itself instead of passing it to another
     * app.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Always load inside WebView
        return false
    }

    /**
     * The script runs once per finished load, so elements the page adds afterwards keep their
     * posters and thumbnails. The null callback discards the script's result.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d("WebView", "✅ Page finished loading")

        // Hide video posters and thumbnail images on the loaded page
        view?.evaluateJavascript(
            """(function() {
    const videos = document.querySelectorAll('video');
    videos.forEach(v => {
        v.removeAttribute('poster');
        v.style.backgroundColor = "black";
    });
    const thumbs = document.querySelectorAll('img[src*="thumbnail"], img[src*="thumb"], img[src*="poster"]');
    thumbs.forEach(img => img.style.display = "none");
})();""",
        null
        )
    }
}
