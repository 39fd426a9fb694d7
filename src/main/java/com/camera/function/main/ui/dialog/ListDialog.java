package com.camera.function.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.camera.function.main.util.LabelFormatter;

import java.util.ArrayList;
import java.util.List;

/** A dialog listing the given labels with the current one checked (none when selected is -1); a tap closes it and reports the position. */
abstract class ListDialog extends Dialog implements AdapterView.OnItemClickListener {
    final ListView listView;

    ListDialog(Context context, List<String> items, int selected) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        // The values show as on the pro panel: no "focus_mode_" prefix, "none" as "standard", formatted.
        List<String> labels = new ArrayList<>();
        for (String item : items) {
            labels.add(LabelFormatter.format("none".equals(item) ? "standard" : item.replace("focus_mode_", "")));
        }
        if (selected >= 0) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, labels));
            listView.setItemChecked(selected, true);
        } else {
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        }
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        onSelected(position);
    }

    abstract void onSelected(int position);
}
