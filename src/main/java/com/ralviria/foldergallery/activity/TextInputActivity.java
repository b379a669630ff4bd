/*
 * Edits one piece of text. The starting text comes from EXTRA_TEXT, and Done sends the typed text
 * back under the same key with RESULT_OK, then finishes.
 */
package com.ralviria.foldergallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fachkad.editor.video.star.vlog.R;

/**
 * Edits the text given in EXTRA_CURRENT_TEXT_STICKER; Done returns the typed text under the same
 * extra as the result.
 */
public class TextInputActivity extends AppCompatActivity {
    public static final String EXTRA_TEXT = "EXTRA_CURRENT_TEXT_STICKER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        EditText input = findViewById(R.id.edit_text_input);
        // A missing extra gives null, which leaves the field empty.
        input.setText(getIntent().getStringExtra(EXTRA_TEXT));
        findViewById(R.id.btn_text_input_done).setOnClickListener(v -> {
            // Backing out skips this line, so the caller gets no RESULT_OK and no text.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TEXT, input.getText().toString()));
            finish();
        });
    }
}
