/*
 * Listener interfaces for account results: account and product details, product selection, payment
 * outcome, paged charge records, and password query, set and change. Each pairs a result method
 * with a failure method, except ProductSelectInfo, which carries a single click. The password
 * interfaces fail with a message string; the others fail with no argument.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.Account;
import com.raldelor.jiuban.api.bean.ChargeRecordList;
import com.raldelor.jiuban.api.bean.PasswordResult;
import com.raldelor.jiuban.api.bean.Product;
import com.raldelor.jiuban.api.bean.ProductList;
import com.raltelor.phonebinding.bean.BindingResultBean;

public interface AccountCallback {

    public interface AccountInfo {

        public void OnAccountInfo(Account account);

        public void OnAccountInfoFail();
    }

    public interface ProductInfo {

        public void OnProductInfo(ProductList productlist);

        public void OnProductInfoFail();
    }

    public interface ProductSelectInfo {

        public void OnProductItemClick(Product product);
    }

    public interface PaymentChargeInfo {

        public void OnPaymentChargeFail();

        public void onPaymentChargeSucess();
    }

    /**
     * First and More methods are kept apart, so an implementer can replace its list on a first
     * page and append on later pages.
     */
    public interface ChargeRecordInfo {

        public void onChargeRecordMoreInfo(ChargeRecordList chargelist);

        public void onChargeRecordMoreInfoFail();

        public void onChargeRecordFirstInfo(ChargeRecordList chargelist);

        public void onChargeRecordFirstInfoFail();
    }

    public interface queryPasswordState {

        void onQueryPassword(PasswordResult passwordResult);

        void onQueryPasswordFailed(String message);
    }

    public interface setPasswordState {

        void onSetPassword(PasswordResult passwordResult);

        void onSetPasswordFailed(String message);
    }

    public interface changePasswordState {

        /**
         * Unlike the other password interfaces, success here delivers a BindingResultBean from the
         * phone-binding package rather than a PasswordResult.
         */
        void onChangePassword(BindingResultBean bindingResultBean);

        void onChangePasswordFailed(String message);
    }
}
