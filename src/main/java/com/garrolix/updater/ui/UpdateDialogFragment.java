/*
 * Shows the details of an available update and starts its download. show() serializes the
 * UpdateLogBean into the fragment arguments, and onCreate reads it back. onCreateView fills the
 * title and content from that bean. The button hands the bean's URL and version code to the
 * NetManager held by AppUpdater, then closes the dialog without waiting for the download.
 */
package com.garrolix.updater.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garrolix.R;
import com.garrolix.updater.AppUpdater;
import com.garrolix.updater.bean.UpdateLogBean;
import com.garrolix.updater.net.NetManager;

public class UpdateDialogFragment extends DialogFragment {
    /**
     * Argument key under which show() stores the serialized bean.
     */
    private static final String UPDATE_LOG_BEAN_KEY = "update_log_bean_key";
    /**
     * Stays null when the fragment has no arguments, but onCreateView reads it without a check, so
     * instances must be created through show().
     */
    private UpdateLogBean mUpdateLogBean;
    private NetManager mNetManager;

    public UpdateDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Restored from the arguments on every create, including recreation after a
            // configuration change, because the arguments bundle is kept with the fragment.
            mUpdateLogBean = (UpdateLogBean) args.getSerializable(UPDATE_LOG_BEAN_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Fetched each time the view is created, so the download uses whatever NetManager
        // AppUpdater holds at that moment.
        mNetManager = AppUpdater.getInstance().getINetManager();
        View rootView = inflater.inflate(R.layout.update_dialog_fragment, container, false);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        Button btnUpdate = (Button) rootView.findViewById(R.id.tv_update);
        tvTitle.setText(mUpdateLogBean.getTitle());
        tvContent.setText(mUpdateLogBean.getContent());
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNetManager.downloadNewestApk(getActivity(), mUpdateLogBean.getUrl(), mUpdateLogBean.getVersionCode());
                // Dismisses right after the call returns, so the dialog does not stay open while
                // the download runs.
                UpdateDialogFragment.this.dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested before DialogFragment attaches the view as dialog content, which is the point
        // by which window features have to be set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void show(FragmentActivity activity, UpdateLogBean updateLogBean) {
        Bundle bundle = new Bundle();
        // The bean travels as a Serializable argument rather than a field, so it is still
        // available after the fragment is recreated.
        bundle.putSerializable(UPDATE_LOG_BEAN_KEY, updateLogBean);
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "update fragment");
    }


}
