/*
 * Enables a view only when every given EditText holds non-blank text, by running a synchronous Rx
 * pipeline once.
 */
package com.norrovex.colorgo.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import io.reactivex.Observable;

import java.util.List;

public class ViewEnableUtil {

    /**
     * 所有输入框都不为空时启用view，否则禁用
     */
    public static void verificationEditText(boolean isMustAccount, View view, EditText... ets){
        // The pipeline finishes inside subscribe, and dispose only releases it afterwards. If
        // isMustAccount is false, every field errors and the view is disabled.
        getEnableObservable(isMustAccount, ets).subscribe(filled -> view.setEnabled(true), throwable -> view.setEnabled(false)).dispose();
    }

    public static void verificationEditText(View view, EditText... ets){
        verificationEditText(true, view, ets);
    }

    private static Observable<List<Boolean>> getEnableObservable(boolean isMustAccount, EditText... ets){
        return Observable.fromArray(ets)
                .flatMap(editText -> {
                    CharSequence charSequence = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(charSequence) && isMustAccount) {
                        return Observable.just(Boolean.TRUE);
                    }
                    return Observable.<Boolean>error(new RuntimeException());
                })
                .buffer(ets.length);
    }
}
