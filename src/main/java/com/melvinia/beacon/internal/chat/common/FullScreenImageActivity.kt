/*
 * Shows one image URL full screen and lets the user save it to the device. onCreate picks a
 * GIF-capable ImageView or a zoomable PhotoView from the URL's extension. It hands ImageLoader
 * callbacks that show the spinner, hide it, or report an error. The download menu item first
 * checks the storage write permission. When the permission has to be requested,
 * onRequestPermissionsResult starts the download once it is granted. Snackbar texts come from
 * LocalizedStrings, resolved lazily through Koin.
 */
package com.melvinia.beacon.internal.chat.common

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.chat.inject.AppHelpers
import timber.log.Timber
import uk.co.senab.photoview.PhotoView
import com.melvinia.beacon.internal.chat.common.media.AttachmentDownloader
import com.melvinia.beacon.internal.chat.common.media.ImageLoader
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.extensions.imageUrlExtension
import com.melvinia.beacon.internal.ui.extensions.isGif
import com.melvinia.beacon.internal.ui.extensions.snack
import com.melvinia.beacon.ui.R

internal class FullScreenImageActivity : AppCompatActivity(), AppHelpers {

    /**
     * Supplies the snackbar texts for errors and completed downloads; resolved through Koin on
     * first access.
     */
    private val viewModel: LocalizedStrings by lazy { getKoin().get<LocalizedStrings>() }

    /**
     * Read from the launching intent on every access; createIntent stores it under URL_KEY.
     */
    private val url: String
        get() = intent.getStringExtra(URL_KEY)

    companion object {
        private const val URL_KEY = "URL_KEY"
        private const val REQUEST_WRITE_PERMISSION_CODE = 1001

        // Starting the activity with this intent ensures the URL extra is present.
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, FullScreenImageActivity::class.java).apply {
                putExtra(URL_KEY, url)
            }
        }

        // A load failure also hides the spinner, because onPostExecute may not run to hide it. A
        // finished download leaves the spinner untouched.
        @JvmStatic
        fun showLoadError(activity: FullScreenImageActivity) {
            activity.findViewById<View>(android.R.id.content).snack(activity.viewModel.getChatDownloadError())
            activity.findViewById<ProgressBar>(R.id.loadingIndicator).visibility = View.GONE
        }

        // Only shows the success message; the spinner's visibility is left as it is.
        @JvmStatic
        fun onImageDownloaded(activity: FullScreenImageActivity) {
            activity.findViewById<View>(android.R.id.content).snack(activity.viewModel.getImageDownload())
        }
    }

    private val imageDownloader: AttachmentDownloader by lazy { getKoin().get<AttachmentDownloader>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_full_screen_image)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = ""
        }

        // The transition name is set on the PhotoView even when the GIF branch hides that view.
        ViewCompat.setTransitionName(
            findViewById<PhotoView>(R.id.attachmentImage),
            "VIEW_FULL_SCREEN_IMAGE_NAME"
        )

        // When no extension is found (null) or it is not a GIF, the PhotoView branch runs instead.
        if (url.imageUrlExtension()?.isGif() == true) {
            findViewById<PhotoView>(R.id.attachmentImage).visibility = View.GONE
            findViewById<ImageView>(R.id.attachmentGif).visibility = View.VISIBLE
            val imageLoader = ImageLoader(findViewById(R.id.attachmentGif))
            // GIFs load as a bitmap into the ImageView, while other images load as a drawable into
            // the PhotoView.
            imageLoader.loadBitmapFromUrl(
                url,
                { findViewById<ProgressBar>(R.id.loadingIndicator).visibility = View.VISIBLE },
                { findViewById<ProgressBar>(R.id.loadingIndicator).visibility = View.GONE },
                { showLoadError(this) }
            )
        } else {
            findViewById<PhotoView>(R.id.attachmentImage).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.attachmentGif).visibility = View.GONE
            val imageLoader =
                ImageLoader(findViewById<PhotoView>(R.id.attachmentImage))
            imageLoader.loadDrawableFromUrl(
                url,
                { findViewById<ProgressBar>(R.id.loadingIndicator).visibility = View.VISIBLE },
                { findViewById<ProgressBar>(R.id.loadingIndicator).visibility = View.GONE },
                { showLoadError(this) }
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menuDownloadFile -> {
                // Without the write permission, the download waits for the permission dialog; with
                // it, the download starts at once. The item counts as handled either way.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this@FullScreenImageActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_WRITE_PERMISSION_CODE
                    )
                } else {
                    loadImage()
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun loadImage() {
        // On completion, the success snackbar is shown through the companion helper.
        imageDownloader.startDownload(
            url = url,
            onDownloadComplete = { onImageDownloaded(this) }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_full_screen_image, menu)
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_WRITE_PERMISSION_CODE -> {
                // Other request codes are ignored. An empty grant array, as when the request is
                // interrupted, counts as a denial: nothing is downloaded and only a debug log is
                // written.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadImage()
                } else {
                    Timber.d("permissions denied")
                }
            }
        }
    }
}
