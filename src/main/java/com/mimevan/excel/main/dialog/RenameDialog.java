/*
 * Edits a single-line name in an action-sheet styled dialog and reports it on OK. The name field
 * starts as the value given to setName and then follows every edit through a TextWatcher, so
 * getName returns the typed text. setName may be called before show; onCreate then writes the
 * stored value into the input. The keyboard is requested when the dialog opens and hidden in
 * dismiss. Both buttons close the dialog, and OK calls the listener first.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class RenameDialog extends BaseDialog {
    public RenameDialog(MQManager mq) {
        super(mq, R.style.MQActionSheetDialog);

    }

    @MQBindElement(R.id.ll_main)
    ProElement ll_main;

    @MQBindElement(R.id.et_name)
    ProElement et_name;

    @MQBindElement(R.id.btn_cancel)
    ProElement btn_cancel;

    @MQBindElement(R.id.btn_ok)
    ProElement btn_ok;

    /**
     * Holds the setName value until the user types; if nothing is typed, OK reports it unchanged.
     */
    String name;

    public interface OnResultListener {
        void onResult(String name);
    }
    OnResultListener onResultListener;

    @Override
    public void dismiss() {
        // Both buttons close through this override, so the keyboard is hidden before the window
        // goes away.
        $.inputHide(et_name);
        super.dismiss();
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_rename;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        et_name.text(name);

        EditText editText = et_name.toView(EditText.class);

        // A single line with a Done action means the input never takes a line break.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine();

        editText.requestFocus();

        // Posting delays the keyboard request until after the current pass, once the focused input
        // is attached.
        editText.post(new Runnable() {
            @Override
            public void run() {
                $.inputShow(et_name);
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
                // Reads the text back from the element, not from the Editable, and keeps name in
                // step with the input.
                name = et_name.text();
            }
        });

        btn_cancel.click(view -> {
            dismiss();
        });

        btn_ok.click(view -> {
            if (onResultListener != null) {
                onResultListener.onResult(getName());
            }
            dismiss();
        });

        $.inputShow(ll_main);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;

        // et_name stays null until the dialog binds its views, so before show only the field is
        // stored.
        if (et_name != null) {
            et_name.text(name);
        }
    }
}
