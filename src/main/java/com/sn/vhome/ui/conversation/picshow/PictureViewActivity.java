/*
 * Full-screen picture viewer that reads its data from intent extras and hands it all to a
 * PictureViewFragment it creates in initView. It closes with a toast when the picture list is
 * missing or empty, and it records the screen size in static fields that PicGallery reads. The
 * fragment is registered with CallbackDispatcher2 in loadData and removed in release, where all
 * BitmapUtils bitmaps are also recycled.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.sn.vhome.R;
import com.sn.vhome.model.SwitchState;
import com.sn.vhome.service.callback.CallbackDispatcher2;
import com.sn.vhome.ui.base.BaseActivity2;
import com.sn.vhome.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureViewActivity extends BaseActivity2 {

    private List<SwitchState> pictures = null;

    private int startPosition = 0;

    private PictureViewFragment pictureFragment = null;

    private JSONObject extraJson = null;

    private String title = null;

    public static int screenWidth;

    public static int screenHeight;

    private boolean positionInvalid = false;
    private PicSource picSource;

    @Override
    public int getKey5() {
        return R.layout.activity_picture_view;
    }

    @Override
    public void handleIntent(Intent intent) {
        // requestWindowFeature only takes effect before content is set, so this needs handleIntent
        // to run first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        title = getIntent().getStringExtra("vhome.picture.title");
        pictures = (ArrayList<SwitchState>) getIntent()
                .getSerializableExtra("vhome.picture.info");
        startPosition = getIntent().getIntExtra("vhome.picture.position", 0);
        // The type extra must name a PicSource constant; valueOf throws on an unknown name or on a
        // missing, null extra.
        picSource = PicSource.valueOf(getIntent().getStringExtra("vhome.picture.type"));
    }

    @Override
    protected Fragment[] getFragments2() {
        return null;
    }

    @Override
    public void initView() {
        if (pictures == null || pictures.size() <= 0) {
            finishIfNoPictures();
            return;
        }
        // 开始进行Fragment初始化
        FragmentManager fManager = this.getSupportFragmentManager();
        FragmentTransaction fTranscation = fManager.beginTransaction();
        pictureFragment = (PictureViewFragment) fManager.findFragmentById(R.id.pic_fra);
        //自定义的fragment
        pictureFragment = new PictureViewFragment();
        // 动态加载
        fTranscation.replace(R.id.pic_fra, pictureFragment);
        fTranscation.commit();
        try {
            // A malformed JSON extra is printed and leaves extraJson null, which the fragment then
            // receives.
            extraJson = new JSONObject(getIntent().getStringExtra("vhome.picture.json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Positions below size are kept; an invalid one resets to
        // 0 and sets the menu flag.
        if (startPosition < 0 || startPosition >= pictures.size()) {
            startPosition = 0;
            showToast(getResources().getString(R.string.url_null));
            positionInvalid = true;
        }
        // Stored statically so PicGallery can compare image sizes with the screen; the values are
        // those of the last activity to run initView.
        screenWidth = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        screenHeight = getWindow().getWindowManager().getDefaultDisplay()
                .getHeight();
        pictureFragment.setPictures(pictures);
        pictureFragment.setCurrentIndex(startPosition);
        pictureFragment.setPicSource(picSource);
        pictureFragment.setContext(getApplicationContext());
        pictureFragment.setJsonData(extraJson);
        pictureFragment.setActivity(this);
        pictureFragment.setTitle(title);
        // The flag passed on is true only when the start position was reset.
        pictureFragment.setMenuEnabled(positionInvalid);
        // The service is fetched here and given again in initService whenever the fragment exists,
        // so the fragment gets it whichever of the two runs later.
        service  = application.getService();
        pictureFragment.setNexucService(service);
        finishIfNoPictures();

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void release() {
        CallbackDispatcher2.getInstance().removeListener(pictureFragment);
        BitmapUtils.recycleAll();
    }

    @Override
    public void loadData() {
        CallbackDispatcher2.getInstance().addListener(pictureFragment);
    }

    private void finishIfNoPictures() {
        if (pictures == null || pictures.size() <= 0) {
            showToast(R.string.pic_load_failure);
            finish();
        }
    }

    @Override
    protected void initService() {
        super.initService();
        if(pictureFragment!= null){
            pictureFragment.setNexucService(service);
        }
    }
}
