package fr.tvbarthel.lib.blurdialogfragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for BlurDialogFragment (fr.tvbarthel.lib.blurdialogfragment): a dialog fragment that,
 * while shown, lays a blurred (and, if asked, dimmed) picture of the activity over it, below the
 * dialog. Subclasses tune it with the four protected hooks. The blur is a box blur on a picture
 * taken at a quarter of the size; RenderScript is not used, whatever isRenderScriptEnable says.
 */
public class BlurDialogFragment extends DialogFragment {

    private static final int DOWN_SCALE = 4;
    private static final int DIM_COLOR = Color.argb(0x66, 0, 0, 0);

    private ImageView blurView;

    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isRenderScriptEnable() {
        return false;
    }

    protected int getBlurRadius() {
        return 8;
    }

    /**
     * When false, the status bar and action bar are left sharp.
     */
    protected boolean isActionBarBlurred() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (blurView == null && getActivity() != null) {
            blurBehind((ViewGroup) getActivity().getWindow().getDecorView());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (blurView != null && blurView.getParent() != null) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
        }
        blurView = null;
    }

    private void blurBehind(ViewGroup decor) {
        int top = isActionBarBlurred() ? 0 : sharpTop(decor);
        int width = decor.getWidth() / DOWN_SCALE;
        int height = (decor.getHeight() - top) / DOWN_SCALE;
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
        canvas.translate(0, -top);
        decor.draw(canvas);
        boxBlur(picture, Math.max(1, getBlurRadius() / DOWN_SCALE));
        if (isDimmingEnable()) {
            new Canvas(picture).drawColor(DIM_COLOR);
        }
        blurView = new ImageView(decor.getContext());
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurView.setImageBitmap(picture);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, decor.getHeight() - top);
        params.topMargin = top;
        decor.addView(blurView, params);
    }

    /**
     * The bottom of the action bar, or of the status bar when the activity shows no action bar.
     */
    private int sharpTop(ViewGroup decor) {
        int[] location = new int[2];
        decor.findViewById(android.R.id.content).getLocationInWindow(location);
        int top = location[1];
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null && actionBar.isShowing()) {
                top += actionBar.getHeight();
            }
        }
        return top;
    }

    /**
     * Two passes (rows, then columns) of a moving average over 2 * radius + 1 pixels.
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        blurLines(pixels, out, width, height, 1, width, radius);
        blurLines(out, pixels, height, width, width, 1, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
