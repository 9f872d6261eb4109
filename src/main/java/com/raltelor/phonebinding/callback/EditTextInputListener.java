package com.raltelor.phonebinding.callback;

import android.text.TextWatcher;

/**
 * TextWatcher with empty before/on-change bodies; users implement only afterTextChanged.
 */
public abstract class EditTextInputListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
