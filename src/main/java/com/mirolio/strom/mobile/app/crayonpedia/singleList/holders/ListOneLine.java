/*
 * Shows a model's first text line in a row inflated from the single-text layout, whose root view
 * must itself be a TextView.
 */
package com.mirolio.strom.mobile.app.crayonpedia.singleList.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.BaseSingleListHolder;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.SingleListListener;

public class ListOneLine extends BaseSingleListHolder {

    private ListOneLine(@NonNull View itemView) {
        super(itemView);
    }

    public ListOneLine(@NonNull ViewGroup parent) {
        // Inflates without attaching to the parent, as RecyclerView attaches rows itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_view, parent, false));
    }

    /**
     * Only the first entry of the model's lines is shown, written straight into the root view cast
     * as a TextView.
     */
    @Override
    public void onBindView(ModelWithAction model, int position, SingleListListener listener) {
        ((TextView) itemView).setText(model.getLines().get(0));
    }
}
