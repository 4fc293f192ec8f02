/*
 * Shows an upgrade prompt with an animated row of loading dots and waits for a notification whose
 * sender matches the nid. Setup finds the dot row, clears every dot and starts a Timer that runs
 * ScrollTimerTask every 500 ms; selectDot highlights one dot by position. Matching notifications
 * go to UpgradePromptHandler as message 255, and release stops the timer, clears queued messages
 * and unregisters.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.Timer;
import java.util.TimerTask;

public class UpgradePrompt extends TitleBarActivity implements android.view.View.OnClickListener, NotifyListener {
    private EventDispatcher5 deviceManager = EventDispatcher5.getInstance();

    private String did, nid;

    TextView titleView, contentView;

    LinearLayout loadingLayout;

    private Timer timer;

    private TimerTask timerTask;

    int dotIndex = 0;

    /**
     * Picks the dot by wrapping position over the child count, so with 5 children position 7
     * selects child 2; the layout needs at least one child because the count is the divisor.
     * Children that are not ImageViews are never changed.
     */
    final void selectDot(int position) {
        int dotIndex = position % loadingLayout.getChildCount();
        for (int i = 0; i < loadingLayout.getChildCount(); i++) {
            View view = loadingLayout.getChildAt(i);
            if (view instanceof ImageView) {
                if (dotIndex == i) {
                    ((ImageView) view).setSelected(true);
                } else {
                    ((ImageView) view).setSelected(false);
                }
            }
        }
    }

    private void onConnected() {
        this.loadingLayout = (LinearLayout) findViewById(R.id.loadding_lyt);
        for (int i = 0; i < this.loadingLayout.getChildCount(); i++) {
            View view = loadingLayout.getChildAt(i);
            if (view instanceof ImageView) {
                ((ImageView) view).setSelected(false);
            }
        }
    }

    Handler handler = new UpgradePromptHandler(this);

    private void startTimer() {
        // A cancelled Timer or TimerTask can't be reused, so stopTimer drops both and fresh ones
        // are always built here.
        this.stopTimer();
        if (null == this.timer) {
            timer = new Timer();
        }
        if (null == this.timerTask) {
            timerTask = new ScrollTimerTask(this);
        }
        if (null != this.timer && null != this.timerTask) {
            // Runs the task at once and then every 500 ms on the Timer's own background thread.
            timer.schedule(this.timerTask, 0, 500);
        }
    }

    /**
     * The null checks make repeated calls harmless, and nulling the fields makes startTimer build
     * new ones.
     */
    final void stopTimer() {
        if (null != this.timer) {
            this.timer.cancel();
            this.timer = null;
        }
        if (null != this.timerTask) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_prompt;
    }

    @Override
    public void handleIntent(Intent intent) {
        this.nid = getIntent().getStringExtra(IntentKey.nid.getKey());
        this.did = getIntent().getStringExtra(IntentKey.did.getKey());
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
        this.stopTimer();
        // Null removes all pending messages, so none reach the handler after release.
        handler.removeCallbacksAndMessages(null);
        deviceManager.unregister(this);
    }

    @Override
    public void loadData() {
        deviceManager.register(this);
    }

    @Override
    protected void exitOnDoubleBack() {
        getTitleBar().setTitleTag(getString(R.string.upgrate_prompt));
        Button button = (Button) findViewById(R.id.upgrate_prompt_know);
        button.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.textView1);
        this.contentView = (TextView) findViewById(R.id.textView2);
        // onConnected must run first: it finds loadingLayout, which the next steps and selectDot
        // use.
        this.onConnected();
        this.startTimer();
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNotified(String from, String msg) {
        // Notifications from any other sender, or with a null sender, are ignored.
        if (null != from && from.equals(this.nid)) {
            Message message = this.handler.obtainMessage(255);
            message.obj = msg;
            message.sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps rejected by the click-interval check are dropped before the id check.
        if (!checkClickInterval()) return;
        switch (v.getId()) {
            case R.id.upgrate_prompt_know:
                finish();
                break;
        }
    }
}
