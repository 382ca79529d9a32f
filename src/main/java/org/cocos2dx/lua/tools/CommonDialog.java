/*
 * Shows a modal two-button question built from the common_dialog layout and passes each button
 * press to the caller's listener. The setters only store text, and onCreate copies it into the
 * views when the dialog is first shown, so they must be called before show(). A confirm leaves the
 * dialog open for the listener to dismiss. A cancel is dismissed here, after the listener returns.
 */
package org.cocos2dx.lua.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cxx.base.R;

/**
 * A two-button question dialog: the positive button reports confirm = true, the negative one
 * confirm = false and closes the dialog. It can't be cancelled any other way, so the listener
 * hears of every close.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    public interface OnClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final String content;
    private final OnClickListener listener;
    private String title;
    private String positiveName;
    private String negativeName;

    public CommonDialog(Context context, int themeResId, String content, OnClickListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
        setCancelable(false);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it: a String argument
     * picks this one, which only stores the text for the layout's title view.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(content);
        TextView submit = findViewById(R.id.submit);
        submit.setText(positiveName);
        submit.setOnClickListener(this);
        TextView cancel = findViewById(R.id.cancel);
        cancel.setText(negativeName);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so any click that is not on submit counts as a cancel.
        boolean confirm = v.getId() == R.id.submit;
        listener.onClick(this, confirm);
        if (!confirm) {
            dismiss();
        }
    }
}
