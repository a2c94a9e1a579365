package com.bravabex.remindauto.wiget;

/**
 * Asks before the account is deregistered: the log-out dialog with its own question.
 */
public class DialogDeleteUser extends DialogExitLogin {

    public interface DialogDeleteUserListener extends DialogExitLoginListener {
    }

    public DialogDeleteUser() {
        mTitle = "注销后账号的数据将被删除，确定注销？";
    }

    public void setZhuXiaoListener(DialogDeleteUserListener listener) {
        setLoginListener(listener);
    }
}
