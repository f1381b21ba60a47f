/*
 * Checks that both the title and story fields hold text, then hands them as subject and body of a
 * plain-text ACTION_SEND intent to whichever app the user picks in a chooser. The title is checked
 * first, so with both fields empty only the title shows an error and the story's emptiness is
 * reported on the next tap.
 */
package com.briletor.converhbasicread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Lets the user write a story with its title and send it through an e-mail or sharing app.
 */
public class SendStoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_story);
    }

    /**
     * The Send button's android:onClick handler. An empty field gets an error and nothing is sent.
     */
    public void ClickSend(View v) {
        EditText title = (EditText) findViewById(R.id.txt_title);
        EditText story = (EditText) findViewById(R.id.txt_story);
        if (title.getText().length() == 0) {
            title.setError("Please write a title");
            return;
        }
        if (story.getText().length() == 0) {
            story.setError("Please write your story");
            return;
        }
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, title.getText().toString());
        i.putExtra(Intent.EXTRA_TEXT, story.getText().toString());
        // The chooser makes the user pick an app each time instead of going straight to a
        // remembered default.
        startActivity(Intent.createChooser(i, "Send story"));
    }
}
