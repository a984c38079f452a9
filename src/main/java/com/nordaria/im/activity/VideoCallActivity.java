package com.nordaria.im.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen of a video call. The splash only compares the top screen's name with this class's, so that
 * it does not cover a call in progress; no code of the app starts a call.
 */
public class VideoCallActivity extends AppCompatActivity {
}
