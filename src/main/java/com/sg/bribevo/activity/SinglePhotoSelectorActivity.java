/*
 * Abstract picker activity that shows device images in a three-column grid and hands one chosen
 * image to a subclass through onUriPicked. On create it scans a default folder on a worker thread,
 * posts the list to the main thread, and then may show a one-time hint. The album list is built
 * lazily by a second scan the first time it is opened, and picking an album swaps the grid's data.
 * The camera button goes through CameraPermissionHelper, and camera (request 2) and gallery
 * (request 1) results both return through onActivityResult. albumTitle and imageItems are shared
 * by the worker scan, the grid and the album list.
 */
package com.sg.bribevo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.bribevo.R;

import adapter.AlbumAdapter;
import adapter.PhotoAdapter;
import app.geometry.Analytics;
import apputil.PackageHelper;
import capture.CaptureHelper;
import prefs.PrefsHelper;
import scanner.MediaScanTask;
import scanner.OnScanCompleteListener;
import scanner.ScanManager;
import scanner.ScanResult;
import storage.PathHelper;
import uriutil.UriHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyvirix.lib.service.ImageMediaItem;

/**
 * Subclasses must implement showErrorMessage and override onUriPicked, which receives both gallery
 * and camera picks; the default onUriPicked ignores them.
 */
public abstract class SinglePhotoSelectorActivity extends AppCompatActivity implements View.OnClickListener, PhotoAdapter.OnPhotoPickListener, AlbumAdapter.OnAlbumPickListener
{
	/**
	 * Container whose scrollY is animated to reveal or hide choosePhotoHint.
	 */
	private View galleryContent;

	private RecyclerView photoListView; // 加载照片的列表
	private RecyclerView dirListView; // 加载目录的列表
	private ImageView selectDocIcon; // 选择文件夹的图标
	private TextView titleView; // 标题相关
	private View touchMaskView; // 显示目录列表的时候，相关触摸蒙板
	private View loadingView; // 加载中的提示

	private View choosePhotoHint;

	/**
	 * Grid title restored whenever the album list hides; written by loadDefaultPhotos on the
	 * worker thread and by onAlbumPicked.
	 */
	private String albumTitle;

	private List<ImageMediaItem> imageItems;
	private PhotoAdapter photoAdapter;

	/**
	 * Read from the "from_camera" extra in onCreate before initViews, which hides the tool bar
	 * when it is true.
	 */
	public boolean fromCamera;

