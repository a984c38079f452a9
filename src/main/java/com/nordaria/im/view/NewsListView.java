/*
 * Receives the loaded news list or an error message, and separately the NewsExistEntity answer.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.belsaren.library.entity.NewsEntity;
import com.belsaren.library.entity.NewsExistEntity;
import java.util.List;

public interface NewsListView extends BaseView {
    void getDataSuccess(List<NewsEntity> list);

    void getDataFailed(String msg);

    void getNewsExist(NewsExistEntity entity);
}
