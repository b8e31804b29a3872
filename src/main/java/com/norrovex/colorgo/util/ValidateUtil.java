/*
 * Checks form input and toasts the first problem. Every method returns true when the input is
 * invalid and false when it passes.
 */
package com.norrovex.colorgo.util;

import android.text.TextUtils;

import com.norrovex.colorgo.R;

public class ValidateUtil {

    /**
     * 验证账号
     * @return true 错误
     * false 通过验证
     */
    public static boolean validateAccount(String account) {
        // Allows 6 to 18 characters inclusive. An empty account gets its own message; 5 or 19
        // characters get the length message.
        if(TextUtils.isEmpty(account)||account.length()<6||account.length()>18){
            if(TextUtils.isEmpty(account)){
                ToastUtil.showToast(R.string.tip_account);
            }else {
                ToastUtil.showToast(R.string.tip_account_lenth);
            }
            return true;
        }
        return false;
    }
    /**
     * 验证昵称
     * @return true 错误
     * false 通过验证
     */
    public static boolean validateNickname(String nickName) {
        if(TextUtils.isEmpty(nickName)){
            ToastUtil.showToast(R.string.tip_nickname);
            return true;
        }
        return false;
    }
    /**
     * 验证密码
     * @return true 错误
     * false 通过验证
     */
    public static boolean validatePassword(String password) {
        // Uses the same 6 to 18 range as the account, with one message for both empty and
        // wrong-length input.
        if(TextUtils.isEmpty(password)||password.length()<6||password.length()>18){
            ToastUtil.showToast(R.string.tip_password);
            return true;
        }
        return false;
    }

    /**
     * 验证两次输入的密码是否一致
     * @return true 错误
     * false 通过验证
     */
    public static boolean validateTwoPwd(String password, String confirmPassword) {
        // Both must be non-empty and exactly equal; the match is case-sensitive.
        if(TextUtils.isEmpty(password)||TextUtils.isEmpty(confirmPassword)||!password.equals(confirmPassword)){
            ToastUtil.showToast(R.string.tip_two_password);
            return true;
        }
        return false;
    }
}
