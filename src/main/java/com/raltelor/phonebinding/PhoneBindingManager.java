/*
 * Lazily created singleton that opens the phone-binding dialog fragment and reports whether a
 * phone is bound. Both tasks are delegated to BindingPhoneNumFragment.
 */
package com.raltelor.phonebinding;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.raltelor.phonebinding.ui.BindingPhoneNumFragment;

public class PhoneBindingManager{

   private static PhoneBindingManager mPhoneBindingManager;

    private PhoneBindingManager(){

    }

    public static PhoneBindingManager getInstance(){

        // Creates the instance on the first call; later calls return that same object.
        if(mPhoneBindingManager==null){
            mPhoneBindingManager = new PhoneBindingManager();
        }
        return mPhoneBindingManager;
    }

    public  static boolean isIsBindPhone(){
        return BindingPhoneNumFragment.isIsBindPhone();
    }

    public void showBindingDialog(Context context, boolean isBindPhone,String token,int phoneNum) {
        // The context must be a FragmentActivity; any other Context fails this cast with
        // ClassCastException.
        BindingPhoneNumFragment.show((FragmentActivity) context,isBindPhone,token,phoneNum);
    }

    /**
     * Same cast requirement as the overload above, but no phone number is passed.
     */
    public void showBindingDialog(Context context, boolean isBindPhone,String token) {
        BindingPhoneNumFragment.show((FragmentActivity) context,isBindPhone,token);
    }


}
