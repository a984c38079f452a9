/*
 * Receives the loaded collect items and the result of deleting one, with a message on each
 * failure.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.nordaria.im.bean.CollectItem;
import java.util.List;

public interface CollectListtView extends BaseView {
    void getDataSuccess(List<CollectItem> list);

    void getDataFailed(String msg);

    void deleteItemSuccess();

    void deleteItemFailed(String msg);
}
