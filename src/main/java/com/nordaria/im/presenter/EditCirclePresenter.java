package com.nordaria.im.presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a circle post with images; userIds are the people reminded.
 */
public interface EditCirclePresenter {
    void publishCircle(String userid,String title,String content,String pId,String location,List<String> images,String remind,ArrayList<String> userIds);
}
