/*
 * Builds the collections list adapter over CollectItem data and registers six row delegates, one
 * per collected kind. The five delegates shown in these files each accept a different objType
 * value, so at most one of them claims any given item.
 */
package com.nordaria.im.adapter;

import android.content.Context;

import com.nordaria.im.bean.CollectItem;
import com.belsaren.library.widgets.delegates.AbsTypeAdapter;

import java.util.List;

public class CollectsAdapter extends AbsTypeAdapter<CollectItem> {

    public CollectsAdapter(Context context, List<CollectItem> data) {
        super(context, data);
        addItemViewToDelegate(new CollectForTextVHDelegate());
        addItemViewToDelegate(new CollectForLocVHDelegate());
        addItemViewToDelegate(new CollectForVideoVHDelegate());
        addItemViewToDelegate(new CollectForImageVHDelegate());
        addItemViewToDelegate(new CollectForFileVHDelegate());
        addItemViewToDelegate(new CollectForVoiceVHDelegate());
    }
}
