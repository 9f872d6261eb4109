package com.raldelor.jiuban.widget.photo.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelor.jiuban.widget.photo.widget.SquareRelativeLayout;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Photo picker. Lists the phone's pictures (from MediaStore, or by scanning the DCIM and Pictures
 * folders when MediaStore has none), newest first, optionally after a camera tile. In single
 * mode a tap returns that picture; in multiple mode pictures are ticked (up to maxSelectNum) and
 * "完成" returns them. The result carries readable file paths as an ArrayList&lt;String&gt; under
 * EXTRA_RESULT ("outputList"); pictures only reachable through MediaStore (scoped storage) are
 * copied to the cache folder first.
 */
public class ImageSelectorActivity extends Activity {

    private static final String TAG = "ImageSelectorActivity";

    public static final String EXTRA_RESULT = "outputList";
    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    public static final String EXTRA_SELECT_MODE = "SelectMode";
    public static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    public static final String EXTRA_ENABLE_PREVIEW = "EnablePreview";
    public static final String EXTRA_ENABLE_CROP = "EnableCrop";
    public static final String EXTRA_RESERVED = "Reserved";

    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final String KEY_CAMERA_URI = "camera_uri";
    private static final String KEY_CAMERA_PATH = "camera_path";

    private int maxSelectNum = 1;
    private int selectMode = MODE_SINGLE;
    private boolean showCamera = true;

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private PhotoAdapter adapter;
    private TextView doneView;
    private TextView emptyView;
    private Uri cameraUri;
    private String cameraPath;
    /** Set while the chosen pictures are being handed back, so a second tap does nothing. */
    private boolean returning;

