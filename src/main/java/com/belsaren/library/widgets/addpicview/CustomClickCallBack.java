package com.belsaren.library.widgets.addpicview;

/**
 * The "add" cell of AddPicView was tapped.
 */
public interface CustomClickCallBack {
    void customAddClick();
}
