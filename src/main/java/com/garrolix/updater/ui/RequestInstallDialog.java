/*
 * Shows the prompt to install an update package that has already been downloaded. The static
 * show() stores the version code of the current update log in the fragment arguments and opens the
 * dialog. onCreateView rebuilds the package path from that code. Its only button installs the file
 * through AppUtils, or shows an error toast when the file is missing, and then closes the dialog.
 */
package com.garrolix.updater.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolix.R;
import com.garrolix.updater.bean.BeanManager;
import com.garrolix.updater.utils.AppUtils;

import java.io.File;

public class RequestInstallDialog extends DialogFragment {
    /**
     * Argument key for the version code, written by show() and read in onCreateView.
     */
    private static final String VERSION_CODE_KEY = "version_code_key";

    public RequestInstallDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.update_dialog_fragment, container, false);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        Button btnUpdate = (Button) rootView.findViewById(R.id.tv_update);

        tvTitle.setText("版本更新");
        tvContent.setText("新版本已下载完成\n是否安装?");
        btnUpdate.setText("安装");


        // The path depends on the version code of the update log that show() was given, kept in
        // the arguments across recreation, so it only finds the package for that version. For
        // example, version code 178 gives a name ending in "_178.apk".
        final String dir = String.valueOf(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
        final File apkFile = new File(dir + "/xigua_offical_" + getArguments().getLong(VERSION_CODE_KEY) + ".apk");

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Existence is checked at click time, not when the view is built, so a file
                // removed in between leads to the toast rather than an install attempt.
                if (apkFile.exists()) {
                    AppUtils.installApk(getContext(), apkFile);
                } else {
                    Toast.makeText(getContext(), "安装出错...", Toast.LENGTH_SHORT).show();
                }
                // Both branches end here, so the dialog closes whether or not installing could
                // start.
                RequestInstallDialog.this.dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is requested here because this runs before DialogFragment sets the view as the
        // dialog content, and a window feature must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Reads the version code from BeanManager when called, so an update log bean must already be
     * present there.
     */
    public static void show(FragmentActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putLong(VERSION_CODE_KEY, BeanManager.getInstance().getUpdateLogBean().getVersionCode());
        RequestInstallDialog dialog = new RequestInstallDialog();
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "request install fragment");
    }
}
