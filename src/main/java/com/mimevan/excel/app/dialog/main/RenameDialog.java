/*
 * A single-line text prompt that pre-fills a name and selects it, opens the soft keyboard, and
 * hands the edited text to an OnResultListener when OK is pressed. The name field is the shared
 * state: setName and the text watcher write it, and getName reads it. setName may be called before
 * show(). While et_name is still unbound only the field is stored, and onCreate copies it into the
 * view.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.dialog.base.BaseDialog;

import max.main.AppContext;

public class RenameDialog extends BaseDialog {

    Element ll_main;
    Element et_name;

    Element btn_cancel;
    Element btn_ok;

    OnResultListener onResultListener;

    String name;

    public RenameDialog(AppContext appContext) {
        super(appContext, R.style.MActionSheetDialog);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard for both buttons and any other call to dismiss, before the dialog
        // itself closes.
        appContext.inputHide(et_name);
        super.dismiss();
    }

    public String getName() {
        return name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        et_name.text(name);
        EditText tmp = et_name.toView(EditText.class);
        tmp.setImeOptions(EditorInfo.IME_ACTION_DONE);
        tmp.setSingleLine();
        tmp.requestFocus();
        tmp.selectAll();
        // The keyboard request is queued on the view's message queue, so it runs after onCreate
        // returns, once the field has requested focus above.
        tmp.post(new Runnable() {
            @Override
            public void run() {
                appContext.inputShow(et_name);
            }
        });

        et_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps name in step with every edit, so getName returns the typed text rather
                // than the pre-filled value.
                name = et_name.text();
            }
        });

        btn_cancel.click(view -> { dismiss(); });

        btn_ok.click(view -> {
            if (onResultListener != null) {
                // Without a listener, OK just closes the dialog.
                onResultListener.onResult(getName());
            }
            dismiss();
        });

        appContext.inputShow(ll_main);
    }


    @Override
    protected int onLayout() {
        return R.layout.dialog_rename;
    }

    public void setName(String name) {
        this.name = name;
        // Before onCreate binds the views et_name is null, so only the field is set here.
        if (et_name != null) {
            et_name.text(name);
            et_name.toView(EditText.class).selectAll();
        }
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnResultListener {
        void onResult(String name);
    }
}
