/*
 * Screen for choosing a distance setting from a list of four values. Tapping a row records the
 * row, shows a progress dialog and builds a request map with the kilometre value. The handler
 * closes the dialog on any message. For arg1 0, if the JSON reply has a "Results" string, it
 * returns the chosen label to the caller as "name" with RESULT_OK and finishes.
 */
package com.jalvanor.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvanor.car.R;
import com.jalvanor.car.common.Head;
import com.jalvanor.car.common.util.ProUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DistanceSelectActivity extends BaseActivity {
    private ListView list;
    int id;
    /**
     * Labels shown in the list. Index i must line up with distances[i], e.g. row 3 shows "5公里" and
     * sends 5.
     */
    String str[] = {"1公里", "2公里", "3公里",
            "5公里"};
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProUtil.dismissProdio();
            switch (msg.arg1) {
                case 0:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        // The value is unused; the call acts as a check that throws when "Results"
                        // is absent, so the catch shows a failure toast instead of returning a
                        // result.
                        obj.getString("Results");
                        Intent data = new Intent();
                        data.putExtra("name", str[selectedPosition]);
                        setResult(RESULT_OK, data);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "提交失败",
                                Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distance_select);
        Head head = new Head(this, "动态接收距离");
        head.initHead(true);

        Bundle b = this.getIntent().getExtras();
        // Requires an "id" int extra. getExtras returns null when the intent has no extras, and
        // b.getInt would then throw.
        id = b.getInt("id");

        list = (ListView) this.findViewById(R.id.my_list_view);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.text2, str);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The position is the index into both str and distances, so the two arrays must
                // keep the same length.
                sub(position);

            }
        });
    }

    int selectedPosition;
    /**
     * Kilometre values sent as Distance; selectedPosition keeps the chosen row for the handler.
     */
    int[] distances = new int[]{1, 2, 3, 5};

    private void sub(int position) {
        selectedPosition = position;
        ProUtil.startProdio(this, "提交中", "提交中...请稍后...");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Distance", distances[position]);
    }
}
