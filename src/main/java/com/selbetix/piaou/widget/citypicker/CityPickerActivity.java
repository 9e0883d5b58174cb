package com.selbetix.piaou.widget.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.citypicker.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a city in two steps: a list of provinces from the asset prov_cities.txt, then the cities
 * of the tapped province. The first entry of a city list is the province itself and stands for
 * the whole province. The result (RESULT_OK) carries KEY_PICKED_PROVINCE and KEY_PICKED_CITY; the
 * city is "" when the whole province was picked. Back from the city list returns to the provinces.
 */
public class CityPickerActivity extends BaseActivity {
    public static final String KEY_PICKED_PROVINCE = "picked_province";
    public static final String KEY_PICKED_CITY = "picked_city";

    private final Map<String, List<String>> provinceCities = new LinkedHashMap<String, List<String>>();
    private final List<String> items = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private String currentProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_picker);
        ListView listView = (ListView) findViewById(R.id.list_view);

        adapter = new ArrayAdapter<String>(this, R.layout.listitem_city_picker, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = items.get(position);
                if (currentProvince == null) {
                    showCities(item);
                } else {
                    // The province's own entry means the whole province.
                    pick(currentProvince, Utils.equals(item, currentProvince) ? "" : item);
                }
            }
        });

        loadCities();
        showProvinces();
    }

    /**
     * Each line of the asset reads "province,city,city,...".
     */
    private void loadCities() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("prov_cities.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                String[] fields = line.split(",");
                if (fields.length > 0 && fields[0].length() > 0) {
                    provinceCities.put(fields[0], new ArrayList<String>(Arrays.asList(fields)));
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "城市列表读取失败");
        }
    }

    private void showProvinces() {
        currentProvince = null;
        toolbar.setTitle("选择省份");
        items.clear();
        items.addAll(provinceCities.keySet());
        adapter.notifyDataSetChanged();
    }

    private void showCities(String province) {
        List<String> cities = provinceCities.get(province);
        if (cities == null || cities.size() <= 1) {
            // A province without cities is picked whole.
            pick(province, "");
            return;
        }
        currentProvince = province;
        toolbar.setTitle(province);
        items.clear();
        items.addAll(cities);
        adapter.notifyDataSetChanged();
    }

    private void pick(String province, String city) {
        Intent data = new Intent();
        data.putExtra(KEY_PICKED_PROVINCE, province);
        data.putExtra(KEY_PICKED_CITY, city);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onPageBack() {
        if (currentProvince != null) {
            showProvinces();
            return;
        }
        super.onPageBack();
    }
}