    /**
     * @param fragment      receives the result in onActivityResult(requestCode, ...)
     * @param maxSelectNum  most pictures selectable in MODE_MULTIPLE
     * @param mode          MODE_MULTIPLE (1) or MODE_SINGLE (2)
     * @param showCamera    first tile takes a new photo with the camera
     * @param enablePreview kept for callers; tapping shows no preview here
     * @param enableCrop    kept for callers; pictures are returned uncropped
     * @param reserved      kept for callers; no effect
     */
    public static void start(Fragment fragment, int requestCode, int maxSelectNum, int mode,
                             boolean showCamera, boolean enablePreview, boolean enableCrop, boolean reserved) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_ENABLE_PREVIEW, enablePreview);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        intent.putExtra(EXTRA_RESERVED, reserved);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxSelectNum = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        if (savedInstanceState != null) {
            String uri = savedInstanceState.getString(KEY_CAMERA_URI);
            cameraUri = uri == null ? null : Uri.parse(uri);
            cameraPath = savedInstanceState.getString(KEY_CAMERA_PATH);
        }
        setContentView(buildContentView());
        if (hasReadPermission()) {
            loadImages();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{readPermission()}, REQUEST_PERMISSION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraUri != null) {
            outState.putString(KEY_CAMERA_URI, cameraUri.toString());
        }
        if (cameraPath != null) {
            outState.putString(KEY_CAMERA_PATH, cameraPath);
        }
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        int barHeight = BasicUiUtils.dip2px(this, 48);
        int pad = BasicUiUtils.dip2px(this, 14);
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(0xFF222222);

        TextView back = makeBarText("返回");
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(back, backLp);

        TextView title = makeBarText("选择图片");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, titleLp);

        doneView = makeBarText("");
        doneView.setPadding(pad, 0, pad, 0);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    returnResult(new ArrayList<>(selected));
                }
            }
        });
        RelativeLayout.LayoutParams doneLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        doneLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(doneView, doneLp);
        doneView.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        updateDoneText();

        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        android.widget.FrameLayout body = new android.widget.FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        int spacing = BasicUiUtils.dip2px(this, 2);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setPadding(spacing, spacing, spacing, spacing);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTileClick(position);
            }
        });
        body.addView(grid);

        emptyView = makeBarText("没有找到图片");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        body.addView(emptyView, new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private TextView makeBarText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    private void updateDoneText() {
        if (doneView != null) {
            doneView.setText(String.format(Locale.getDefault(), "完成(%d/%d)", selected.size(), maxSelectNum));
            doneView.setEnabled(!selected.isEmpty());
            doneView.setAlpha(selected.isEmpty() ? 0.5f : 1f);
        }
    }

    private int cameraOffset() {
        return showCamera ? 1 : 0;
    }

    private void onTileClick(int position) {
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        String path = images.get(position - cameraOffset());
        if (selectMode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            returnResult(result);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxSelectNum) {
            Toast.makeText(this, String.format(Locale.getDefault(), "最多选择%d张图片", maxSelectNum),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateDoneText();
        adapter.notifyDataSetChanged();
    }

    private void returnResult(final ArrayList<String> entries) {
        if (returning) {
            return;
        }
        returning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = toFilePaths(entries);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (paths == null || paths.isEmpty()) {
                            returning = false;
                            Toast.makeText(ImageSelectorActivity.this, "无法读取图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent data = new Intent();
                        data.putExtra(EXTRA_RESULT, (Serializable) paths);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        }, "image-selector-result").start();
    }

    private String readPermission() {
        // From Android 13 apps targeting it read pictures with READ_MEDIA_IMAGES.
        if (Build.VERSION.SDK_INT >= 33 && getApplicationInfo().targetSdkVersion >= 33) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean hasReadPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return checkSelfPermission(readPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
            // The camera tile still works without the storage permission.
            showImages(new ArrayList<String>());
        }
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = queryMediaStore();
                if (found.isEmpty()) {
                    scanFolders(found);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showImages(found);
                        }
                    }
                });
            }
        }, "image-selector").start();
    }

    private void showImages(List<String> found) {
        images.clear();
        images.addAll(found);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(images.isEmpty() && !showCamera ? View.VISIBLE : View.GONE);
    }

    /**
     * Entries are file paths where the file can be read directly, otherwise (scoped storage)
     * content:// addresses, which are copied to a private file when chosen.
     */
    private List<String> queryMediaStore() {
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.SIZE + " > ?", new String[]{"0"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String path = cursor.getString(1);
                    if (path != null && new File(path).canRead()) {
                        result.add(path);
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        result.add(android.content.ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "ImageSelectorActivity::queryMediaStore", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Turns content:// entries into readable files in the cache folder; null when one cannot be
     * copied.
     */
    private ArrayList<String> toFilePaths(List<String> entries) {
        ArrayList<String> paths = new ArrayList<>();
        for (String entry : entries) {
            if (!entry.startsWith("content://")) {
                paths.add(entry);
                continue;
            }
            Uri uri = Uri.parse(entry);
            File dir = new File(getCacheDir(), "picked");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File out = new File(dir, "IMG_" + uri.getLastPathSegment() + ".jpg");
            java.io.InputStream in = null;
            java.io.OutputStream os = null;
            try {
                in = getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                os = new java.io.FileOutputStream(out);
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } catch (Exception e) {
                Logger.error(TAG, "ImageSelectorActivity::toFilePaths %s", entry, e);
                return null;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (java.io.IOException ignored) {
                    // nothing left to do
                }
            }
            paths.add(out.getAbsolutePath());
        }
        return paths;
    }

    private void scanFolders(List<String> out) {
        List<File> files = new ArrayList<>();
        try {
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files, 0);
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files, 0);
        } catch (Exception e) {
            Logger.error(TAG, "ImageSelectorActivity::scanFolders", e);
        }
        java.util.Collections.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long d = b.lastModified() - a.lastModified();
                return d > 0 ? 1 : (d < 0 ? -1 : 0);
            }
        });
        for (File f : files) {
            out.add(f.getAbsolutePath());
        }
    }

    private void collectImages(File dir, List<File> out, int depth) {
        if (dir == null || depth > 4) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!child.getName().startsWith(".")) {
                    collectImages(child, out, depth + 1);
                }
            } else if (isImageName(child.getName()) && child.length() > 0) {
                out.add(child);
            }
        }
    }

    private static boolean isImageName(String name) {
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraUri = null;
        cameraPath = null;
        try {
            // A MediaStore entry needs no file provider and lands in the gallery as well.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Logger.error(TAG, "ImageSelectorActivity::openCamera insert", e);
        }
        if (cameraUri == null) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Logger.error(TAG, "ImageSelectorActivity::openCamera", e);
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            try {
                getContentResolver().delete(cameraUri, null, null);
            } catch (Exception e) {
                Logger.error(TAG, "ImageSelectorActivity::onActivityResult delete", e);
            }
            cameraUri = null;
            return;
        }
        cameraPath = pathOf(cameraUri);
        if (cameraPath == null || !new File(cameraPath).canRead()) {
            // Scoped storage: the photo is copied out through its content address on return.
            cameraPath = cameraUri.toString();
        }
        if (selectMode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(cameraPath);
            returnResult(result);
        } else {
            images.add(0, cameraPath);
            if (selected.size() < maxSelectNum) {
                selected.add(cameraPath);
            }
            updateDoneText();
            adapter.notifyDataSetChanged();
        }
    }

    private String pathOf(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "ImageSelectorActivity::pathOf", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + cameraOffset();
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : images.get(position - cameraOffset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    SquareRelativeLayout cell = new SquareRelativeLayout(ImageSelectorActivity.this);
                    cell.setBackgroundColor(0xFF333333);
                    TextView label = makeBarText("拍照");
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    cell.addView(label, lp);
                    convertView = cell;
                }
                return convertView;
            }
            SquareRelativeLayout cell;
            ImageView imageView;
            TextView check;
            if (convertView == null) {
                cell = new SquareRelativeLayout(ImageSelectorActivity.this);
                imageView = new ImageView(ImageSelectorActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                check = new TextView(ImageSelectorActivity.this);
                check.setTextColor(Color.WHITE);
                check.setGravity(Gravity.CENTER);
                check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                int size = BasicUiUtils.dip2px(ImageSelectorActivity.this, 24);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                int m = BasicUiUtils.dip2px(ImageSelectorActivity.this, 4);
                lp.setMargins(m, m, m, m);
                cell.addView(check, lp);
                cell.setTag(new Object[]{imageView, check});
                convertView = cell;
            } else {
                cell = (SquareRelativeLayout) convertView;
            }
            Object[] holder = (Object[]) cell.getTag();
            imageView = (ImageView) holder[0];
            check = (TextView) holder[1];
            String path = images.get(position - cameraOffset());
            if (!path.equals(imageView.getTag())) {
                imageView.setImageDrawable(null);
                imageView.setTag(path);
                imageView.setContentDescription(new File(path).getName());
                String uri = path.startsWith("content://") ? path : Uri.fromFile(new File(path)).toString();
                ImageCache.getInstance().displayImage(uri, imageView);
            }
            if (selectMode == MODE_MULTIPLE) {
                int index = selected.indexOf(path);
                check.setVisibility(View.VISIBLE);
                check.setText(index >= 0 ? String.valueOf(index + 1) : "");
                check.setBackgroundColor(index >= 0 ? 0xFF7B4DFF : 0x66000000);
            } else {
                check.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
