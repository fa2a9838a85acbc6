/*
 * Shows an ad in a dialog whose content is a white RelativeLayout, either sized to 300 by 250 dp
 * or flagged full screen. A confirm image built by ViewUtils sits in the top right corner and is
 * kept above whatever view setAdView adds. Clicking it dismisses the dialog and calls onConfirm,
 * and the back key calls onCancel. The static loadAd requests an ad of the same size in pixels,
 * since both read dialogWidth and dialogHeight.
 */
package com.baidu.appx.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.appx.core.AdConfig;
import com.baidu.appx.core.AdManager;
import com.baidu.appx.core.AdItem.AdPosition;
import com.baidu.appx.core.AdItem.AdType;
import com.baidu.appx.util.ViewUtils;

@SuppressLint("NewApi")
public class AdDialog extends Dialog {

    private static int dialogWidth = 300;
    private static int dialogHeight = 250;

    private final double ratioTolerance = 0.0001;
    private RelativeLayout container;
    private View confirmButton;
    private AdDialogListener listener;

    /**
     * Callbacks to the host; the listener may be null, and every call site checks for that.
     */
    public interface AdDialogListener {
        public void onConfirm();

        public void onCancel();

    }

    public AdDialog(Context context, AdDialogListener listener, boolean fullscreen) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new RelativeLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);
        setupWindow(context, fullscreen);

        // The dialog itself is handed over as the download callback, and a null result leaves the
        // dialog without a button.
        confirmButton = ViewUtils.loadImage(AdConfig.getInstance().getButtonImage(), context, this);
        if (confirmButton != null) {
            // add confirm button
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (AdDialog.this.listener != null) {
                        AdDialog.this.listener.onConfirm();
                    }
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            confirmButton.setLayoutParams(layoutParams);
            container.addView(confirmButton);
        }
    }

    public AdDialog(Context context, AdDialogListener listener) {
        this(context, listener, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only reports the back key; the base class still handles it, so the usual cancel
        // behaviour is kept.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setAdView(View imgview) {
        // Clearing also removes the confirm button, so it is added back last and draws above the
        // ad; a null view leaves only the button.
        container.removeAllViews();
        if (imgview != null) {
            container.addView(imgview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (ImageView.class.isInstance(imgview) == true && ((ImageView) imgview).getDrawable() != null) {
                Drawable drawable = ((ImageView) imgview).getDrawable();
                double drawableWidth = drawable.getIntrinsicWidth();
                int drawableHeight = drawable.getIntrinsicHeight();
                if (drawableHeight != 0) {
                    // Compares aspect ratios within ratioTolerance against 300/250 = 1.2. A
                    // 600x500 image gives 1.2 - 1.2 = 0, so FIT_XY stretches it to fill the
                    // dialog. A 640x480 image gives 1.2 - 1.333 = -0.133 and keeps its current
                    // scale type. The zero-height check above avoids dividing by zero.
                    double d_value = dialogWidth / (double) dialogHeight - drawableWidth / (double) drawableHeight;
                    if (d_value >= -ratioTolerance && d_value <= ratioTolerance) {
                        ((ImageView) imgview).setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }
        }
        if (confirmButton != null) {
            container.addView(confirmButton);
        }
    }

    private void setupWindow(Context context, boolean fullscreen) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen only adds the flag; otherwise the window is fixed to the dp size converted
        // to pixels.
        if (fullscreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.width = (int) ViewUtils.dipToPx(dialogWidth, context);
            params.height = (int) ViewUtils.dipToPx(dialogHeight, context);
        }
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }

    public static AdType getAdType() {
        return AdType.ADTYPE_DIALOG;
    }

    public static void loadAd(String placeId, Context context, AdManager.AdLoader callback) {

        // Uses the same dp size as the window, rounded to whole pixels: at a density of 2.0 the
        // request is 600 by 500.
        float pixWidth = ViewUtils.dipToPx(dialogWidth, context);
        float pixHeight = ViewUtils.dipToPx(dialogHeight, context);
        AdManager.getInstance().clear(placeId);

        AdManager.getInstance().requestAd(placeId, Math.round(pixWidth), Math.round(pixHeight), AdPosition.ADPOS_FROM_UP, AdDialog.getAdType(), callback);

    }
}
