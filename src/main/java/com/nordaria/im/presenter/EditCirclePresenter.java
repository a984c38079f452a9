package com.nordaria.im.presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a circle post with images or a video; permissionHxIds are the users its visibility
 * type names.
 */
public interface EditCirclePresenter {
    void publishCircle(String userName,String hxId,String content,String imageUrl,String videoUrl,List<String> images,String type,ArrayList<String> permissionHxIds);
}
