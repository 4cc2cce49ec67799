package com.iom.sdk;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the device SDK's base activity (stubs/iom, see README): the app's activities only
 * need it to be an AppCompatActivity.
 */
public class SDKBaseActivity extends AppCompatActivity {
}
