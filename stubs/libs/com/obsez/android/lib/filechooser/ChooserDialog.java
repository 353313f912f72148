package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for ChooserDialog (com.obsez.android.lib.filechooser): a dialog that browses folders
 * from the start folder (external storage when none is given). It lists "..", then the folders,
 * then the files whose extension is one of the filter's (any file with no filter), each sorted by
 * name; hidden ones only if allowed. Tapping a folder opens it; tapping a file hands it to the
 * chosen listener and closes the dialog. With dirOnly it lists folders only and "Choose" picks the
 * open folder.
 */
public class ChooserDialog {

    private final Context context;
    private File folder;
    private boolean dirOnly;
    private boolean allowHidden;
    private List<String> extensions = new ArrayList<>();
    private Result result;
    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<>();

    public ChooserDialog(Context context) {
        this.context = context;
    }

    public ChooserDialog withStartFile(String startFile) {
        folder = startFile != null ? new File(startFile) : Environment.getExternalStorageDirectory();
        return this;
    }

    public ChooserDialog withFilter(boolean dirOnly, String... extensions) {
        return withFilter(dirOnly, false, extensions);
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... extensions) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.extensions = new ArrayList<>();
        for (String extension : extensions) {
            this.extensions.add(extension.toLowerCase(Locale.ROOT));
        }
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog build() {
        if (folder == null) {
            folder = Environment.getExternalStorageDirectory();
        }
        // Each row here holds only the entry's name, with a trailing slash on folders. The
        // library's ChooserDialog draws richer rows, with an icon beside each entry.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File entry = entries.get(position);
            if (entry.isDirectory()) {
                folder = entry;
                refresh();
            } else {
                dialog.dismiss();
                result.onChoosePath(entry.getAbsolutePath(), entry);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(list)
                .setNegativeButton(android.R.string.cancel, null);
        if (dirOnly) {
            builder.setPositiveButton("Choose", (d, which) -> result.onChoosePath(folder.getAbsolutePath(), folder));
        }
        dialog = builder.create();
        refresh();
        return this;
    }

    public ChooserDialog show() {
        dialog.show();
        return this;
    }

    private void refresh() {
        entries.clear();
        List<String> names = new ArrayList<>();
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            names.add("..");
        }
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (boolean folders : new boolean[]{true, false}) {
                for (File file : files) {
                    if (file.isDirectory() == folders && shows(file)) {
                        entries.add(file);
                        names.add(folders ? file.getName() + "/" : file.getName());
                    }
                }
            }
        }
        dialog.setTitle(folder.getAbsolutePath());
        adapter.clear();
        adapter.addAll(names);
    }

    private boolean shows(File file) {
        if (file.isHidden() && !allowHidden) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        int dot = name.lastIndexOf('.');
        return !dirOnly && (extensions.isEmpty() || dot >= 0 && extensions.contains(name.substring(dot + 1)));
    }

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }
}
