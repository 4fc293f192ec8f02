/*
 * Browses a remote device's file listing through a DeviceClient. It then either uploads the local
 * paths passed in the "file_path" extra into the current remote folder (file_type 1) or downloads
 * the remote entries the user checks (file_type 2). exitOnDoubleBack works out the device address,
 * starts an asynchronous client connection whose events go to transferListener, and then builds
 * the views, so the view and listing methods assume that setup is done. Transfers run on a new
 * thread per start; they share the state reset by setTransferState: transferIndex, failedPaths,
 * and the progress views. The Back key steps up one remote level until currentPath reaches
 * rootPath, and release closes the client asynchronously.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.DeviceClient;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.chat.DeviceClientManager;
import com.sn.vhome.model.chat.ResponseListener;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TwoButtonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileFTPExplor extends TitleBarActivity implements View.OnClickListener{

    final static String TAG = FileFTPExplor.class.getCanonicalName();

    // Views
    private View emptyView;

    private ListView listView;

    FileSelectAdapter adapter;

    /**
     * Checked entries reported through updateSelection; this is the download source for
     * startDownload.
     */
    ArrayList<b.a.a.n> selectedFiles;

    /**
     * Backing list for the adapter; updateFileList clears and refills this same instance rather
     * than replacing it.
     */
    private ArrayList<b.a.a.n> fileList;

    private TitleBarImageHolder titleAction;

    Button selCountButton;

    Button detailButton;

    private TextView fileNumText;

    ImageView statusIcon = null;

    ProgressBar progressBar;

    TextView subNumText;

    TextView progressDescText;

    TextView selSizeText;

    private RelativeLayout uploadProgressLayout;

    LinearLayout successLayout;

    private ImageView leftImage;

    private ImageView rightImage;

    // End Views

    // Fields
    private String deviceId;
    private String deviceName = null;
    private int deviceType;
    /**
     * Any value other than 1 is treated as a download by the send button in onClick.
     */
    int fileType; // 1:上传 2:下载

    // current path
    String currentPath;

    /**
     * Stays null until it is set outside this class's methods. While it is null, Back never steps
     * up a level and closes the screen instead.
     */
    String rootPath = null;

    /**
     * While true, Back leaves the progress overlay open.
     */
    boolean cancelled = false;

    // Manage file
    DeviceClient fileManager = null;

    /**
     * Receives the client's connection and listing events; it is passed to connectClientAsync in
     * exitOnDoubleBack.
     */
    ResponseListener transferListener = new FtpEventListener(this);

    // Progress
    List<String> pendingPaths = null;

    /**
     * Collects the paths that failed during a transfer; setTransferState(true) empties it, and the
     * detail button lists it.
     */
    List<String> failedPaths = new ArrayList<String>();

    /**
     * Position within the current transfer batch; it is reset to 0 whenever a transfer starts.
     */
    int transferIndex = 0;

    /**
     * Set when the new-folder dialog is shown; nothing in this class clears it.
     */
    boolean dialogShown = false;

    /**
     * Handler tied to this activity, which the transfer and listing helpers can post to.
     */
    Handler handler = new FileFtpHandler(this);

    // new folder dialog
    private TwoButtonDialog newFolderDialog;

    EditText newFolderEditText;

    /**
     * Builds the new-folder dialog once: an edit box with a description and no title.
     * FolderNameDialogListener handles the button presses.
     */
    private void initNewFolderDialog() {
        newFolderDialog = new TwoButtonDialog(this, R.style.DefaultDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_dialog_edit, null);
        newFolderEditText = (EditText) contentView.findViewById(R.id.dialog_edit);
        TextView descView = (TextView) contentView.findViewById(R.id.dialog_text);
        descView.setText(R.string.file_helper_ftp_new_folder);
        descView.setVisibility(View.VISIBLE);
        newFolderDialog.addContentView(contentView);
        newFolderDialog.setTitleVisibility(View.GONE);
        newFolderDialog.setDialogClickListener(new FolderNameDialogListener(this));
    }

    /**
     * Does nothing until initNewFolderDialog has run. It clears any earlier folder name before
     * each showing.
     */
    final void showNewFolderDialog() {
        if (newFolderDialog!=null) {
            if (newFolderEditText!=null) {
                newFolderEditText.setText(null);
            }
            newFolderDialog.show();
            dialogShown = true;
        }
    }

    /**
     * Does nothing without a client. An empty or absent path list only disables the send button.
     * Otherwise the progress counters are reset to 0 of N, where N is the number of pending paths,
     * and FileUploadTask runs on a new thread.
     */
    private void startUpload() {
        if (fileManager!=null) {
            if (pendingPaths==null || pendingPaths.size()==0) {
                selCountButton.setEnabled(false);
            } else {
                setTransferState(true);
                // 重置进度
                progressBar.setProgress(0);
                subNumText.setText("0");
                fileNumText.setText(""+pendingPaths.size());
                successLayout.setVisibility(View.GONE);
                progressDescText.setText("");
                uploadProgressLayout.setVisibility(View.VISIBLE);
                // 在子线程中传送文件
                new Thread(new FileUploadTask(this)).start();
            }
        }
    }

    /**
     * Sums d() over the entries and returns 0 for an empty list; a long is used so that large
     * totals do not overflow.
     */
    private long calculateTotalSize(ArrayList<b.a.a.n> files) {
        long result = 0;
        for (b.a.a.n f : files) {
            result += f.d();
        }
        return result;
    }

    /**
     * set selection listener
     */
    private void setupList(int type) {
        // init list
        adapter = new FileSelectAdapter(this, fileList);
        // Caps the number of checked entries at 10. In upload mode (type 1) entries cannot be
        // checked and the button becomes "select folder". INVISIBLE keeps the space of the size
        // text so the layout does not shift.
        adapter.setMaxSelectCount(10);
        listView.setAdapter(adapter);
        adapter.setSelectionListener(new FileSelectionCallback(this));
        if (type==1) {
            selSizeText.setVisibility(View.INVISIBLE);
            adapter.setCheckable(false);
            selCountButton.setText(getResources().getString(R.string.file_helper_ftp_selete_folder));
        } else {
            selSizeText.setVisibility(View.VISIBLE);
            adapter.setCheckable(true);
        }
    }

    /**
     * navigate to specific folder
     *
     * @param path
     */
    void navigateTo(String path) {
        // The path is stored before the listing request so the reply can be matched against the
        // new folder. fileManager must already exist, because nothing here checks it for null.
        currentPath = path;
        adapter.setCurrentPath(currentPath);
        fileManager.listChannels(null);
    }

    /**
     * Null empties the list. Otherwise entries with c()==1 come first and entries with c()==0
     * second, each group sorted by FileNameComparator; entries with any other c() value are
     * dropped. Example: c() values [0,1,2,1] give the two c()==1 entries in sorted order, then the
     * single c()==0 entry. The list is scrolled back to the top afterwards.
     */
    void updateFileList(List<b.a.a.n> list) {
        // refresh view
        if (list==null) {
            fileList.clear();
        } else {
            ArrayList<b.a.a.n> fList = new ArrayList<b.a.a.n>();
            // separate folder and files
            ArrayList<b.a.a.n> dList = new ArrayList<b.a.a.n>();
            for ( int i=0;i<list.size() ;i++ ) {
                b.a.a.n ne = list.get(i);
                if (ne.c() == 1) {
                    fList.add(ne);
                } else if (ne.c() == 0) {
                    dList.add(ne);
                }
            }
            // sort folder and files
            FileNameComparator comparator = new FileNameComparator(this);
            Collections.sort(fList, comparator);
            Collections.sort(dList, comparator);
            fileList.clear();
            fileList.addAll(fList);
            fileList.addAll(dList);
        }
        // switch view
        if (fileList.size()<=0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.setItems(fileList);
        listView.setSelection(0);
    }

    /**
     * selection changed
     *
     * @param checkedList
     */
    void updateSelection(List<b.a.a.n> checkedList) {
        // In upload mode only the label is reset. In download mode checkedList must be an
        // ArrayList or null, because it is cast. Example: 3 checked entries give "finish(3)", an
        // enabled button and the formatted sum of their d() values; an empty or null list disables
        // the button and shows the zero-size text.
        if (fileType==1) {
            selCountButton.setText(getResources().getString(R.string.file_helper_ftp_selete_folder));
        } else if (fileType==2) {
            selectedFiles = (ArrayList<b.a.a.n>) checkedList;
            if (selectedFiles!=null) {
                selCountButton.setText(getResources().getString(R.string.finish) + "(" +selectedFiles.size()+ ")");
                if (selectedFiles.size()==0) {
                    selCountButton.setEnabled(false);
                    selSizeText.setText(R.string.selected_zero_kb);      // 0KB
                } else {
                    selCountButton.setEnabled(true);
                    long count = calculateTotalSize(selectedFiles);
                    selSizeText.setText(getString(R.string.selected) + FileUtils.formatFileSize(count));
                }
            } else {
                selCountButton.setEnabled(false);
                selSizeText.setText(R.string.selected_zero_kb);      // 0KB
            }
        }
    }

    /**
     * set transferring state
     *
     * @param transferring
     */
    private void setTransferState(boolean transferring) {
        // Starting a transfer resets the counters and hides both the title folder button and the
        // detail button. The phone icon goes on the side the data comes from: left for an upload
        // and right for a download, with the device icon for deviceType on the other side.
        // Stopping only brings the title button back and hides the overlay.
        if (transferring) {
            transferIndex = 0;
            failedPaths.clear();
            detailButton.setVisibility(View.GONE);
            titleAction.hide();
            // ne icon
            int size = DeviceCapabilityUtils.getNeIconRes(deviceType);
            detailButton.setText(getString(R.string.file_helper_trans_failure_view));
            switch (fileType) {
                case 1:
                    // upload
                    leftImage.setImageResource(R.drawable.ne_icon_device_mobie);
                    rightImage.setImageResource(size);
                    break;
                case 2:
                    // download
                    rightImage.setImageResource(R.drawable.ne_icon_device_mobie);
                    leftImage.setImageResource(size);
                    break;
            }
            progressBar.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        } else {
            titleAction.show();
            uploadProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before initTitleAndExtras, which attaches listeners to the views found here.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        selCountButton = (Button) findViewById(R.id.sel_count_btn);
        selSizeText = (TextView) findViewById(R.id.sel_cout_size);
        // progress
        uploadProgressLayout = (RelativeLayout) findViewById(R.id.file_upload_progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.file_progress);
        progressDescText = (TextView) findViewById(R.id.file_upload_progress_desc);
        subNumText = (TextView) findViewById(R.id.file_sub_num);
        fileNumText = (TextView) findViewById(R.id.file_num);
        leftImage = (ImageView) findViewById(R.id.file_left_img);
        rightImage = (ImageView) findViewById(R.id.file_right_img);
        successLayout = (LinearLayout) findViewById(R.id.file_success);
        detailButton = (Button) findViewById(R.id.file_detail);
        statusIcon = (ImageView) findViewById(R.id.file_icon_statu);
        emptyView = findViewById(R.id.nothing);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Requires intent extras: getExtras is dereferenced directly. Defaults are file_type 1 and
     * device type 4; in download mode the send button starts disabled until something is checked.
     */
    private void initTitleAndExtras() {
        getTitleBar().setOnTitleBtnOnClickListener(new BackButtonListener(this));
        titleAction = getTitleBar().addImageButton(R.drawable.titlebar_ic_folder, new ExplorerClickListener(this));
        selCountButton.setOnClickListener(this);
        uploadProgressLayout.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        fileList = new ArrayList<b.a.a.n>();
        Bundle bundle = getIntent().getExtras();
        deviceId = bundle.getString(IntentKey.did.getKey());
        fileType = bundle.getInt("file_type", 1);
        deviceType = bundle.getInt(IntentKey.type.getKey(), 4);
        pendingPaths = bundle.getStringArrayList("file_path");
        deviceName = bundle.getString(IntentKey.name.getKey());
        if (fileType ==1) {
            getTitleBar().setTitle(R.string.file_helper_ftp_upload_title, true);
        } else if (fileType ==2) {
            getTitleBar().setTitle(R.string.file_helper_ftp_download_title, true);
        }
        if (fileType ==2) {
            selCountButton.setEnabled(false);
        }
        // setup list
        setupList(fileType);
    }

    /**
     * Asks the client to select a fixed channel path; the first argument is false, as when
     * onItemOpen opens an entry.
     */
    final void navigateToUsbRoot() {
        fileManager.selectChannel(false, "usb1_1/");
    }

    /**
     * Same flow as startUpload, but the source is selectedFiles and FileDownloadTask runs on the
     * new thread. The description text is not cleared here.
     */
    private void startDownload() {
        if (fileManager!=null) {
            if (selectedFiles==null || selectedFiles.size()==0) {
                selCountButton.setEnabled(false);
            } else {
                setTransferState(true);
                // reset progress
                progressBar.setProgress(0);
                subNumText.setText("0");
                fileNumText.setText(""+selectedFiles.size());
                successLayout.setVisibility(View.GONE);
                uploadProgressLayout.setVisibility(View.VISIBLE);
                // 在子线程中开始传送任务
                new Thread(new FileDownloadTask(this)).start();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ftp_file_select_details;
    }

    /**
     * Turns on StrictMode for this thread and the VM. Disk and network access on the thread are
     * logged. A leaked SQLite or closable object is logged and then ends the process because of
     * penaltyDeath.
     */
    @Override
    public void handleIntent(Intent intent) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork()   // or .detectAll() for all detectable problems
                        .penaltyLog()
                        .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectLeakedSqlLiteObjects()
                        .detectLeakedClosableObjects()
                        .penaltyLog()
                        .penaltyDeath()
                        .build());
    }

    /**
     * c()==1 entries stop a stream and c()==0 entries start one, both keyed by b(); other values
     * and a missing client are ignored.
     */
    public void onItemSelected(b.a.a.n ne) {
        if (fileManager!=null) {
            if (ne.c() == 1) {
                fileManager.stopStream(ne.b());
            } else if (ne.c() == 0) {
                fileManager.startStream(ne.b());
            }
        }
    }

    /**
     * Unlike onItemSelected, this does not check fileManager for null.
     */
    public void onItemOpen(b.a.a.n ne, int position) {
        // 进入文件夹
        fileManager.selectChannel(false, ne.b());
    }

    @Override
    public void initListeners() {

    }

    /**
     * Closes the client only if one was ever assigned; the close runs asynchronously.
     */
    @Override
    public void release() {
        if (fileManager!=null) {
            DeviceClientManager.getInstance(getApplicationContext()).closeClientAsync(fileManager);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void exitOnDoubleBack() {
        // Re-reads the device id from the extras, since this runs before initTitleAndExtras
        // assigns it.
        deviceId = getIntent().getExtras().getString(IntentKey.did.getKey());
        String deviceIp = null;
        if (deviceId!=null) {
            String macInfo = DeviceSetupManager.getInstance(getApplicationContext()).getDeviceFlag(deviceId);
            if (macInfo!=null) {
                // The device flag holds the address before its first colon, so "host:rest" gives
                // "host". A flag without a colon, or no flag, leaves the address null.
                int index = macInfo.indexOf(":");
                if (index!=-1) {
                    deviceIp = macInfo.substring(0, index);
                }
            }
        }
        // Falls back to the Wi-Fi gateway address when the device flag gives none.
        if (deviceIp==null) {
            deviceIp = WifiHelper.getInstance(getApplicationContext()).getGatewayIp();
        }
        Logger.debug(TAG, "getFTPConnect ip : " + deviceIp);
        // The connection starts before the views exist, so transferListener can receive events
        // while the rest of this method runs.
        DeviceClientManager.getInstance(app).connectClientAsync(deviceIp, "admin", "YOUR_FTP_PASSWORD", transferListener);
        // init views
        initViews();
        // init titlebar
        initTitleAndExtras();
        initNewFolderDialog();
    }

    /**
     * checkClickInterval drops rapid repeat clicks before any action is taken.
     */
    @Override
    public void onClick(View v) {
        if (!checkClickInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.sel_count_btn:
                if (fileType==1) {
                    // 文件上传，执行
                    startUpload();
                } else {
                    // 文件下载，执行
                    startDownload();
                }
                break;
            case R.id.file_detail:
                if (failedPaths!=null && failedPaths.size()>0) {
                    try {
                        DialogUtil.createStringListDialogById(this, R.string.file_helper_failure_view, failedPaths, null).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    setTransferState(false);
                }
                break;
        }
    }

    /**
     * Back during a transfer only closes the overlay, unless cancelled is true. With a listing
     * shown, Back steps up one level with selectChannel(true, null) while currentPath differs from
     * rootPath; otherwise it finishes. Back is always consumed either way.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Logger.debug(FileFTPExplor.TAG, "back");
                if (uploadProgressLayout.getVisibility()==View.VISIBLE) {
                    if (!cancelled) {
                        setTransferState(false);
                    }
                } else {
                    if (rootPath!=null && currentPath!=null) {
                        // go up level
                        if (!rootPath.equals(currentPath)) {
                            fileManager.selectChannel(true, null);
                            return true;
                        }
                    }
                    finish();
                    break;
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
