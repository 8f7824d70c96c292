/*
 * WebView that renders a BeaconArticleDetails as HTML from ArticleHtmlBuilder, loaded against a
 * fixed base URL. It passes every link navigation to a caller-supplied listener instead of loading
 * it. The init block applies the settings and installs the inner ArticleWebViewClient, which also
 * reports page start and finish to a loading listener. loadArticle replaces both no-op listeners,
 * so it must come before they are useful. onDraw can also render the page into an off-screen
 * RGB_565 bitmap when drawEnabled and cacheEnabled are both set. destroy drops that bitmap and
 * removes the pending cacheClearTask callback.
 */
package com.melvinia.beacon.internal.ui.domain.article

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melvinia.beacon.internal.core.model.BeaconArticleDetails
import com.melvinia.beacon.ui.R

internal class BeaconArticleWebView(
    c: Context, attrs: AttributeSet? = null
) : WebView(c, attrs) {

  private val baseUrl = "https://docs.vendor.example"
  private val htmlBuilder = ArticleHtmlBuilder()
  private val viewportPx: Int =
    resources.getInteger(R.integer.hs_beacon_conversation_webview_viewport_px)

  /**
   * No-op defaults make client callbacks before loadArticle harmless.
   */
  private var linkClickListener: (String) -> Unit = {}
  private var loadingListener: (Boolean) -> Unit = {}

  private var cachedBitmap: Bitmap? = null
  private var bitmapCanvas: Canvas? = null
  private var drawEnabled = false
  private var cacheEnabled = false
  private val cacheClearTask: Runnable = ArticleWebViewRefresher(this)

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    // When a second finger lands, parents are asked not to intercept, so multi-touch gestures stay
    // with the WebView.
    if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
      requestDisallowInterceptTouchEvent(true)
    }
    return super.onTouchEvent(ev)
  }

  inner class ArticleWebViewClient : WebViewClient() {
    /**
     * Returning true stops the WebView loading the URL itself; the URL goes to the listener
     * instead.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
      linkClickListener(url)
      return true
    }

    override fun onPageStarted(
      view: WebView?,
      url: String?,
      favicon: Bitmap?
    ) {
      loadingListener(true)
      super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(
      view: WebView,
      url: String
    ) {
      loadingListener(false)
      super.onPageFinished(view, url)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(
      view: WebView?,
      request: WebResourceRequest?
    ): Boolean {
      // The request's URL string goes to the same listener, and returning true again blocks the
      // WebView's own navigation.
      request?.url?.let { linkClickListener(it.toString()) }!!
      return true
    }
  }

  init {
    configureWebView(ArticleWebViewClient())
  }

  override fun destroy() {
    if (cachedBitmap != null) {
      cachedBitmap = null
      bitmapCanvas = null
    }

    // Removing the callback stops cacheClearTask from running against a destroyed view.
    removeCallbacks(cacheClearTask)
    super.destroy()
  }

  @SuppressLint("SetJavaScriptEnabled")
  fun configureWebView(client: WebViewClient) {
    val settings = settings
    settings.javaScriptEnabled = true
    settings.setAppCacheEnabled(true)
    settings.databaseEnabled = true
    settings.domStorageEnabled = true
    settings.blockNetworkImage = false
    settings.allowFileAccess = true
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING

    // Below M mixed content is always allowed; from M on, compatibility mode is used.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    // Scale the text zoom to the desired font size and the user's font scale
    val fontScale = resources.configuration.fontScale
    val desiredFontSize =
      resources.getInteger(R.integer.hs_beacon_conversation_desired_font_size_px)
    val unstyledFontSize =
      resources.getInteger(R.integer.hs_beacon_conversation_unstyled_font_size_px)
    // Integer division happens before the float scale. Example: textZoom 100, desired 16, unstyled
    // 12, fontScale 1.0 gives 1600 / 12 = 133, then 133.0, so textZoom 133.
    settings.textZoom = (fontScale * (desiredFontSize * settings.textZoom / unstyledFontSize)).toInt()

    // The client is installed only after all settings are applied.
    webViewClient = client
  }

  fun loadArticle(
    article: BeaconArticleDetails,
    linkClick: (String) -> Unit,
    loading: (Boolean) -> Unit
  ) {
    this.linkClickListener = linkClick
    this.loadingListener = loading
    val content = htmlBuilder.buildHtml(article)
    // Relative links in the built HTML resolve against baseUrl.
    loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null)
  }

  companion object {
    /**
     * Dropping the bitmap makes the next cached draw allocate a new one at the current view size.
     */
    fun clearBitmapCache(view: BeaconArticleWebView) {
      if (view.cachedBitmap != null) {
        view.cachedBitmap = null
        view.bitmapCanvas = null
      }
    }

    fun setDrawEnabled(
      view: BeaconArticleWebView,
      drawEnabled: Boolean
    ) {
      view.drawEnabled = drawEnabled
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // The normal draw has already happened, so returning here simply skips the bitmap cache.
    if (!drawEnabled || !cacheEnabled) return
    if (width <= 0 || height <= 0) return

    // Render the page into a cached bitmap and draw it at the current scroll offset
    if (cachedBitmap == null) {
      // On OutOfMemoryError the cache is dropped and drawEnabled is cleared, so later frames do
      // not retry the allocation.
      try {
        cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        bitmapCanvas = Canvas(cachedBitmap!!)
      } catch (e: OutOfMemoryError) {
        cachedBitmap = null
        bitmapCanvas = null
        drawEnabled = false
      }
    }

    if (cachedBitmap == null) return

    val offsetX = scrollX
    val offsetY = scrollY

    // Translating by the negative scroll puts the visible region at the bitmap origin. The bitmap
    // is then drawn at the scroll offset, which is the top-left of the visible area in this
    // canvas. Example: scrollY 300 renders page y 300 at bitmap y 0 and draws the bitmap at y 300.
    bitmapCanvas!!.save()
    bitmapCanvas!!.translate(-offsetX.toFloat(), -offsetY.toFloat())

    super.onDraw(bitmapCanvas)
    bitmapCanvas!!.restore()

    canvas.drawBitmap(
        cachedBitmap!!,
        offsetX.toFloat(),
        offsetY.toFloat(),
        null
    )
  }
}
