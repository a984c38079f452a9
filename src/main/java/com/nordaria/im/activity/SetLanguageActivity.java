/*
 * Shows one single-choice row per entry of TAGS, checks the row whose tag matches the stored
 * preference, and passes the tapped row's tag to setLanguage. setLanguage stores the tag first. It
 * then applies either the device locale or the stored choice to the application resources. Finally
 * it relaunches MainActivity in a cleared task and closes this screen. TAGS and the row names
 * built in initViewsAndEvents must stay in the same order, because a row position indexes TAGS
 * directly.
 */
package com.nordaria.im.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belsaren.library.base.BaseActivity;
import com.belsaren.library.base.BaseAppCompatActivity;
import com.belsaren.library.eventbus.EventCenter;
import com.belsaren.library.language.MultiLanguageUtil;
import com.belsaren.library.netstatus.NetUtils;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.nordaria.im.R;

import java.util.Locale;

/**
 * Lists the languages (the system's, Simplified Chinese, English). A tap stores the choice in the
 * preference that MultiLanguageUtil reads, applies it and restarts the main screen.
 */
public class SetLanguageActivity extends BaseActivity {

    /** The preference MultiLanguageUtil.init applies: a language tag, or "" for the system's. */
    private static final String KEY_LANGUAGE = "language";
    /**
     * Matches the row names by index: position 0 is the system row and stores the empty tag, 1
     * stores "zh" and 2 stores "en".
     */
    private static final String[] TAGS = {"", "zh", "en"};

    private ListView listView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_set_language;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle(getString(R.string.account_language));
        listView = findViewById(R.id.lv_language);
        String[] names = {getString(R.string.language_system), getString(R.string.language_chinese),
                getString(R.string.language_english)};
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // With nothing stored, the default "" matches TAGS[0], so the system row is checked. A
        // stored tag that is not in TAGS leaves no row checked.
        String current = SharePreferencesUtil.getPreferences(KEY_LANGUAGE, "", mContext);
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].equals(current)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is both the row index and the TAGS index.
                setLanguage(TAGS[position]);
            }
        });
    }

    private void setLanguage(String tag) {
        // Stored before the language is applied, so MultiLanguageUtil.init in the other branch
        // finds the new tag.
        SharePreferencesUtil.putPreferences(KEY_LANGUAGE, tag, mContext);
        if (tag.length() == 0) {
            // MultiLanguageUtil leaves the current language when none is chosen: go back to the
            // system's here.
            Resources resources = getApplicationContext().getResources();
            // Works on a copy of the current configuration, so only the locale changes and the
            // live object is not edited before updateConfiguration.
            Configuration configuration = new Configuration(resources.getConfiguration());
            // Resources.getSystem() is not affected by the app's locale overrides, so its locale
            // is the device's.
            Locale system = Resources.getSystem().getConfiguration().locale;
            configuration.setLocale(system);
            // Also resets the JVM default locale, which locale-dependent formatting and parsing
            // use.
            Locale.setDefault(system);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            MultiLanguageUtil.init(getApplicationContext());
        }
        // The open screens keep their texts: start the main screen again in a new task.
        Intent intent = new Intent(mContext, MainActivity.class);
        // CLEAR_TASK only works together with NEW_TASK. Together they remove every activity of the
        // task, so no screen with old texts is left on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Hooks of the base class: no extras to read, no loading view, no network or event-bus
     * handling and no custom transition.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected View getLoadingTargetView() {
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
