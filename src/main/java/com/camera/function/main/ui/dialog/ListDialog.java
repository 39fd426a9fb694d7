package com.camera.function.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/** A dialog listing the given labels with the current one checked (none when selected is -1); a tap closes it and reports the position. */
abstract class ListDialog extends Dialog implements AdapterView.OnItemClickListener {
    final ListView listView;

    ListDialog(Context context, List<String> items, int selected) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        if (selected >= 0) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, items));
            listView.setItemChecked(selected, true);
        } else {
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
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
