/*
 * Settings screen for speech, map-timer and speech-language choices, all kept in LanteVikLogic.
 * The generated binding wires the two checkboxes to OnSettingCheckChanged and the two rows to
 * onItemClick. onResume copies the stored flags into the checkboxes. A bottom popup built from
 * R.menu.speech_language stores a language code, and updateLanguage turns the code back into the
 * label shown on screen.
 */
package com.raldelor.jiuban.ui.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.logic.LanteVikLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.popup.BaseMenuItemInitListener;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;
import com.galnoro.common.commonUtils.log.Logger;

/**
 * Settings for the game assistant: speech and map-timer switches plus a speech-language picker.
 * Every change is written straight to LanteVikLogic.
 */
public class LanteVikSettingFragment extends ActionBarFragment implements PopupBottomMenu.OnMenuItemClickListener {

    private static final String TAG = "LanteVikSetting";

    /**
     * These views are package-private so LanteVikSettingFragment_ViewBinding can assign them
     * during inject.
     */
    CheckBox btnMapTimer;

    CheckBox btnSpeech;

    TextView tvSpeechLang;

    private PopupBottomMenu popupMenu;

    /**
     * Single source for both switches and the language; the screen stores no copy of these
     * settings.
     */
    LanteVikLogic lanteVikLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_game_setting, container, false);
        inject(this,parent);

        setHasOptionsMenu(true);
        setTitle(R.string.game_assist_setting);

        lanteVikLogic  = getLogic(LanteVikLogic.class);

        // The popup is anchored to this fragment's root view, and its entries come from the
        // speech_language menu resource.
        popupMenu = new PopupBottomMenu(getActivity(), parent);
        popupMenu.getMenuInflater().inflate(R.menu.speech_language, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.setOnMenuItemInitializeListener(new BaseMenuItemInitListener());

        // Undoes the alphaWindow(true) call made when the language row opens the popup.
        popupMenu.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupBottomMenu popupMenu) {
                alphaWindow(false);
            }
        });

        // Runs after inject, because it writes into tvSpeechLang, which the binding fills.
        updateLanguage();

        return parent;
    }


    @Override
    public void onResume(){
        super.onResume();

        // Reads the flags again on every resume, so changes made elsewhere, for example while the
        // permission-guard screen was open, show up on return.
        initSetting();
    }


    /**
     * Bound by the generated binding to the permission-guard row and to the speech-language row;
     * other ids do nothing.
     */
    public void onItemClick(View view){

        switch (view.getId()){
            case R.id.ll_setting_guard:
                UIHelper.startPermissionsGuardActivity(getContext());
                break;

            case R.id.rl_speech_lang:
                alphaWindow(true);
                popupMenu.show();
                break;

            default:
                break;
        }
    }
    
    /**
     * Each switch change is written to the logic at once, with no save step.
     */
    public void OnSettingCheckChanged(CompoundButton buttonView, boolean isChecked){

        switch (buttonView.getId()){
            case R.id.btn_speech:
                lanteVikLogic.enableSpeech(isChecked);
                break;
            case R.id.btn_map_timer:
                lanteVikLogic.enableMapTimer(isChecked);
                break;
            default:
                break;
        }

    }


    /**
     * setChecked calls the checkbox listener whenever the state really changes, so this can call
     * enableMapTimer or enableSpeech again with the value just read.
     */
    private void initSetting(){
        Logger.info(TAG,"LanteVikSetting::initSetting map Timer %b",lanteVikLogic.isEnableMapTimer() );
        btnMapTimer.setChecked(lanteVikLogic.isEnableMapTimer());
        btnSpeech.setChecked(lanteVikLogic.isEnableSpeech());
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){

            case R.id.action_cancel:
                popupMenu.dismiss();
                break;

            case R.id.action_putonghua:
                lanteVikLogic.setSpeechLanguage("mandarin");
                break;
            case R.id.action_sichuan:
                lanteVikLogic.setSpeechLanguage("lmz");
                break;
            case R.id.action_yueyu:
                lanteVikLogic.setSpeechLanguage("cantonese");
                break;

            default:
                break;
        }
        // Example: tapping action_sichuan stores "lmz", so if the logic returns that code here the
        // label becomes game_speech_lang_sichuan.
        updateLanguage();
        return true;
    }

    /**
     * Maps the stored code to a label: "cantonese" gives yueyu and "lmz" gives sichuan. Any other
     * value, including "mandarin", an unknown code or null, falls through to the putong label.
     */
    private void updateLanguage(){
        String lang = lanteVikLogic.getSpeechLanguage();


        if (TextUtils.equals(lang,"cantonese")){
            tvSpeechLang.setText(R.string.game_speech_lang_yueyu);
            return;
        }
        if (TextUtils.equals(lang,"lmz")){
            tvSpeechLang.setText(R.string.game_speech_lang_sichuan);
            return;
        }

        tvSpeechLang.setText(R.string.game_speech_lang_putong);
    }
}
