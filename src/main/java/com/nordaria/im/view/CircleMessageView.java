/*
 * Receives the loaded list of circle messages, or an error message when loading fails.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.belsaren.library.entity.CircleMessageEntity;
import java.util.List;

public interface CircleMessageView extends BaseView {
    void getDataSuccess(List<CircleMessageEntity> list);

    void getDataFailed(String error);
}
