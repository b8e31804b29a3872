package com.norrovex.colorgo.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import d.a.m;

import java.util.List;

public class ViewEnableUtil {

    /**
     * 所有输入框都不为空时启用view，否则禁用
     */
    public static void verificationEditText(boolean isMustAccount, View view, EditText... ets){
        getEnableObservable(isMustAccount, ets).subscribe(emails -> view.setEnabled(true), throwable -> view.setEnabled(false)).dispose();
    }

    public static void verificationEditText(View view, EditText... ets){
        verificationEditText(true, view, ets);
    }

    private static m<List<Boolean>> getEnableObservable(boolean isMustAccount, EditText... ets){
        return m.fromArray(ets)
                .flatMap(editText -> {
                    CharSequence charSequence = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(charSequence) && isMustAccount) {
                        return m.just(Boolean.TRUE);
                    }
                    return m.<Boolean>error(new RuntimeException());
                })
                .buffer(ets.length);
    }
}
