/*
 * Hands Html a placeholder drawable for each image source straight away and starts a Glide bitmap
 * load at original size with all disk caching. When the bitmap arrives it is scaled to the
 * TextView's width and given to the placeholder, which draws whatever drawable it holds.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Custom Image Getter using Glide: each image of an HTML string shown inside a
 * [TextView] starts as an empty placeholder that is filled once the bitmap is loaded.
 */
internal class GlideImageGetter(
    private val textView: TextView
) : Html.ImageGetter {

    var targets = mutableListOf<DrawablePlaceHolder>()

    override fun getDrawable(source: String?): Drawable {
        val drawable = PlaceholderDrawable()

        val builder = com.bumptech.glide.Glide.with(textView.context).asBitmap()
        builder.load(source)
        builder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .into(
                DrawablePlaceHolder(
                    textView,
                    drawable
                )
            )

        val target = DrawablePlaceHolder(textView, drawable)
        targets.add(target)

        return drawable
    }

    /**
     * Draws nothing until drawable is set, and its bounds start empty, so the image takes no room
     * in the text until loaded.
     */
    inner class PlaceholderDrawable : BitmapDrawable() {

        var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }
    }

    class DrawablePlaceHolder(
        val textView: TextView,
        val placeholder: PlaceholderDrawable
    ) : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

        private fun replaceImagePlaceholder(bd: BitmapDrawable) {
            // Posting runs the resize on the TextView's thread after pending layout, where width
            // holds its measured value.
            textView.post {
                val width = textView.width
                // Keeps the aspect ratio with integer math: an 800 by 400 bitmap in a 600 pixel
                // wide TextView gets height 400 * 600 / 800 = 300.
                val height = bd.intrinsicHeight * width / bd.intrinsicWidth
                val rect = Rect(0, 0, width, height)
                bd.bounds = rect
                placeholder.bounds = rect
                placeholder.drawable = bd

                // Reassigning the same text makes the TextView lay out its spans again, so the new
                // placeholder bounds take effect.
                textView.text = textView.text
                textView.invalidate()
            }
        }

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            val drawable = BitmapDrawable(textView.resources, resource)
            replaceImagePlaceholder(drawable)
        }
    }
}
