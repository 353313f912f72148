/*
 * Fills one list row for a document with an icon, its name and its creation date, and wires a
 * click listener that the caller supplies. The adapter calls bindView for each row. The icon comes
 * from the document's file when that file exists and is an image; otherwise it comes from the
 * document's placeholder and 300 image through PlaceholderUtil.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.ItemUserDocumentBinding;
import com.mirolio.strom.mobile.app.crayonpedia.document.DocumentHelpers;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

import java.text.SimpleDateFormat;

public class UserDocumentHolder  extends RecyclerView.ViewHolder {

    ItemUserDocumentBinding binding;

    public UserDocumentHolder(ItemUserDocumentBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        FontHelper.Bold(binding.getRoot().getContext(), binding.tvName);

    }

    public void bindView(Document document, View.OnClickListener clickListener) {

        // Both checks must pass before the file is loaded; a missing file or a non-image file
        // falls back to the remote images.
        if (DocumentHelpers.isFileExist(document) && DocumentHelpers.isImage(document))
            Glide.with(binding.getRoot().getContext()).load(DocumentHelpers.getFile(document)).into(binding.imgIcon);
        else
            PlaceholderUtil.into(binding.getRoot().getContext(), document.getImages().getPlaceholder(), document.getImages().getImage300(), binding.imgIcon);

        binding.tvName.setText(document.getName());
        // Uses the default locale's short month name, a two-digit day and a four-digit year; a new
        // formatter is built on each bind.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy");
        binding.tvTime.setText(formatter.format(document.getCreateAt()));

        // Set on every bind because holders are reused, so the listener for the current document
        // replaces any earlier one.
        binding.getRoot().setOnClickListener(clickListener);

    }
}
