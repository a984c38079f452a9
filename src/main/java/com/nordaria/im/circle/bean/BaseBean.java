/*
 * Serializable base class with a fixed serialVersionUID for beans to extend.
 */
package com.nordaria.im.circle.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{

    private static final long serialVersionUID = 1L;

}
