/*
 * onCreate places the grid fragment, wires the title arrow and the gallery and camera buttons,
 * then starts a media scan whose result fills the album list and shows the first album in the
 * grid. Album picks and grid taps arrive through the two listener interfaces. Request codes tie
 * the flows together: 0 for the camera permission, 1 for the system picker, and 2 for a capture,
 * whose file path CaptureHelper records before launch and onActivityResult reads back.
 */
package com.miribex.libadphotoselect.photoselect;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.libadphotoselect.R;

import java.io.File;
import java.util.List;

import org.cyvirix.lib.service.ImageMediaItem;

import adapter.AlbumAdapter;
import capture.CaptureHelper;
import permission.PermissionUtil;
import scanner.MediaScanTask;
import scanner.ScanManager;

/**
 * Photo selector on the photo grid fragment: the newest album's photos in a grid, the album list
 * under the title's arrow, the system picker and the camera. A grid tap in single-select mode, a
 * system pick and a capture each reach their own hook.
 */
public abstract class BasePhotoSelectActivity extends AppCompatActivity implements PhotoGridFragment.OnPhotoClickListener, AlbumAdapter.OnAlbumPickListener {
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /** True while the album list is shown. */
    protected boolean dirListExpanded;
    /**
     * False until setSelectMode(true); grid taps are ignored while it stays false.
     */
    private boolean singleSelect;
    private PhotoGridFragment gridFragment;
    private RecyclerView dirList;

    public abstract void onPhotoSelected(Uri uri);

    public abstract void onPhotoPicked(Uri uri);

    public abstract void onPhotoCaptured(Uri uri);

    public abstract void showError(String message);

    public abstract void showWarning(String key);

    public void setSelectMode(boolean single) {
        singleSelect = single;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        gridFragment = PhotoGridFragment.newInstance(3, 1, 2);
        gridFragment.setContext(this);
        gridFragment.setListener(this);
        // commitNow adds the fragment synchronously, before the scan below starts.
        getSupportFragmentManager().beginTransaction().replace(R.id.photo_grid_container, gridFragment).commitNow();

        dirList = findViewById(R.id.dir_list);
        dirList.setLayoutManager(new LinearLayoutManager(this));
        // The arrow toggles the album list; dirListExpanded flips after the view change, so it
        // always describes the new state.
        findViewById(R.id.iv_img_down).setOnClickListener(v -> {
            if (dirListExpanded) {
                collapseDirList();
            } else {
                dirList.setVisibility(View.VISIBLE);
            }
            dirListExpanded = !dirListExpanded;
        });
        // Request code 1 routes the picked image to onPhotoPicked.
        findViewById(R.id.single_selector_gallery).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), 1));
        findViewById(R.id.single_selector_camera).setOnClickListener(v -> {
            if (PermissionUtil.hasPermissions(this, CAMERA_PERMISSIONS)) {
                openCamera();
            } else {
                // Request code 0 is matched in onRequestPermissionsResult, which opens the camera
                // once every permission is granted.
                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, 0);
            }
        });

        MediaScanTask task = new MediaScanTask();
        ScanManager.init(getApplicationContext(), task);
        // Set before start is called below; the scanner is released first, then the result is
        // read.
        ScanManager.getInstance().setOnScanCompleteListener(result -> {
            ScanManager.release();
            List<List<ImageMediaItem>> albums = result.getDirectories();
            // With no albums only a warning is shown; the grid and the album list stay empty.
            if (albums.isEmpty()) {
                showWarning(getString(R.string.no_photo));
                return;
            }
            AlbumAdapter adapter = new AlbumAdapter(this);
            adapter.setDirectories(albums);
            adapter.setOnAlbumPickListener(this);
            dirList.setAdapter(adapter);
            gridFragment.setItems(albums.get(0), true);
        });
        ScanManager.getInstance().start();
    }

    public void collapseDirList() {
        dirList.setVisibility(View.GONE);
    }

    @Override
    public void onAlbumPicked(List<ImageMediaItem> items) {
        gridFragment.setItems(items, true);
        collapseDirList();
        // A pick closes the list outside the arrow's toggle, so the flag is reset here to keep the
        // next arrow tap opening it.
        dirListExpanded = false;
    }

    @Override
    public void onPhotoClick(ImageMediaItem item, View view) {
        // In multi-select mode a tap does nothing here.
        if (singleSelect) onPhotoSelected(item.getUri());
    }

    private void openCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // getOutputUri also records capturePath, which onActivityResult reads back for request
            // code 2.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CaptureHelper.getOutputUri(this));
            // Lets the camera app write to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            showError(getString(R.string.sd_not_exist));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0 && PermissionUtil.allGranted(grantResults)) openCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns without a message.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1 && data != null && data.getData() != null) {
            onPhotoPicked(data.getData());
        } else if (requestCode == 2) {
            // The camera wrote through the content URI, but the file is read back by its path and
            // passed on as a file URI; a missing file means nothing was saved there.
            File file = new File(CaptureHelper.capturePath);
            if (file.exists()) {
                onPhotoCaptured(Uri.fromFile(file));
            } else {
                showError(getString(R.string.pic_not_exist));
            }
        }
    }
}