	private void showPhotos(List<ImageMediaItem> imageInfos)
	{
		// The span lookup and the footer scroll read imageItems, so it follows the shown list.
		imageItems = imageInfos;
		if (photoAdapter == null)
		{
			GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
			layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
			{
				@Override
				public int getSpanSize(int position)
				{
					// With a non-empty list, positions 0 and size+1 fill the whole row as header
					// and footer; e.g. with 10 items, positions 0 and 11 take 3 spans and 1 to 10
					// take one cell each.
					if (imageItems != null && imageItems.size() != 0)
					{
						if (position == 0)
						{
							return 3;
						}
						if (imageItems != null && imageItems.size() > 0 && position == imageItems.size() + 1)
						{
							return 3;
						}
					}
					return 1;
				}
			});
			photoListView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(getApplicationContext(), imageItems);
			photoAdapter.setData(imageInfos);
			photoAdapter.setOnPhotoPickListener(this);
			photoListView.setAdapter(photoAdapter);

			// hasReachedLaunchThreshold is only consulted, and its counter only advanced, when the
			// first list is non-empty; from the fourth such build on, the grid opens scrolled to
			// the footer.
			if (imageItems != null && imageItems.size() > 0
					&& hasReachedLaunchThreshold()) {
				photoListView.scrollToPosition(imageItems.size() + 1);
			}

			titleView.setText(albumTitle);
		} else
		{
			// The adapter is built once; later album picks only swap its data.
			photoAdapter.setData(imageInfos);
			photoAdapter.notifyDataSetChanged();
		}
	}

	private void hideChooseHint()
	{
		// Runs the reveal in reverse, from minus the hint height back to 0 over 300 ms, and only
		// hides the hint at the end.
		ObjectAnimator animator = ObjectAnimator.ofInt(galleryContent,
				"scrollY", -choosePhotoHint.getHeight(), 0);
		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				choosePhotoHint.setVisibility(View.INVISIBLE);
			}
		});
		animator.start();
	}
	
	private void initViews()
	{
		photoListView = findViewById(R.id.photo_list);
		titleView = findViewById(R.id.tx_title);
		selectDocIcon = findViewById(R.id.iv_selectDoc);

		findViewById(R.id.album_back).setOnClickListener(this);
		findViewById(R.id.select_dir).setOnClickListener(this);
		findViewById(R.id.single_selector_camera).setOnClickListener(this);
		findViewById(R.id.single_selector_gallery).setOnClickListener(this);

		touchMaskView = findViewById(R.id.touch_mask_view);
		touchMaskView.setOnClickListener(this);
		loadingView = findViewById(R.id.loading_view);

		// Depends on onCreate having read fromCamera before this method runs.
		if (fromCamera)
		{
			findViewById(R.id.single_select_tools_bar).setVisibility(View.GONE);
		}

		galleryContent = findViewById(R.id.gallery_content);

		choosePhotoHint = findViewById(R.id.choose_photo_hint);
	}

	/**
	 * Counts launches in prefs until the count reaches 3. Trace: no value stores "1" and returns
	 * false; "1" stores "2"; "2" stores "3"; "3" returns true and stops writing.
	 */
	private boolean hasReachedLaunchThreshold()
	{
		String key = "launch_times";
		String launchTimesCache = PrefsHelper.getString(this, "photo_grid_launch_times",key);
		Integer launcnTimes;
		if(launchTimesCache !=null)
		{
			launcnTimes = Integer.valueOf(launchTimesCache);
			if (launcnTimes >= 3)
			{
				return true;
			}
		}
		else
		{
			launcnTimes = Integer.valueOf("0");
		}
		PrefsHelper.putString(this, "photo_grid_launch_times",key,String.valueOf(launcnTimes+1));
		return false;
	}

	/**
	 * Request code 1 is matched in onActivityResult; any exception from starting the picker is
	 * dropped, so the tap then does nothing.
	 */
	private void openGallery()
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 1);
		} catch (Exception e)
		{
		}
	}
	
	/**
	 * A null dirListView means the album list was never built; the first call builds it, shows it
	 * and starts one scan, and later calls only toggle visibility.
	 */
	private void toggleDirList()
	{
		if(dirListView != null)
		{
			if(dirListView.getVisibility() == View.VISIBLE)
			{
				hideDirList();
			}else
			{
				showDirList();
			}
			
			return;
		}

		dirListView = findViewById(R.id.dir_list);
		dirListView.setLayoutManager(new LinearLayoutManager(this));
		
		showDirList();
		
		// 实例化
		MediaScanTask task = new MediaScanTask();
		// The manager must be initialised with the task before getInstance, and the listener set
		// before start.
		ScanManager.init(getApplicationContext(), task);
		// 通过管理器开启任务
		ScanManager manager = ScanManager.getInstance();
		// 开启数据扫描
		manager.setOnScanCompleteListener(new OnScanCompleteListener()
		{
			@Override
			public void onScanComplete(ScanResult result)
			{
				// The album list stays empty until this result arrives; the manager is released
				// only after the adapter is set.
				showDirectories(result.getDirectories());
				ScanManager.release();
			}
		});
		manager.start();
	}
	
	private void showDirectories(List<List<ImageMediaItem>> imageDirectories)
	{
		AlbumAdapter adapter = new AlbumAdapter(this);
		adapter.setDirectories(imageDirectories);
		adapter.setOnAlbumPickListener(this);
		dirListView.setAdapter(adapter);
	}

	/**
	 * Scanning runs on a new thread; the result is posted to the main looper because showPhotos
	 * and the views must only be touched there.
	 */
	private void loadPhotosAsync() {
        new Thread(new Runnable() {
            public void run() {
                final List<ImageMediaItem> items = loadDefaultPhotos();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        showPhotos(items);
                        loadingView.setVisibility(View.GONE);

						final String chooseHintTag = "choose_photo_hint";

						if(PrefsHelper.getString(SinglePhotoSelectorActivity.this,SP_NAME,chooseHintTag) == null)
						{
							// The flag is stored before the delayed show, so the hint appears at
							// most once even if the activity closes within the 900 ms.
							PrefsHelper.putString(SinglePhotoSelectorActivity.this,SP_NAME,chooseHintTag,"has_show");

							// This Handler is created inside a main-thread runnable, so the
							// delayed show also runs on the main thread.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									photoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
										@Override
										public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
											super.onScrollStateChanged(recyclerView, newState);

											// The first drag while the hint is visible removes
											// this listener and hides the hint; after
											// hideChooseHint it is invisible, so the check would
											// not pass again.
											if (newState == RecyclerView.SCROLL_STATE_DRAGGING
													&& choosePhotoHint.getVisibility() == View.VISIBLE) {
												photoListView.removeOnScrollListener(this);

												hideChooseHint();
											}
										}
									});
									showChooseHint();
								}
							},900);
						}
                    }
                });
            }
        }).start();
    }

	private final static String SP_NAME = "single_photo_selector";

    /**
     * Runs on a worker thread. The default directory fills imageItems until showPhotos takes the
     * list returned, which comes from the fallback chain DCIM/Camera,
     * then DCIM, then Pictures. Returns null if none of them has images.
     */
    private List<ImageMediaItem> loadDefaultPhotos() {
        MediaScanTask task = new MediaScanTask();
        String sdcardPath = PathHelper.getDefaultDirectory(this);

        ScanResult retrieverResult = task.scanDirectory(this, sdcardPath);
        List<ImageMediaItem> directory = null;
        if(retrieverResult != null)
        {
        	List<List<ImageMediaItem>> directories = retrieverResult.getDirectories();
        	if(directories != null && directories.size() > 0)
        	{
				imageItems = directories.get(0);
        	}
        }

        // Stays "Camera" unless a later fallback scan returns a non-null result.
        albumTitle = "Camera";
        retrieverResult = task.scanDirectory(this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "Camera");

		List<List<ImageMediaItem>> directories = new ArrayList<>();
		if(retrieverResult!=null)
		{
			directories = retrieverResult.getDirectories();
		}

		// Marker used below to spot a Camera folder that holds only images whose path contains it.
		String appName = PackageHelper.getPackageTag(getPackageName()) + "Example";

        // If getDirectories returns null, every fallback is skipped and null is returned.
        if (directories != null && directories.size() == 0)
		{
			retrieverResult = task.scanDirectory(this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString());
			if(retrieverResult != null)
			{
				directories = retrieverResult.getDirectories();
				albumTitle = Environment.DIRECTORY_DCIM;
			}
		} else if (directories != null && directories.size() == 1 && directories.get(0) != null && directories.get(0).get(0) != null && directories.get(0).get(0).getPath().contains(appName)) {
            retrieverResult = task.scanDirectory(this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString());
			if(retrieverResult != null)
			{
				directories = retrieverResult.getDirectories();
				albumTitle = Environment.DIRECTORY_DCIM;
			}
        }
		// Also catches a DCIM fallback that came back empty, so the chain is Camera, then DCIM,
		// then Pictures.
		if (directories != null && directories.size() == 0)
		{
			retrieverResult = task.scanDirectory(this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
			if(retrieverResult != null)
			{
				directories = retrieverResult.getDirectories();
				albumTitle = Environment.DIRECTORY_PICTURES;
			}
		}
		// Only the first directory of the last scan is returned.
		if(directories != null && directories.size() > 0)
		{
			directory = directories.get(0);
		}

        return directory;
    }

	/**
	 * Animates scrollY from 0 to minus the hint height over 500 ms, and marks the hint visible at
	 * once so the scroll listener's visibility check can pass.
	 */
	private void showChooseHint()
	{
		ObjectAnimator animator = ObjectAnimator.ofInt(galleryContent,
				"scrollY", 0,-choosePhotoHint.getHeight());
		animator.setDuration(500);
		animator.start();

		choosePhotoHint.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏目录列表
	 */
	protected void hideDirList()
	{
		selectDocIcon.setImageResource(R.drawable.ps_ic_select_dir);
		titleView.setText(albumTitle);
		
		// The view is set invisible before the disappear animation starts; isDirListVisible reads
		// this state right away.
		dirListView.setVisibility(View.INVISIBLE);
		
		// 列表消失的动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.disappear);
		dirListView.startAnimation(anim);
		
		touchMaskView.setVisibility(View.GONE);
		AlphaAnimation touchmaskanim = new AlphaAnimation(1.0f,0.0f);
		touchmaskanim.setDuration(300);
		touchMaskView.startAnimation(touchmaskanim);
	}

	/**
	 * Needs mounted external storage; the photo goes to the URI from CaptureHelper, and request
	 * code 2 is matched in onActivityResult.
	 */
	protected void openCamera() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, CaptureHelper.getOutputUri(this));
			// Lets the camera app write to the output URI.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, 2);
		}else {
			String noSdcard = getResources().getString(R.string.sd_not_exist);
			showErrorMessage(noSdcard);
		}
	}

	protected void showDirList()
	{
		selectDocIcon.setImageResource(R.drawable.ps_ic_select_dir_hide);
		// While the list is open the title shows the folder prompt; hideDirList puts albumTitle
		// back.
		titleView.setText(getResources().getString(R.string.select_pic_doc));
		dirListView.setVisibility(View.VISIBLE);
		
		// 列表出现的动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.appear);
		dirListView.startAnimation(anim);
		
		// The mask fades in over 300 ms and takes taps outside the list, which close it via
		// onClick.
		touchMaskView.setVisibility(View.VISIBLE);
		AlphaAnimation touchmaskanim = new AlphaAnimation(0.0f,1.0f);
		touchmaskanim.setDuration(300);
		touchMaskView.startAnimation(touchmaskanim);
	}
	
	/**
	 * 处理系统相册选图和拍照返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, for either request, are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }

                Uri uri = data.getData();
                // Some pickers leave getData empty and put the image in extras; UriHelper is tried
                // only then.
                if (uri == null && data.getExtras() != null) {
					uri = UriHelper.extractUri(this,data);
                }

                if (uri == null) {
                    return;
                }
                onUriPicked(uri);
                break;
            case 2:
            	// capturePath is the static path CaptureHelper stored for the shot; if it is
            	// empty, a toast asks the user to take the photo again.
            	if(TextUtils.isEmpty(CaptureHelper.capturePath))
				{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SinglePhotoSelectorActivity.this, "Photo disappeared,please take another photo", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					File file = new File(CaptureHelper.capturePath);
					Uri uri2 = Uri.parse(CaptureHelper.capturePath);
					if (file.exists()) {
						if (!uri2.toString().startsWith("file://")) {
							onUriPicked(Uri.fromFile(file));
						} else {
							onUriPicked(uri2);
						}
					} else {
						String no_pic = getResources().getString(R.string.pic_not_exist);
						showErrorMessage(no_pic);
					}
				}
            	
				break;
        }
    }
	
	public abstract void showErrorMessage(String error);
	
	/**
	 * Default ignores the pick; subclasses override it to use the gallery or camera image.
	 */
	@Override
	public void onUriPicked(Uri uri)
	{
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);

        Intent it = getIntent();
        if(it!=null)
        {
            // Must be read before initViews, which uses it to hide the tool bar.
            fromCamera = it.getBooleanExtra("from_camera", false);
        }

        initViews();
        
        // Starts the background scan; loadingView stays shown until its result is posted back.
        loadPhotosAsync();

	}

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    // 返回键：目录列表显示时先将其隐藏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            // Back closes an open album list first; otherwise it falls through to the default
            // behaviour.
            if (isDirListVisible())
            {
                hideDirList();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// One analytics event is logged for every click, with empty params for back and mask taps.
		Map<String, String> params = new HashMap<>();
		if (id == R.id.album_back)
		{
			finish();
		} else if (id == R.id.select_dir)
		{
			params.put("A_GalleryEvent", "album");
			toggleDirList();
		} else if (id == R.id.single_selector_camera)
		{
			// 直接打开摄像头拍照，然后选中
			params.put("A_GalleryEvent", "systemCamera");
			// Goes through the permission check; openCamera runs via onCameraPermissionGranted
			// once CAMERA is held.
			CameraPermissionHelper.openCameraWithPermission(this);
		} else if (id == R.id.single_selector_gallery)
		{
			params.put("A_GalleryEvent", "systemGallery");
			openGallery();
		} else if (id == R.id.touch_mask_view)
		{
			hideDirList();
		}
		Analytics.logEvent("A_GalleryEvent", params);
	}

    @Override
    public void onAlbumPicked(List<ImageMediaItem> infos)
    {
        // Expects a non-empty album, as it reads the first item's bucket name; hideDirList then
        // shows this title.
        albumTitle = infos.get(0).getBucketName();
        showPhotos(infos);
        hideDirList();
    }

	protected boolean isDirListVisible()
	{
		return dirListView != null && dirListView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The helper acts only on request code 0 with every permission granted.
		CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
	}

	public void onCameraPermissionGranted() {
		openCamera();
	}
}
