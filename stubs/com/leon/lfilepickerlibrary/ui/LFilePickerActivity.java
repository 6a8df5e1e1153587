// Stand-in for LFilePicker's picker screen (com.leon.lfilepickerlibrary.ui.LFilePickerActivity):
// browses folders from the start path and returns the picked files as "paths" or the current folder as "path".
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LFilePickerActivity extends Activity {
    private File current;
    private final List<File> entries = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        setTitle(in.getStringExtra("title"));
        String start = in.getStringExtra("path");
        current = start != null ? new File(start) : Environment.getExternalStorageDirectory();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        root.addView(pathView);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        boolean chooseFiles = in.getBooleanExtra("chooseMode", true);
        boolean multiple = in.getBooleanExtra("mutilyMode", true);
        if (!chooseFiles || multiple) {
            Button done = new Button(this);
            done.setText(android.R.string.ok);
            done.setOnClickListener(v -> finishWith(chooseFiles));
            root.addView(done);
        }
        setContentView(root);

        list.setOnItemClickListener((parent, view, position, id) -> {
            File f = entries.get(position);
            if (f.isDirectory()) {
                load(f);
            } else if (!multiple) {
                picked.clear();
                picked.add(f.getAbsolutePath());
                finishWith(true);
            } else if (!picked.remove(f.getAbsolutePath())) {
                // Picking or unpicking a file leaves no mark on its row, unlike the library, whose
                // multi-select list shows a checkbox beside each file.
                picked.add(f.getAbsolutePath());
            }
        });
        load(current);
    }

    private void load(File dir) {
        current = dir;
        pathView.setText(dir.getAbsolutePath());
        String[] filter = getIntent().getStringArrayExtra("fileFilter");
        boolean chooseFiles = getIntent().getBooleanExtra("chooseMode", true);
        entries.clear();
        adapter.clear();
        File parent = dir.getParentFile();
        if (parent != null) {
            entries.add(parent);
            adapter.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (f.isDirectory() || (chooseFiles && matches(f.getName(), filter))) {
                    entries.add(f);
                    adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
                }
            }
        }
    }

    private static boolean matches(String name, String[] filter) {
        if (filter == null || filter.length == 0) return true;
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : filter) {
            if (lower.endsWith(ext.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    private void finishWith(boolean files) {
        Intent data = new Intent();
        if (files) {
            data.putStringArrayListExtra("paths", picked);
        } else {
            data.putExtra("path", current.getAbsolutePath());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
