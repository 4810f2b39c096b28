/*
 * Single-line text entry dialog opened over the lock screen. It is filled from the title, content
 * and maxLength extras and sends the typed text back when the keyboard action fires.
 */
package com.selrorix;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selrorix.render.lib.SelrorixRenderHelper;

/**
 * The edit-text dialog the engine asks for (EditTextHandler): shows the title and content it was
 * given, and on "done" hands the text back to the engine through
 * SelrorixRenderHelper.setEditTextDialogResult.
 */
public class EActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setTitle(getIntent().getStringExtra("title"));
        final EditText editText = new EditText(this);
        // A missing or non-positive maxLength adds no length filter.
        int maxLength = getIntent().getIntExtra("maxLength", 0);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.setText(getIntent().getStringExtra("content"));
        // Single-line mode makes Enter raise the done action instead of inserting a newline.
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action sends the text, whatever its actionId; leaving with Back never
                // sends a result.
                SelrorixRenderHelper.setEditTextDialogResult(editText.getText().toString());
                finish();
                return true;
            }
        });
        setContentView(editText);
    }
}
