package id.styatmoko.readmore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for ReadMore (id.styatmoko.readmore): a text view that shows at most three lines of a
 * longer text, ending with "… Read more"; tapping that link shows the whole text followed by
 * "Read less", which shortens it again. A tap elsewhere goes to the view as usual.
 */
public class ReadMore extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;
    private static final String MORE = "\u2026 Read more";
    private static final String LESS = " Read less";

    /**
     * The caller's text. Not initialised here: the super constructor sets it first.
     */
    private CharSequence fullText;
    private boolean expanded;
    /**
     * True while the text shown is one this view made (shortened, or whole with "Read less").
     */
    private boolean rewritten;
    private boolean settingText;

    public ReadMore(Context context) {
        super(context);
    }

    public ReadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!settingText) {
            fullText = text == null ? "" : text;
            expanded = false;
            rewritten = false;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (expanded || rewritten || layout == null || layout.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        int lineStart = layout.getLineStart(COLLAPSED_LINES - 1);
        int cut = Math.max(lineStart, layout.getLineEnd(COLLAPSED_LINES - 1) - MORE.length() - 1);
        // Ends at a word's end when the line has a space to end at.
        int wordEnd = cut;
        while (wordEnd > lineStart && !Character.isWhitespace(fullText.charAt(wordEnd))) {
            wordEnd--;
        }
        if (wordEnd > lineStart) {
            cut = wordEnd;
        }
        while (cut > lineStart && Character.isWhitespace(fullText.charAt(cut - 1))) {
            cut--;
        }
        show(new SpannableStringBuilder(fullText, 0, cut), MORE, true);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows text followed by a link that expands (or, for "Read less", shortens) the text.
     */
    private void show(SpannableStringBuilder text, String link, boolean expand) {
        int start = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (expand) {
                    expanded = true;
                    show(new SpannableStringBuilder(fullText), LESS, false);
                } else {
                    setText(fullText);
                }
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        settingText = true;
        setText(text);
        settingText = false;
        rewritten = true;
    }

    /**
     * Runs a tapped link, and lets any other touch through as if the text had no links.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        if (rewritten && layout != null && getText() instanceof Spanned) {
            int line = layout.getLineForVertical((int) event.getY() - getTotalPaddingTop() + getScrollY());
            int offset = layout.getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft() + getScrollX());
            ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
            if (links.length > 0) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    links[0].onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
