package com.sn.vhome.ui.base;

import android.view.View;
import android.widget.EditText;

import com.sn.vhome.R;

/**
 * Activity offering one text field with a confirm button in the title bar; subclasses read
 * inputField in onConnected.
 */
public abstract class RenameActivity extends TitleBarActivity {

    protected EditText inputField;

    @Override
    public int getKey5() {
        return R.layout.activity_rename;
    }

    @Override
    protected void initContent() {
        getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
        getTitleBar().addIconButton(R.drawable.titlebar_ic_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConnected();
            }
        });

        // Searched in the inflated rename layout, which must contain rename_input.
        inputField = (EditText) findViewById(R.id.rename_input);
    }

    protected abstract void onConnected();
}
