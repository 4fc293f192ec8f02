/*
 * Shows reset instructions for one device type: initData reads the type from the launching intent,
 * defaulting to 2, and exitOnDoubleBack sets the title and picks the type label, help text and
 * picture for it. The service and listener hooks have nothing to do.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.TitleBarActivity;

public class NEHelpReset extends TitleBarActivity {
    private int deviceType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ne_help_reset;
    }

    @Override
    public void initData(Intent intent) {
        deviceType = this.getIntent().getIntExtra(IntentKey.type.getKey5(), 2);

    }

    @Override
    protected void exitOnDoubleBack() {
        this.getTitleBar().setTitleRes(R.string.device_reset, true);
        ImageView imgView = (ImageView) findViewById(R.id.device_reset_img);
        TextView tvHelpReset = (TextView) findViewById(R.id.device_reset_desc);
        TextView tvType = (TextView) findViewById(R.id.device_type_tv);
        // Types 8 and 12 share one branch, and any type not listed, including the default 2, gets
        // the gateway label with the same help text and picture as 8 and 12.
        switch (deviceType) {
            case 4:{
                tvType.setText(R.string.ne200);
                tvHelpReset.setText(R.string.ne200_help_reset_msg);
                imgView.setImageResource(R.drawable.ne_icon_help_reset);
                break;
            }
            case 8:
            case 12: {
                tvType.setText(R.string.nr200);
                tvHelpReset.setText(R.string.nr200_help_reset_msg);
                imgView.setImageResource(R.drawable.nr_icon_help_reset);
                break;
            }
            case 11: {
                tvType.setText(R.string.ipc);
                tvHelpReset.setText(R.string.ipc_help_reset_msg);
                imgView.setImageResource(R.drawable.ipc_icon_help_reset);
                break;
            }
            default: {
                tvType.setText(R.string.gwu);
                tvHelpReset.setText(R.string.nr200_help_reset_msg);
                imgView.setImageResource(R.drawable.nr_icon_help_reset);
                break;
            }
        }
    }

    @Override
    public void onServiceReady() {
    }

    @Override
    public void release() {
    }

    @Override
    public void registerListeners() {
    }
}
