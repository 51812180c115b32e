/*
 * Callback that receives only the changed text, as a String.
 */
package com.vallalor.sdplan.view;

/**
 * JYQ TextWatch,回调只关心text时的TextWatch
 */
public interface JYQTextWatch {
    void onTextChanged(String text);
}
