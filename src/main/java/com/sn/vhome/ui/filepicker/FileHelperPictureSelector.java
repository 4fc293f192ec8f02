package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.chatoperate.FileExplor;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.imageview.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose an image folder on external storage, then delegates file choice to
 * FileExplor and passes its result back to the caller. Folders are scanned on a background thread
 * into imageItems, which the grid adapter shares. 101 is set as the default result, so leaving
 * without a pick returns 101 and no data. A returning pick replaces that with FileExplor's result
 * code and data, and the screen closes.
 */
public class FileHelperPictureSelector extends TitleBarActivity implements AdapterView.OnItemClickListener {

	final static String TAG = FileHelperPictureSelector.class.getCanonicalName();

	// view
	private GridView gridView = null;

	private String deviceName;

	private int deviceType = -1;

	TitleBarRefreshHolder titleLeftButton;

	TitleBarImageHolder titleRightButton;


	// gridview adapter
	FolderAdapter adapter = null;
	// whole datas
	List<ImageFolder> imageItems = new ArrayList<ImageFolder>();

	// result
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	// handler
	Handler handler = new PictureLoadHandler(this);

	/**
	 * 加载图片
	 */
	private void setupGrid() {
		// Builds the title bar, grid and adapter before loading, so the background scan has
		// somewhere to put its results.
		getTitleBar().setTitle(R.string.photo_album, true);
		titleLeftButton = getTitleBar().addRefreshButton((View.OnClickListener) null);
		// The refresh button is created with no click handler and starts in its spinning state
		// while the folders load.
		titleLeftButton.setRefreshing(true);
		titleRightButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_more, new OpenFileSelectListener(this));
		titleRightButton.hide();
		// The adapter shares imageItems, so positions in onItemClick index the same list.
		adapter = new FolderAdapter(getApplicationContext(), imageItems);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Loading starts before the default result is set; a caller that backs out then gets 101
		// and no data.
		loadImages();
		// set default result
		setResult(101);
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.file_img_gridview);
	}

	/**
	 * 在子线程中加载图片
	 */
	private void loadImages() {
		// Without mounted external storage, only a toast is shown and no scan thread starts.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast(R.string.sdcard_expand_inexistence);
			return;
		}
		new Thread(new FolderScanTask(this)).start();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ne_file_helper_image_selector;
	}

	@Override
	public void handleIntent(Intent intent) {
		deviceName = getIntent().getStringExtra(IntentKey.name.getKey());
		deviceType = getIntent().getIntExtra(IntentKey.type.getKey(), 4);
	}

	@Override
	public void initListeners() {

	}

	/**
	 * Starts a SelectorWorkerThread on this activity when the screen is released.
	 */
	@Override
	public void release() {
		new SelectorWorkerThread(this).start();
	}

	@Override
	public void loadData() {

	}

	@Override
	protected void exitOnDoubleBack() {
		initViews();
		setupGrid();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply carrying data replaces the default result and closes the screen; on a reply
		// without data the grid stays open.
		if (requestCode == 17) {
			if (data != null) {
				selectedPaths = data.getStringArrayListExtra("select_file_list");
				setResult(resultCode, data);
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Opens FileExplor with file_type 6 on the tapped folder's path under request 17, so its
		// reply comes back to onActivityResult.
		String file = imageItems.get(position).getPath();
		Intent opfiles = new Intent(this, FileExplor.class);
		opfiles.putExtra("file_type", 6);
		opfiles.putExtra("file_path", file);
		startActivityForResult(opfiles, 17);
	}

}
