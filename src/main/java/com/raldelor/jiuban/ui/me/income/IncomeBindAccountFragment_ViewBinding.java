/*
 * Binds IncomeBindAccountFragment's layout to the fragment with ButterKnife helpers. The
 * constructor looks up each required view in source, stores it in the fragment's fields, and
 * attaches listeners that forward text edits, clicks and checkbox changes to the fragment's
 * onTextChanged, onClick and onCheckedChanged. The binding keeps its own reference to every view
 * that got a listener, and to each TextWatcher instance, so unbind can detach exactly those
 * listeners later. unbind may run once per binding: it clears the fragment's fields and the
 * listeners, and a second call throws.
 */
package com.raldelor.jiuban.ui.me.income;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class IncomeBindAccountFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; unbind treats a null value here as a repeated
   * call.
   */
  private IncomeBindAccountFragment target;

  /**
   * Views that received a listener, each paired with its TextWatcher where one exists. unbind
   * needs the very same watcher object, because removeTextChangedListener matches the instance it
   * was given.
   */
  private View etAlipayAccountView;
  private TextWatcher etAlipayAccountWatcher;
  private View etUserNameView;
  private TextWatcher etUserNameWatcher;
  private View etIdCardView;
  private TextWatcher etIdCardWatcher;
  private View etPhoneNumberView;
  private TextWatcher etPhoneNumberWatcher;
  private View btnBindView;
  private View etCheckNumberView;
  private TextWatcher etCheckNumberWatcher;
  private View tvSendNumberView;
  private View ivAccountAgreeView;
  private View tvRuleView;

  /**
   * Each lookup throws if the id is missing from source, or if the view is not of the requested
   * class. The quoted description only names the member in that error. An exception partway
   * through leaves the fragment with the earlier fields already set.
   */
  public IncomeBindAccountFragment_ViewBinding(final IncomeBindAccountFragment target,
      View source) {
    this.target = target;

    // tvNotUse gets a field only and no listener, so unbind just clears the field.
    target.tvNotUse = Utils.findRequiredViewAsType(source, R.id.text_notuse, "field 'tvNotUse'", TextView.class);
    View view;
    // The same view object is cast to EditText for the fragment's field and is also kept as a
    // plain View for unbinding.
    view = Utils.findRequiredView(source, R.id.et_alipay_account, "field 'etAlipayAccount' and method 'onTextChanged'");
    target.etAlipayAccount = Utils.castView(view, R.id.et_alipay_account, "field 'etAlipayAccount'", EditText.class);
    etAlipayAccountView = view;
    // The five EditText watchers forward only onTextChanged, and all of them call the same
    // target.onTextChanged, which receives no view argument. From the call alone, the fragment
    // cannot tell which of the five fields changed.
    etAlipayAccountWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etAlipayAccountWatcher);
    view = Utils.findRequiredView(source, R.id.et_user_name, "field 'etUserName' and method 'onTextChanged'");
    target.etUserName = Utils.castView(view, R.id.et_user_name, "field 'etUserName'", EditText.class);
    etUserNameView = view;
    etUserNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etUserNameWatcher);
    view = Utils.findRequiredView(source, R.id.et_id_card, "field 'etIdCard' and method 'onTextChanged'");
    target.etIdCard = Utils.castView(view, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    etIdCardView = view;
    etIdCardWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etIdCardWatcher);
    view = Utils.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber' and method 'onTextChanged'");
    target.etPhoneNumber = Utils.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    etPhoneNumberView = view;
    etPhoneNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneNumberWatcher);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onClick'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
    btnBindView = view;
    // Clicks on btnBind, tvSendNumber and tvRule all go to the single target.onClick(View), which
    // must tell them apart by the clicked view. The debouncing listener keeps rapid repeat taps
    // from each reaching it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_check_number, "field 'etCheckNumber' and method 'onTextChanged'");
    target.etCheckNumber = Utils.castView(view, R.id.et_check_number, "field 'etCheckNumber'", EditText.class);
    etCheckNumberView = view;
    etCheckNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etCheckNumberWatcher);
    view = Utils.findRequiredView(source, R.id.tv_send_number, "field 'tvSendNumber' and method 'onClick'");
    target.tvSendNumber = Utils.castView(view, R.id.tv_send_number, "field 'tvSendNumber'", TextView.class);
    tvSendNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The CheckBox is wired through the CompoundButton listener, so every change in its checked
    // state reaches target.onCheckedChanged, whether it comes from a tap or from setChecked.
    view = Utils.findRequiredView(source, R.id.iv_account_agree, "field 'ivAccountAgree' and method 'onCheckedChanged'");
    target.ivAccountAgree = Utils.castView(view, R.id.iv_account_agree, "field 'ivAccountAgree'", CheckBox.class);
    ivAccountAgreeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // tvRule has a method binding but no field, so the view is kept only for unbind to clear its
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    tvRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // touching the views again.
    IncomeBindAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields here and the view listeners below drops the references
    // between the fragment and the views in both directions.
    target.tvNotUse = null;
    target.etAlipayAccount = null;
    target.etUserName = null;
    target.etIdCard = null;
    target.etPhoneNumber = null;
    target.btnBind = null;
    target.etCheckNumber = null;
    target.tvSendNumber = null;
    target.ivAccountAgree = null;

    ((TextView) etAlipayAccountView).removeTextChangedListener(etAlipayAccountWatcher);
    etAlipayAccountWatcher = null;
    etAlipayAccountView = null;
    ((TextView) etUserNameView).removeTextChangedListener(etUserNameWatcher);
    etUserNameWatcher = null;
    etUserNameView = null;
    ((TextView) etIdCardView).removeTextChangedListener(etIdCardWatcher);
    etIdCardWatcher = null;
    etIdCardView = null;
    ((TextView) etPhoneNumberView).removeTextChangedListener(etPhoneNumberWatcher);
    etPhoneNumberWatcher = null;
    etPhoneNumberView = null;
    // Click and checked listeners are cleared by setting null, since a view holds only one of
    // each. Text watchers instead need the stored instance, because a TextView can hold several.
    btnBindView.setOnClickListener(null);
    btnBindView = null;
    ((TextView) etCheckNumberView).removeTextChangedListener(etCheckNumberWatcher);
    etCheckNumberWatcher = null;
    etCheckNumberView = null;
    tvSendNumberView.setOnClickListener(null);
    tvSendNumberView = null;
    ((CompoundButton) ivAccountAgreeView).setOnCheckedChangeListener(null);
    ivAccountAgreeView = null;
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
  }
}
