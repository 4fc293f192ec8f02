/*
 * Rename screen: the name from the intent is put in the input, with the cursor at its end and
 * focus on the field. The title bar confirm button is handled by RenameConfirmClickListener.
 */
package com.sn.vhome.ui.sn;

import android.content.Intent;
import android.widget.EditText;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.KeyboardUtils;
import com.sn.vhome.widgets.TitleBarImageHolder;

public class RCKeyRename extends TitleBarActivity {

    EditText renameInput;
    private String name;
    int id;
    private TitleBarImageHolder nameBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ipc_rename;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Defaults to -1 when the intent has no id extra.
        id = getIntent().getIntExtra(IntentKey.id.getKey(), -1);
        name = getIntent().getStringExtra(IntentKey.name.getKey());
    }

    @Override
    public void bindData() {
        renameInput.setText(name);
        // Puts the cursor after the last character so typing appends to the current name.
        renameInput.setSelection(renameInput.getText().length());
        renameInput.requestFocus();
    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    protected void initContent() {
        getTitleBar().setTitleText(R.string.rename, true);
        nameBox = getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm,
                new RenameConfirmClickListener(this));
        renameInput = (EditText) findViewById(R.id.rename_input);
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish, while renameInput is still attached.
        KeyboardUtils.hideKeyboard(renameInput, this);
        super.finish();
    }
}
