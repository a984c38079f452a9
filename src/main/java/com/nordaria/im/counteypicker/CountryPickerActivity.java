/*
 * A country picker with a search box. getContentViewLayoutID names the layout, and
 * initViewsAndEvents binds the views. It backs an ArrayAdapter with the shared list shown, fills
 * that list, and re-filters after each edit. filter rewrites shown in place from the fixed
 * COUNTRIES table and notifies the adapter. A tap reads shown at the tapped position, so the
 * chosen country matches the filtered row on screen. The rest of the base class's hooks are given
 * empty, null or false answers here.
 */
package com.nordaria.im.counteypicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.netstatus.NetUtils;
import com.nordaria.im.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A searchable list of countries. A tap returns RESULT_OK with the Country under EXTRA_COUNTRY;
 * back returns RESULT_CANCELED.
 */
public class CountryPickerActivity extends BaseActivity {

    /**
     * The Country is put in as a Parcelable, so the caller reads it back with getParcelableExtra
     * under this key.
     */
    public static final String EXTRA_COUNTRY = "me.jerryhanks.countrypicker_EXTRA_COUNTRY";

    /**
     * The list shows entries in this table's order, and filtering keeps that order. The US and
     * Canada share "+1", so searching "+1" lists both.
     */
    private static final Country[] COUNTRIES = {
            new Country("中国", "CN", "+86"),
            new Country("中国香港", "HK", "+852"),
            new Country("中国澳门", "MO", "+853"),
            new Country("中国台湾", "TW", "+886"),
            new Country("美国", "US", "+1"),
            new Country("加拿大", "CA", "+1"),
            new Country("英国", "GB", "+44"),
            new Country("法国", "FR", "+33"),
            new Country("德国", "DE", "+49"),
            new Country("意大利", "IT", "+39"),
            new Country("西班牙", "ES", "+34"),
            new Country("荷兰", "NL", "+31"),
            new Country("瑞士", "CH", "+41"),
            new Country("瑞典", "SE", "+46"),
            new Country("挪威", "NO", "+47"),
            new Country("俄罗斯", "RU", "+7"),
            new Country("土耳其", "TR", "+90"),
            new Country("日本", "JP", "+81"),
            new Country("韩国", "KR", "+82"),
            new Country("新加坡", "SG", "+65"),
            new Country("马来西亚", "MY", "+60"),
            new Country("泰国", "TH", "+66"),
            new Country("越南", "VN", "+84"),
            new Country("菲律宾", "PH", "+63"),
            new Country("印度尼西亚", "ID", "+62"),
            new Country("印度", "IN", "+91"),
            new Country("阿联酋", "AE", "+971"),
            new Country("沙特阿拉伯", "SA", "+966"),
            new Country("埃及", "EG", "+20"),
            new Country("南非", "ZA", "+27"),
            new Country("澳大利亚", "AU", "+61"),
            new Country("新西兰", "NZ", "+64"),
            new Country("巴西", "BR", "+55"),
            new Country("墨西哥", "MX", "+52"),
            new Country("阿根廷", "AR", "+54")
    };

    private EditText searchEt;
    private ListView listView;
    /**
     * Both the adapter and filter use this one instance, so it has to be cleared and refilled,
     * never replaced. If it were replaced, the adapter would keep showing the old list.
     */
    private final List<Country> shown = new ArrayList<>();
    private ArrayAdapter<Country> adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_country_picker;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getString(R.string.select_country));
        searchEt = findViewById(R.id.et_search);
        listView = findViewById(R.id.lv_country);
        // Each row shows Country.toString, the name followed by the dial code.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown);
        listView.setAdapter(adapter);
        // This fills the list with every country before anything is typed. It has to come after
        // the adapter is created, because filter calls adapter.notifyDataSetChanged.
        filter("");
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after every edit, so the list follows the query one
                // keystroke at a time.
                filter(s.toString());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is an index into the filtered list shown, not into COUNTRIES.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_COUNTRY, shown.get(position)));
                finish();
            }
        });
    }

    /**
     * Shows the countries whose name, ISO code or dial code contains the query (case-insensitive).
     */
    private void filter(String query) {
        // Trimming and lower-casing with Locale.ROOT makes " GB " match the code "GB" the same way
        // on every device locale.
        String q = query.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (Country country : COUNTRIES) {
            // An empty query keeps every country. Otherwise any one of the three fields matching
            // is enough; for example, "44" matches only "+44", and "gb" matches the code GB.
            if (q.length() == 0 || country.getName().toLowerCase(Locale.ROOT).contains(q)
                    || country.getCode().toLowerCase(Locale.ROOT).contains(q)
                    || country.getDialCode().contains(q)) {
                shown.add(country);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The picker reads no input extras.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected View getLoadingTargetView() {
        // No loading view target is given to the base class.
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }
}
