/*
 * Activity that only runs BaseActivity's onCreate and sets no layout of its own.
 */
package com.jalvanor.car.activity;

import android.os.Bundle;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
