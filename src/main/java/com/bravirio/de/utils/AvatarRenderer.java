package com.bravirio.de.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;

/**
 * Static helpers that draw circular avatars into new bitmaps. The caller owns every returned
 * bitmap.
 */
public class AvatarRenderer
{

    private final static String TAG = "k";

    /**
     * Generates a contact initial avatar bitmap
     *
     * This method is intended to be used for any type of view without order to retrieve an avatar for a contact based on its contact initial
     *
     * @param context The context object of the current state of the application.  This should not hold a strong reference of the parameter object.
     * @param height  The height of the avatar
     * @param width   The width of the avatar
     * @param colour  The background colour for the avatar to be generated
     * @param name    The name of a contact, this will be used to build the initial.  This method expect this parameter to be not empty, null or empty.
     * @param badge   the size in pixel of the badge to be rendered.  If this is value is smaller than 1, no badge will be rendered.
     *
     * @return bitmap An avatar of the contact initial for the name passed into the method.
     *
     * @throws Exception We are not recovering from a *bad* argument
     */
    public static Bitmap createBadgedInitialAvatar(Context context, int width, int height, Integer colour, String name, int badge, int inset) throws Exception
    {
        if (context == null)
        {
            throw new Exception(TAG + " Context cannot be null");
        }

        // Only zero is rejected here. A negative size reaches Bitmap.createBitmap, which throws.
        if (width == 0 || height == 0)
        {
            throw new Exception(TAG + " Width and height need to be > 0");
        }

        // A blank name falls back to the image avatar, with inset as the scaling margin.
        if (Helpers.isBlank(name))
        {
            return AvatarRenderer.createImageAvatar(context, width, height, colour, inset);
        }

        // ARGB_4444 keeps an alpha channel, so the area outside the oval stays transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paintTwo = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        paintTwo.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // colour is an Integer, so null fails on unboxing here.
        paintTwo.setColor(colour);
        canvas.drawOval(rectF, paintTwo);
        paintTwo.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(-1);

        // Text size is the full height below 40 px, else height minus 40 but never less than
        // 39 px. For example, a 100 px avatar gets 60 px text.
        if (canvas.getHeight() < 40)
        {
            textPaint.setTextSize(canvas.getHeight());
        }
        else
        {
            textPaint.setTextSize(Math.max(canvas.getHeight() - 40, 39));
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        // Integer division: a width of 101 centres at 50.
        float xPos = (canvas.getWidth() / 2);
        float yPos = (canvas.getHeight() / 2);
        Rect bounds = new Rect();
        // Only the first character, upper-cased, is measured and drawn.
        textPaint.getTextBounds(name.substring(0, 1).toUpperCase(), 0, 1, bounds);
        // Moves the baseline down by half the glyph height to centre it. For example, a 40 px
        // glyph on a 100 px canvas gets its baseline at 70.
        yPos += Math.abs(bounds.height()) / 2;
        canvas.drawText(name.substring(0, 1).toUpperCase(), xPos, yPos, textPaint);

        // Create badge outline by clearing a circle around where we want our badge to go
        if (badge > 0)
        {
            // CLEAR punches a transparent circle of radius badge, centred badge px in from the
            // bottom-right corner. For example, 100x100 with badge 10 clears a circle at (90, 90).
            paintTwo.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            canvas.drawCircle(width - badge, height - badge, badge, paintTwo);
        }

        return output;
    }

    /**
     * Generates an image avatar bitmap with a circle background
     *
     * This method is intended to be used for any type view in order to retrieve an image avatar.
     *
     * @param context The context object of the current state of the application.  This should not hold a strong reference of the parameter object.
     * @param height  The height of the avatar
     * @param width   The width of the avatar
     * @param color   The background colour for the avatar to be generated
     * @param image   The number of pixels subtracted from the canvas size when scaling the foreground image.
     *
     * @return bitmap An image avatar with a circle background as part of the image.
     *
     * @throws Exception Thrown
     */
    public static Bitmap createImageAvatar(Context context, int width, int height, int color, int image) throws Exception
    {
        if (context == null)
        {
            throw new Exception(TAG + " Context cannot be null");
        }

        if (width == 0 || height == 0)
        {
            throw new Exception(TAG + " Width and height need to be > 0");
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_additional_contacts);
        Paint paintTwo = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        paintTwo.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paintTwo.setColor(color);
        canvas.drawOval(rectF, paintTwo);
        paintTwo.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The icon is drawn with a fresh Paint, so it is layered over the circle rather than
        // masked by it.
        Paint paint = new Paint();
        paintTwo.setAntiAlias(true);
        paintTwo.setFilterBitmap(true);
        // image is subtracted from both sides. For example, 100 px with image 20 gives an 80x80
        // icon drawn at offset 10. An image of width or more gives a non-positive size, and
        // createScaledBitmap throws.
        bitmap = Bitmap.createScaledBitmap(bitmap, canvas.getWidth() - image, canvas.getHeight() - image, true);
        canvas.drawBitmap(bitmap, canvas.getWidth() / 2 - bitmap.getWidth() / 2, canvas.getHeight() / 2 - bitmap.getHeight() / 2, paint);

        return output;
    }

    /**
     * Generates a contact initial avatar bitmap
     *
     * This method is intended to be used for any type of view without order to retrieve an avatar for a contact based on its contact initial
     *
     * @param context The context object of the current state of the application.  This should not hold a strong reference of the parameter object.
     * @param height  The height of the avatar
     * @param width   The width of the avatar
     * @param color   The background color for the avatar to be generated
     * @param name    The name of a contact, this will be used to build the initial.  This method expect this parameter to be not empty, null or empty.
     *
     * @return bitmap An avatar of the contact initial for the name passed into the method.
     *
     * @throws Exception We are not recovering from a *bad* argument
     */
    public static Bitmap createInitialAvatar(Context context, int width, int height, Integer color, String name) throws Exception
    {
        if (context == null)
        {
            throw new Exception(TAG + " Context cannot be null");
        }

        if (width == 0 || height == 0)
        {
            throw new Exception(TAG + " Width and height need to be > 0");
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paintTwo = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        paintTwo.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paintTwo.setColor(color);
        canvas.drawOval(rectF, paintTwo);
        paintTwo.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(-1);

        // Text shrinks by 10 px per character for one to three characters. Longer names keep the
        // default Paint text size.
        if (name.length() == 1)
        {
            textPaint.setTextSize(canvas.getHeight() - 10);
        }
        else if (name.length() == 2)
        {
            textPaint.setTextSize(canvas.getHeight() - 20);
        }
        else if (name.length() == 3)
        {
            textPaint.setTextSize(canvas.getHeight() - 30);
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        float xPos = (canvas.getWidth() / 2);
        float yPos = (canvas.getHeight() / 2);
        Rect bounds = new Rect();
        // name needs at least one character. The vertical centring uses the bounds of the first
        // character only.
        textPaint.getTextBounds(name, 0, 1, bounds);
        yPos += Math.abs(bounds.height()) / 2;
        canvas.drawText(name, xPos, yPos, textPaint);

        return output;
    }

    /**
     * Creates a circle bitmap
     *
     * This method is intended to be used to create a circle bitmap.
     *
     * @param bitmap The bitmap that the circle image to be cropped out of
     *
     * @return bitmap A circled bitmap
     */
    public static Bitmap createCircleBitmap(Bitmap bitmap)
    {
        // The source bitmap is recycled below and must not be used by the caller afterwards. The
        // output is always ARGB_8888.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();

        return output;
    }
}
