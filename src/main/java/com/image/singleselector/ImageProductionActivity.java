/*
 * Fills a list of image files once in onCreate, before the adapter is set, and shows it as a grid
 * of square thumbnails whose positions index that list directly. A tap hands the file path, the
 * cell's on-screen bounds and its scale type to PicViewActivity. A flag read from the start intent
 * decides whether back first starts the main activity.
 */
package com.image.singleselector;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.camera.function.main.util.ActionGuard;
import com.image.singleselector.entry.Image;
import com.ultra.selfie.expert.oppo.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gallery: the photos of the app's save folder (ActionGuard), newest first. A tap opens one in
 * PicViewActivity. Started from home, and from the evening notification (extra "notification"),
 * which clears the task: back then goes on to home.
 */
public class ImageProductionActivity extends AppCompatActivity {
    private final List<Image> images = new ArrayList<>();
    private GridView gridView;
    private boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_production);
        // Any string value, even an empty one, counts; only a missing extra means a normal start.
        fromNotification = getIntent().getStringExtra("notification") != null;
        gridView = findViewById(R.id.gallery_grid);
        gridView.setEmptyView(findViewById(R.id.gallery_empty));
        findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadImages();
        gridView.setAdapter(new ImageAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageProductionActivity.this, com.base.common.imageanim.PicViewActivity.class);
                intent.putExtra("image_file", images.get(position).path);
                Rect bounds = new Rect();
                view.getGlobalVisibleRect(bounds);
                intent.putExtra("rect", bounds);
                intent.putExtra("scaleType", ImageView.ScaleType.CENTER_CROP);
                startActivity(intent);
                // Turns off the platform's activity transition for this start.
                overridePendingTransition(0, 0);
            }
        });
    }

    private void loadImages() {
        // getStorageDir also creates the folder if it is missing.
        File dir = ActionGuard.getStorageDir(new ActionGuard(this).getStorageLocation());
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory; the grid then stays
        // empty and the empty view shows.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so names like IMG_1.JPG match too.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                // lastModified is in milliseconds while Image dates are seconds; name and size are
                // passed but Image keeps only path and date.
                images.add(new Image(file.getPath(), file.lastModified() / 1000, file.getName(), file.length()));
            }
        }
        // A no-argument Image serves as the comparator; files with the same second keep their
        // listing order, as the sort is stable.
        Collections.sort(images, new Image());
    }

    @Override
    public void onBackPressed() {
        // Home is started before super.onBackPressed finishes this screen.
        if (fromNotification) {
            startActivity(new Intent().setClassName(this, "com.camera.function.main.ui.MainActivity"));
        }
        super.onBackPressed();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused; only a new one needs its scale type and size set.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageProductionActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Row height equals the column width, making each cell square.
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridView.getColumnWidth()));
            }
            // Glide loads the file asynchronously, and a new request into a recycled cell replaces
            // its earlier one.
            Glide.with(ImageProductionActivity.this).load(new File(images.get(position).path)).into(imageView);
            return imageView;
        }
    }
}
