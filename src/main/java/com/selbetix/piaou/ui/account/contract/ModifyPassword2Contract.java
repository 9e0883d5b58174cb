package com.selbetix.piaou.ui.account.contract;

import com.selbetix.piaou.BaseContract;

public interface ModifyPassword2Contract {

    interface View extends BaseContract.View {

        /**
         * Called only on success. Failures go through UITools.showFail rather than through a
         * callback on this view.
         */
        void modifyPursePasswordSuccess();

    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * 修改钱包密码
         * @param oldPassword 老密码
         * @param newPassword 新密码
         * @param confirm_password 重复密码
         * @param verify_code 验证码
         */
        void modifyPursePassword(String oldPassword, String newPassword,
                                 String confirm_password, String verify_code);
    }

}
