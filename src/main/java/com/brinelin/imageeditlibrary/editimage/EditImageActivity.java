/*
 * Runs a small photo editor: it decodes the source file, turns it upright from its EXIF
 * orientation and shows it. The filter button starts the filter shop for a result. A returned
 * group flag leads to a 20-value colour matrix, read from that group's folder and applied to the
 * upright source in a new bitmap. Saving writes the shown bitmap as JPEG to the output path, asks
 * the media scanner to index it, stores the path in preferences for the share screen and closes.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.base.common.ShareActivity;
import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Scanner;

/**
 * The image editor: shows the photo upright, applies a filter chosen in the filter shop and saves
 * the result to the output path, then opens the share page for it.
 */
public class EditImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * start writes these extras; onCreate reads the file path and the output path back.
     */
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String EDIT_MODE = "edit_mode";
    /** The colour matrix file of a filter group: 20 numbers, the rows of an android ColorMatrix. */
    public static final String FILTER_FILE = "filter.txt";
    private static final int REQUEST_FILTER = 1;

    /**
     * The output path from the intent; save needs it to be non-null.
     */
    private String outPath;
    /**
     * source is the upright original; edited is what is shown and saved, and equals source until a
     * filter is applied.
     */
    private Bitmap source;
    private Bitmap edited;
    private ImageView imageView;

    public static void start(Activity activity, String srcPath, String outPath, String mode) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(FILE_PATH, srcPath);
        intent.putExtra(EXTRA_OUTPUT, outPath);
        intent.putExtra(EDIT_MODE, mode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        String srcPath = getIntent().getStringExtra(FILE_PATH);
        outPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        imageView = findViewById(R.id.edit_image);
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_save).setOnClickListener(this);
        findViewById(R.id.edit_filter).setOnClickListener(this);
        // A null path or an undecodable file ends the screen with an error toast before anything
        // else uses source.
        source = srcPath == null ? null : BitmapFactory.decodeFile(srcPath);
        if (source == null) {
            ToastUtil.makeText(this, "Error!").show();
            finish();
            return;
        }
        source = upright(source, srcPath);
        edited = source;
        imageView.setImageBitmap(edited);
    }

    private static Bitmap upright(Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            // Only pure rotations are mapped; mirrored orientations and a missing tag give 0
            // degrees, and an unreadable file leaves the bitmap as decoded.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException ignored) {
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 or 270 degrees the width and height swap, so 4000x3000 becomes 3000x4000; the
        // true argument smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_back) {
            finish();
        } else if (id == R.id.edit_filter) {
            startActivityForResult(new Intent(this, FilterShopActivity.class), REQUEST_FILTER);
        } else if (id == R.id.edit_save) {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter shop signals a choice with result code 1, not RESULT_OK, together with the
        // apply_filter extra holding the group flag.
        if (requestCode == REQUEST_FILTER && resultCode == 1 && data != null && data.getStringExtra("apply_filter") != null) {
            applyFilter(data.getStringExtra("apply_filter"));
        }
    }

    /** Draws the photo through the colour matrix of the downloaded group named by the flag. */
    private void applyFilter(String flag) {
        File file = new File(FilterShop.getFilterGroupDir(getFilesDir().getAbsolutePath(), flag), FILTER_FILE);
        float[] values = new float[20];
        // Numbers may be separated by whitespace or commas and the first 20 are read; a missing,
        // short or malformed file shows an error and leaves the current image unchanged.
        try (Scanner scanner = new Scanner(file).useDelimiter("[\\s,]+")) {
            for (int i = 0; i < values.length; i++) {
                values[i] = Float.parseFloat(scanner.next());
            }
        } catch (Exception e) {
            ToastUtil.makeText(this, "Error!").show();
            return;
        }
        // Drawing always starts from source, so picking a second filter replaces the first rather
        // than stacking on it.
        edited = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(values)));
        new Canvas(edited).drawBitmap(source, 0, 0, paint);
        imageView.setImageBitmap(edited);
    }

    /** Writes the edited photo to the output path and opens the share page, which reads edit_extra_output. */
    private void save() {
        File out = new File(outPath);
        // Creates the parent folders so the stream can open on a new path.
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 95, written from the already upright pixels.
            edited.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            ToastUtil.makeText(this, "Error!").show();
            return;
        }
        // Scanning makes the new file visible to gallery apps; no completion callback is passed,
        // so the call does not wait for the scan.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outPath}, new String[]{"image/jpeg"}, null);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_extra_output", outPath).apply();
        startActivity(new Intent(this, ShareActivity.class));
        finish();
    }
}
