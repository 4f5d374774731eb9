/*
 * Base activity that runs a fixed setup order after the platform's onCreate. A subclass builds its
 * views in initUI, then may override afterInitUI for follow-up work that needs those views.
 */
package com.qy.video.features.common.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity {

    private void init() {
        initUI();
        afterInitUI();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception from either hook is printed and swallowed, so the activity stays open even
        // if its view setup failed partway.
        try {
init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void initUI();

    public void afterInitUI() {}
}
