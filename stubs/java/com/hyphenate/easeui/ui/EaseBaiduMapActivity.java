// Stand-in for the EaseUI kit's EaseBaiduMapActivity. The map itself is a renderer (the Baidu map SDK is not
// here): with extras "latitude", "longitude", "address" it shows that address and its coordinates; without them it
// takes the device's last known location and an address typed by the user, and returns them as "latitude",
// "longitude", "address" with RESULT_OK.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseBaiduMapActivity extends Activity {
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_baidumap);
        Intent intent = getIntent();
        TextView coordinates = findViewById(R.id.tv_location);
        if (intent.hasExtra("address")) {
            latitude = intent.getDoubleExtra("latitude", 0);
            longitude = intent.getDoubleExtra("longitude", 0);
            ((TextView) findViewById(R.id.tv_address)).setText(intent.getStringExtra("address"));
            coordinates.setText(getString(R.string.ease_coordinates, String.valueOf(latitude), String.valueOf(longitude)));
            return;
        }
        Location location = lastKnownLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        coordinates.setText(getString(R.string.ease_coordinates, String.valueOf(latitude), String.valueOf(longitude)));
        final EditText address = findViewById(R.id.et_address);
        address.setVisibility(View.VISIBLE);
        View send = findViewById(R.id.btn_location_send);
        send.setVisibility(View.VISIBLE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude)
                        .putExtra("address", address.getText().toString()));
                finish();
            }
        });
    }

    /** The newest location any provider knows, or null (also without the location permission). */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
