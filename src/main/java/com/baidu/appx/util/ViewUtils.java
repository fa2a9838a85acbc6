/*
 * Converts dp and sp to pixels and builds views from image sources for the ad UI. loadImage is the
 * main entry point: a path starting with "/" is read from disk as a GIF or a bitmap, and any other
 * name goes to ImageLoader. createImageView wraps the resulting bitmap in an ImageView. The
 * remaining helpers detect GIF headers, turn bitmaps into drawables that keep nine-patch data,
 * apply a scale type to either view kind and parse colours with a fallback.
 */
package com.baidu.appx.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.baidu.appx.widget.GifView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ViewUtils {

    public static float dipToPx(float dip, Context context) {
        // A null context falls back to system resources; at a density of 2.0, 300 dp gives 600 px.
        Resources resources = (context != null ? context.getResources() : Resources.getSystem());
        // Convert the dps to pixels, based on density scale
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
    }

    public static float spToPx(float sp, Context context) {
        Resources resources = (context != null ? context.getResources() : Resources.getSystem());
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /**
     * Creates a view for an absolute cached file path, or for an image name loaded through ImageLoader.
     */
    public static View loadImage(String jarImgNameOrCachedPath, Context ctx, Object downloadCallbackListener) {
        View v = null;
        // Returns null for an empty name, a null context, a missing file or a directory, a stream
        // that fails to open, or a bitmap that fails to decode.
        if (jarImgNameOrCachedPath != null && jarImgNameOrCachedPath.length() > 0 && ctx != null) {
            if (jarImgNameOrCachedPath.startsWith("/") == true) {
                // file
                File imgFile = new File(jarImgNameOrCachedPath);
                if (imgFile.exists() == true && imgFile.isDirectory() != true) {
                    // file
                    InputStream in = null;
                    try {
                        in = new FileInputStream(imgFile);
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }

                    if (in != null) {
                        // A .gif extension is enough; otherwise the file's first bytes are
                        // checked, so a GIF without the extension still becomes a GifView.
                        if (jarImgNameOrCachedPath.endsWith(".gif") == true || isGif(in) == true) {
                            GifView gifView = new GifView(ctx);
                            gifView.setScaleMode(GifView.GifScaleType.COVER);
                            gifView.setGifStream(in);
                            v = gifView;

                        } else {
                            // bitmap
                            // consider different screen density
                            int dstDensityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
                            Bitmap btm;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Equal source and target densities make the decoder keep the image at
                            // its pixel size instead of rescaling it for the screen.
                            options.inDensity = dstDensityDpi;
                            options.inTargetDensity = dstDensityDpi;
                            btm = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                            v = createImageView(btm, ctx);
                            ImageUtil.closeStream(in);
                        }
                    }
                }
            } else {
                // When no callback is given, a new ViewUtils instance is passed in its place, so
                // ImageLoader always receives a listener.
                Bitmap btm = ImageLoader.loadBitmap(jarImgNameOrCachedPath, (downloadCallbackListener == null ? new ViewUtils() : downloadCallbackListener), ctx.getResources());
                v = createImageView(btm, ctx);
            }
        }
        return v;
    }

    public static ImageView createImageView(Bitmap btm, Context ctx) {
        ImageView iv = null;
        if (btm != null && ctx != null) {
            iv = new ImageView(ctx);
            iv.setImageBitmap(btm);
            iv.setScaleType(ScaleType.CENTER);
            // A new view has no size until it is laid out, so it is laid out to the bitmap's size
            // to make getWidth and getHeight usable at once.
            if (iv.getWidth() <= 0 || iv.getHeight() <= 0) {
                iv.layout(0, 0, btm.getWidth(), btm.getHeight());
            }
        } else {
            LogUtil.log("ViewUtil", "not found bmp or context");
        }
        return iv;
    }

    public static void setScaleType(View v, ScaleType scaleType) {
        if (v != null) {
            if (ImageView.class.isInstance(v) == true) {
                ((ImageView) v).setScaleType(scaleType);
            } else if (GifView.class.isInstance(v) == true) {
                ((GifView) v).applyScaleType(scaleType);
            }
        }
    }

    public static boolean isGif(InputStream in) {
        boolean result = false;
        if (in != null) {
            byte[] prefixBuf = new byte[6];
            try {
                int readcount = in.read(prefixBuf, 0, prefixBuf.length);
                // A short read leaves the result false, as does any read error; only the two GIF
                // signatures count.
                if (readcount >= prefixBuf.length) {
                    String prefix = new String(prefixBuf);
                    if (prefix.compareTo("GIF89a") == 0 || prefix.compareTo("GIF87a") == 0) {
                        result = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static Drawable bitmapToDrawable(Bitmap bmp, Resources res) {
        Drawable ret = null;
        if (bmp != null && res != null) {
            byte[] chunk = bmp.getNinePatchChunk();
            // Bitmaps decoded from nine-patch resources carry a chunk; its padding is read into
            // outRect so the drawable stretches and pads as designed.
            if (chunk == null) {
                ret = new BitmapDrawable(res, bmp);
            } else {
                Rect outRect = new Rect();
                NinePatchUtils.readPadding(chunk, outRect);
                ret = new NinePatchDrawable(res, bmp, chunk, outRect, null);
            }
        }
        return ret;
    }

    public static int parseColorOrDefault(String clrString, int clrDefault) {
        // Null or empty gives the default; any other string goes to Color.parseColor, which throws
        // IllegalArgumentException if it cannot parse it.
        return (clrString != null && clrString.length() > 0 ? Color.parseColor(clrString) : clrDefault);
    }

}
