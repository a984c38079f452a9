/*
 * Receives the recharge items once they are loaded; no failure callback is declared.
 */
package com.nordaria.im.view;

import com.belsaren.library.base.BaseView;
import com.nordaria.im.bean.RechargeItem;
import java.util.List;

public interface RechargeView extends BaseView {
    void getRechargeSuccess(List<RechargeItem> items);
}
