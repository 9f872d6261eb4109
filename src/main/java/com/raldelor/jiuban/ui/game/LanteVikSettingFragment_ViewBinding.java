/*
 * ButterKnife binder for LanteVikSettingFragment. It assigns btnMapTimer, btnSpeech and
 * tvSpeechLang, routes check changes from both checkboxes to OnSettingCheckChanged, and routes
 * clicks on the guard and speech-language rows to onItemClick. It keeps the four listener-bearing
 * views so unbind can clear the fields and detach every listener.
 */
package com.raldelor.jiuban.ui.game;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelor.jiuban.R;

public class LanteVikSettingFragment_ViewBinding implements Unbinder {
  private LanteVikSettingFragment target;

  /**
   * These cached views exist only so unbind can detach their listeners after the fragment fields
   * are cleared.
   */
  private View btnMapTimerView;

  private View btnSpeechView;

  private View llSettingGuardView;

  private View rlSpeechLangView;

  public LanteVikSettingFragment_ViewBinding(final LanteVikSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_map_timer, "field 'btnMapTimer' and method 'OnSettingCheckChanged'");
    target.btnMapTimer = Utils.castView(view, R.id.btn_map_timer, "field 'btnMapTimer'", CheckBox.class);
    btnMapTimerView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Both checkboxes share OnSettingCheckChanged, which tells them apart by view id.
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.OnSettingCheckChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speech, "field 'btnSpeech' and method 'OnSettingCheckChanged'");
    target.btnSpeech = Utils.castView(view, R.id.btn_speech, "field 'btnSpeech'", CheckBox.class);
    btnSpeechView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.OnSettingCheckChanged(button, isChecked);
      }
    });
    // The label only needs a field and has no listener, so it is not cached for unbind.
    target.tvSpeechLang = Utils.findRequiredViewAsType(source, R.id.tv_speech_lang, "field 'tvSpeechLang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_setting_guard, "method 'onItemClick'");
    llSettingGuardView = view;
    // DebouncingOnClickListener drops a quick repeat click, so one double tap does not call
    // onItemClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_speech_lang, "method 'onItemClick'");
    rlSpeechLangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LanteVikSettingFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared first, then each cached view's listener is removed, so no
    // callback reaches the fragment after unbind.
    target.btnMapTimer = null;
    target.btnSpeech = null;
    target.tvSpeechLang = null;

    ((CompoundButton) btnMapTimerView).setOnCheckedChangeListener(null);
    btnMapTimerView = null;
    ((CompoundButton) btnSpeechView).setOnCheckedChangeListener(null);
    btnSpeechView = null;
    llSettingGuardView.setOnClickListener(null);
    llSettingGuardView = null;
    rlSpeechLangView.setOnClickListener(null);
    rlSpeechLangView = null;
  }
}
