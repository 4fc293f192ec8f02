/*
 * This activity shows how many images, audio and video files the media store holds, and lets the
 * user browse one source at a time in FileExplor. The current selection list goes into each browse
 * intent and comes back through onActivityResult. The finish button either uploads the selection
 * to the conversation through nexusService, or returns it to the caller with result 101 when
 * select_file_type is 241. Upload progress arrives through onIndexedText and is posted to the
 * handler as messages. loadData registers with the dispatcher and release unregisters and clears
 * the handler, bracketing those callbacks.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.service.callback.SelectionListener;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public class FileSelect extends TitleBarActivity implements View.OnClickListener, SelectionListener {
	private static final String TAG = FileSelect.class.getCanonicalName();
	
	/**
	 * Shared dispatcher; this activity registers in loadData and must unregister in release so
	 * callbacks stop once it is torn down.
	 */
	private UiEventDispatcher serviceManager = UiEventDispatcher.getInstance();
	
	private TextView imageCountView;
	private TextView musicCountView;
	private TextView videoCountView;
	private ContentResolver resolver;
	
	/**
	 * Set only after uploadFiles returns a code that isOfflineCode does not match; while true,
	 * onBackPressed keeps the activity open.
	 */
	boolean uploading = false;
	
    private String conversationId;
    /**
     * Stays -1 unless the launching intent carries select_file_type; the value 241 makes the
     * finish button and a 102 result return the list to the caller instead of uploading.
     */
    private int selectFileType = -1;
    
    /**
     * Null until the explorer first returns a list; once set it is forwarded into every later
     * browse intent, so the selection is kept across browses.
     */
    private ArrayList<String> selectedFiles;
    private Button selectCountButton;
    private TextView selectSizeView;
    
    private RelativeLayout uploadProgressLayout;
    ProgressBar uploadProgressBar;
    TextView uploadProgressDesc;
    
    /**
     * Gets message 0 with an id on model selection, message 1 with the percent in arg1 and the id
     * in obj for progress, and message 2 when progress reaches 100.
     */
    Handler handler = new UploadProgressHandler(this);
	
	@Override
	protected void exitOnDoubleBack() {
		// The resolver must exist before loadIntentAndCounts, whose count queries use it, and
		// initViews must run first because the counts are written into its views.
		resolver = this.getApplicationContext().getContentResolver();

		initViews();
		
		loadIntentAndCounts();
	}
	
	/**
	 * Does nothing without nexusService. A null or empty selection only disables the finish
	 * button. Otherwise the code from uploadFiles is passed to showTaskFailure, and unless it is
	 * an offline code the progress panel is reset to zero with empty text and shown.
	 */
	private void uploadSelectedFiles(){
		if (nexusService != null) {
			if(selectedFiles!=null && selectedFiles.size()!=0){
				int errorCode = nexusService.uploadFiles(selectedFiles, conversationId);
				showTaskFailure(errorCode);
				if (!DeviceCapabilityUtils.isOfflineCode(errorCode)) {
					uploading = true;
					uploadProgressBar.setProgress(0);
					uploadProgressDesc.setText("");
					uploadProgressLayout.setVisibility(View.VISIBLE);
				}
			}else{
				selectCountButton.setEnabled(false);
			}
			
		}	
	}

	private void loadIntentAndCounts() {
		// The button stays disabled until a 101 result brings back a non-empty list.
		selectCountButton.setEnabled(false);

		Intent intent = getIntent();
		// Without this extra, conversationId stays null and is passed to uploadFiles as is.
		if (intent.hasExtra("vhome.data.conversation.id")) {
			conversationId = getIntent().getExtras().getString("vhome.data.conversation.id");
		}
		
		// Each count runs a full media store query at this point, before the activity is shown.
		imageCountView.setText("(" + this.onConnected() + ")");
		musicCountView.setText("(" + this.getAudioCount() + ")");
		videoCountView.setText("(" + this.getVideoCount() + ")");
		
		if(intent.hasExtra("select_file_type")){
			// hasExtra has already confirmed the key, so the default 242 applies only when the
			// stored value is not an int.
			selectFileType=intent.getIntExtra("select_file_type", 242);
		}
	}

	private void initViews() {
		getTitleBar().setTitleText(getString(R.string.file_sharing), true);
		getTitleBar().setOnTitleBtnOnClickListener(
				new LeftButtonClickListener(this));
		
		View imageLayout = this.findViewById(R.id.file_select_image);
		View musicLayout = this.findViewById(R.id.file_select_music);
		View videoLayout = this.findViewById(R.id.file_select_video);
		View interiorLayout = this.findViewById(R.id.file_select_interior);
		View sdcardLayout = this.findViewById(R.id.file_select_sdcard);
		View expandLayout = this.findViewById(R.id.file_select_expand);
		
		imageLayout.setOnClickListener(this);
		musicLayout.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		interiorLayout.setOnClickListener(this);
		sdcardLayout.setOnClickListener(this);
		expandLayout.setOnClickListener(this);
		
		imageCountView = (TextView)this.findViewById(R.id.image_cnt);
		musicCountView = (TextView)this.findViewById(R.id.music_cnt);
		videoCountView = (TextView)this.findViewById(R.id.video_cnt);
		selectCountButton = (Button)this.findViewById(R.id.sel_count_btn);
		selectSizeView = (TextView)this.findViewById(R.id.sel_cout_size);
		selectCountButton.setOnClickListener(this);
		
		uploadProgressLayout = (RelativeLayout) this.findViewById(R.id.file_upload_progress_layout);
		uploadProgressLayout.setOnClickListener(this);
		uploadProgressBar = (ProgressBar) this.findViewById(R.id.file_upload_progress_progress);
		uploadProgressDesc = (TextView) this.findViewById(R.id.file_upload_progress_desc);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        
		// Branches on resultCode, not requestCode; every browse is started with request 1. Code
		// 101 refreshes the selection and its summary, and 102 acts on the returned list at once.
		switch (resultCode) {
		case 101:
			if(data!=null){
				selectedFiles = data.getStringArrayListExtra("select_file_list");
				if(selectedFiles!=null){
					// The label is the finish string followed by the count in parentheses; for
					// example, three files give the finish text plus "(3)".
					selectCountButton.setText(getResources().getString(R.string.finish)+"("+ selectedFiles.size() +")");
					if(selectedFiles.size()==0){
						selectCountButton.setEnabled(false);
						selectSizeView.setText(R.string.selected_zero_kb);
					}else{
						selectCountButton.setEnabled(true);
						// Total bytes are summed over the selected paths and formatted for the
						// summary text.
						long size = FileUtils.getTotalSize(selectedFiles);
						selectSizeView.setText(getString(R.string.selected)+FileUtils.formatSize(size));
					}
				}else{
					selectCountButton.setEnabled(false);
					selectSizeView.setText(R.string.selected_zero_kb);
				}
			}else{
				selectCountButton.setEnabled(false);
				selectSizeView.setText(R.string.selected_zero_kb);
			}
			break;
		case 102:
			if(data!=null){
				selectedFiles = data.getStringArrayListExtra("select_file_list");
				// Data holding no list also takes the else branch, so the caller receives result
				// 102 with that data unchanged.
				if(selectedFiles!=null && selectFileType!=241){
					uploadSelectedFiles();
				}else{
					setResult(resultCode, data);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// During an upload, back only records RESULT_CANCELED and the activity stays open.
		if(uploading){
			setResult(RESULT_CANCELED);
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(final View v) {
		// Clicks that checkClickInterval rejects are dropped before any intent is built, so rapid
		// taps cannot open the explorer twice.
		if (!checkClickInterval()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.file_select_image:
			// Image, music and video entries do not open when their media store count is zero.
			if(this.onConnected() == 0){
				break;
			}
			Intent imagesIntent = new Intent(this, FileExplor.class);
			imagesIntent.putExtra("file_type", 6);
			
			
			// Passing the current selection keeps it across browses; when it is null the explorer
			// gets no list.
			if(selectedFiles!=null){
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("select_file_list", selectedFiles);
				imagesIntent.putExtras(bundle);
			}
			
			startActivityForResult(imagesIntent, 1);
			break;
		case R.id.file_select_music:
			if(this.getAudioCount() == 0){
				break;
			}
			Intent musicIntent = new Intent(this, FileExplor.class);
			musicIntent.putExtra("file_type", 4);
			if(selectedFiles!=null){
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("select_file_list", selectedFiles);
				musicIntent.putExtras(bundle);
			}
			startActivityForResult(musicIntent, 1);
			break;
		case R.id.file_select_video:
			if(this.getVideoCount() == 0){
				break;
			}
			Intent videoIntent = new Intent(this, FileExplor.class);
			videoIntent.putExtra("file_type", 5);
			if(selectedFiles!=null){
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("select_file_list", selectedFiles);
				videoIntent.putExtras(bundle);
			}
			startActivityForResult(videoIntent, 1);
			break;
		case R.id.file_select_interior:
			Intent interiorIntent = new Intent(this, FileExplor.class);
			interiorIntent.putExtra("file_type", 1);
			if(selectedFiles!=null){
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("select_file_list", selectedFiles);
				interiorIntent.putExtras(bundle);
			}
			startActivityForResult(interiorIntent, 1);
			break;
		case R.id.file_select_sdcard:
			String state = Environment.getExternalStorageState();
			// Any state other than MEDIA_MOUNTED, including a read-only mount, is treated as no
			// card.
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				showToast(R.string.sdcard_inexistence);
			    break;	
			}
			Intent externalIntent = new Intent(this, FileExplor.class);
			Logger.debug(TAG, Environment.getExternalStorageDirectory().getPath());
			externalIntent.putExtra("file_type", 2);
			externalIntent.putExtra("file_path", Environment.getExternalStorageDirectory().getPath());
			if(selectedFiles != null){
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("select_file_list", selectedFiles);
				externalIntent.putExtras(bundle);
			}
			this.startActivityForResult(externalIntent, 1);
			break;
		case R.id.file_select_expand:
			File file;
			// Below API 9 a fixed path is probed. From API 9 on, the second entry of
			// getStorageVolumes is taken as the expansion card, so a list with fewer than two
			// volumes means there is none.
			if (Build.VERSION.SDK_INT < 9) {
				file = new File("/mnt/sdcard2");
				if(!file.exists()){
					showToast(R.string.sdcard_expand_inexistence);
				    break;
				}
			} else {
				String[] storageVolumes = FileUtils.getStorageVolumes(getApplicationContext());
				if(storageVolumes.length < 2){
					showToast(R.string.sdcard_expand_inexistence);
				    break;	
				}
				file = new File(storageVolumes[1]);
				if(!file.exists()){
					showToast(R.string.sdcard_expand_inexistence);
				    break;
				}
			}
			Intent expandIntent = new Intent(this, FileExplor.class);
			expandIntent.putExtra("file_type", 3);
			expandIntent.putExtra("file_path", file.getPath());
			if(selectedFiles != null){
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("select_file_list", selectedFiles);
				expandIntent.putExtras(bundle);
			}
			this.startActivityForResult(expandIntent, 1);
			break;
		case R.id.sel_count_btn:
			// With type 241 the list goes back to the caller with result 101 instead of being
			// uploaded.
			if(selectFileType != 241){
				uploadSelectedFiles();
			}else{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("select_file_list", selectedFiles);
				intent.putExtras(bundle);
				setResult(101, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getKey5() {
		return R.layout.activity_file_select;
	}

	
	@Override
	public void handleIntent(final Intent intent) {
		
	}
	
	/**
	 * Returns the row count of the external image table, or 0 when the query gives no cursor. The
	 * cursor is closed right after counting.
	 */
	public int onConnected() {
		Cursor imagecursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		int size = 0;
		if(imagecursor != null){
			size = imagecursor.getCount();
			imagecursor.close();
		}
		return size;
	}
	
	/**
	 * Same counting pattern as onConnected, over the external video table.
	 */
	public int getVideoCount(){
		Cursor videoCursor = this.resolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, 
				MediaStore.Video.Media.TITLE);
		int size = 0;
		if(videoCursor != null){
			size = videoCursor.getCount();
			videoCursor.close();
		}
		return size;
	}
	
	/**
	 * Same counting pattern, over the external audio table.
	 */
	public int getAudioCount(){
		Cursor audioCursor = this.resolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, 
				MediaStore.Audio.Media.TITLE_KEY);
		int size = 0;
		if(audioCursor != null){
			size = audioCursor.getCount();
			audioCursor.close();
		}
		return size;
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void release() {
		// The dispatcher is unregistered before queued messages are removed, so nothing new is
		// queued after the clear.
		serviceManager.unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		serviceManager.register(this);
	}

	@Override
	public void onIndexedText(final int index, final String id) {
		Logger.debug(TAG, "upload progress:" + index + "%; upload:"+id);
		Message m;
		// The index is a percent. Exactly 100 sends message 2 with no payload; any other value
		// sends message 1, so 45 gives arg1 45 with the id in obj.
		if(index == 100){
			m = handler.obtainMessage(2);
		} else {
			m = handler.obtainMessage(1);
			m.arg1 = index;
			m.obj = id;
		}
		
		m.sendToTarget();
	}

	@Override
	public void onModelSelected(String id, SortableItem item) {
		// Only the id goes to the handler; the item is not forwarded.
		Message m = handler.obtainMessage(0);
        m.obj = id;
		m.sendToTarget();
	}
	
	@Override
	public void onTextSelected(String id) {
		
	}
	
}
