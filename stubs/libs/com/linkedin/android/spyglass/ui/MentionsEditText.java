package com.linkedin.android.spyglass.ui;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;

/**
 * Stand-in for spyglass's MentionsEditText: an edit text that, whenever the text or cursor
 * changes, asks the tokenizer for the query before the cursor and hands a new one to the
 * receiver; with no query it hides the suggestions. insertMention replaces the query with the
 * mention, in the theme's link colour, followed by a space.
 */
public class MentionsEditText extends AppCompatEditText {

    private WordTokenizer tokenizer;
    private QueryTokenReceiver queryTokenReceiver;
    private SuggestionsVisibilityManager suggestionsVisibilityManager;
    private QueryToken currentQuery;

    public MentionsEditText(Context context) {
        this(context, null);
    }

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkQuery();
            }
        });
    }

    public void setTokenizer(WordTokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
        this.queryTokenReceiver = queryTokenReceiver;
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager suggestionsVisibilityManager) {
        this.suggestionsVisibilityManager = suggestionsVisibilityManager;
    }

    public void insertMention(Mentionable mention) {
        Editable text = getText();
        int end = Math.max(getSelectionStart(), 0);
        int start = end;
        String prefix = "";
        if (currentQuery != null) {
            start = end - currentQuery.getTokenString().length();
            prefix = currentQuery.getExplicitChar() != 0 ? String.valueOf(currentQuery.getExplicitChar()) : "";
        }
        SpannableStringBuilder mentionText = new SpannableStringBuilder(prefix + mention.getSuggestiblePrimaryText());
        // This stub marks the mention with a plain colour span only. Spyglass's MentionsEditText
        // inserts a MentionSpan instead, which it keeps track of as a mention inside the text.
        mentionText.setSpan(new ForegroundColorSpan(getLinkTextColors().getDefaultColor()), 0,
                mentionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mentionText.append(' ');
        text.replace(start, end, mentionText);
        setSelection(start + mentionText.length());
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        checkQuery();
    }

    private void checkQuery() {
        if (tokenizer == null || queryTokenReceiver == null) {
            return;
        }
        int cursor = getSelectionStart();
        QueryToken query = cursor < 0 ? null : tokenizer.queryAt(getText(), cursor);
        if (query == null) {
            currentQuery = null;
            if (suggestionsVisibilityManager != null && suggestionsVisibilityManager.isDisplayingSuggestions()) {
                suggestionsVisibilityManager.displaySuggestions(false);
            }
        } else if (currentQuery == null || !currentQuery.getTokenString().equals(query.getTokenString())) {
            currentQuery = query;
            queryTokenReceiver.onQueryReceived(query);
        }
    }
}
