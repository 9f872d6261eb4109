package com.raldelor.jiuban.ui.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Photo;
import com.raldelor.jiuban.api.bean.SpaceInfo;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.ui.dialog.AddressDialog;
import com.raldelor.jiuban.ui.dialog.ContextMenuDialog;
import com.raldelor.jiuban.ui.dialog.EditNameDialog;
import com.raldelor.jiuban.widget.PhotoWall;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.utils.PhotoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Edits the own profile: the photo wall (position 0 is the avatar) and nick, gender, birthday,
 * city, hometown, hobbies and signature. Photos are uploaded as soon as they are picked; the text
 * fields are sent together by the okay menu item through UserLogic.updateUserInfo.
 */
public class EditProfileFragment extends ActionBarFragment implements UserCallback.UpdateUserInfo,
        UserCallback.UserSpaceInfo, UserCallback.PhotoInfo, PhotoWall.OnPhotoItemClickListener {
    private static final String TAG = "EditProfileFragment";

    private static final int REQUEST_CODE_EDIT_PHOTO = 2;
    private static final int REQUEST_CODE_REPLACE_PHOTO = 11;
    private static final int REQUEST_CODE_GENDER = 12;

    private static final int GENDER_MALE = 0;
    private static final int GENDER_FEMALE = 1;
    private static final int NICK_LIMIT = 12;
    private static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";

    LinearLayout llContainer;
    PhotoWall photoWall;
    TextView tvBirthDay;
    EditText etSignature;
    TextView tvNick;
    TextView tvCity;
    TextView tvHometown;
    EditText etHobbies;
    TextView tvSex;
    TextView tvSexArrow;
    LinearLayout llSex;
    LinearLayout llBirthday;
    LinearLayout llCity;
    LinearLayout llHometown;
    LinearLayout llNick;

    private UserLogic userLogic;

    private String nick;
    private String birthday;
    private String city;
    private String hometown;
    private int gender = GENDER_MALE;

    /**
     * The text fields are filled once; later space refreshes only update the photos so that
     * unsaved edits are kept.
     */
    private boolean infoFilled = false;
    private boolean saving = false;
    private int mReplacePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        setTitle(R.string.edit_profile_title);
        setHasOptionsMenu(true);
        inject(this, view);

        userLogic = getLogic(UserLogic.class);

        photoWall.setIsSelf(true);
        photoWall.setOnPhotoItemClickListener(this);

        View.OnClickListener rowClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(v);
            }
        };
        llNick.setOnClickListener(rowClick);
        llSex.setOnClickListener(rowClick);
        llBirthday.setOnClickListener(rowClick);
        llCity.setOnClickListener(rowClick);
        llHometown.setOnClickListener(rowClick);

        // Cache-or-fetch: a miss answers later through onUserSpaceInfo.
        SpaceInfo space = userLogic.getMySpaceInfo();
        if (space != null) {
            fillData(space);
        } else {
            UserInfo me = userLogic.getMyUserInfo();
            if (me != null) {
                fillUser(me);
            }
        }
        return view;
    }

    private void fillData(SpaceInfo space) {
        if (space.getPhotos() != null) {
            photoWall.setItems(space.getPhotos());
        }
        if (space.getUser() != null) {
            fillUser(space.getUser());
        }
    }

    private void fillUser(UserInfo user) {
        if (infoFilled) {
            return;
        }
        infoFilled = true;
        nick = user.getNick();
        birthday = user.getBirthday();
        city = user.getCity();
        hometown = user.getHometown();
        gender = user.getGender();
        tvNick.setText(nick);
        tvBirthDay.setText(birthday);
        tvCity.setText(city);
        tvHometown.setText(hometown);
        etHobbies.setText(user.getHobbies());
        etSignature.setText(user.getSignature());
        showGender();
    }

    private void showGender() {
        tvSex.setText(gender == GENDER_FEMALE ? R.string.edit_profile_female : R.string.edit_profile_male);
    }

    private void onRowClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nick:
                showNickDialog();
                break;
            case R.id.ll_sex:
                new ContextMenuDialog.Builder()
                        .addItem(getString(R.string.edit_profile_male))
                        .addItem(getString(R.string.edit_profile_female))
                        .setRequestCode(REQUEST_CODE_GENDER)
                        .build().show(this);
                break;
            case R.id.ll_birthday:
                showBirthdayDialog();
                break;
            case R.id.ll_city:
                showAddressDialog(true);
                break;
            case R.id.ll_hometown:
                showAddressDialog(false);
                break;
            default:
                break;
        }
    }

    private void showNickDialog() {
        new EditNameDialog.Builder()
                .setTitle(getString(R.string.profile_nick_name))
                .setNameText(nick)
                .setHint(getString(R.string.edit_profile_nick_hint))
                .setLimitNum(NICK_LIMIT)
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    @Override
                    public boolean onClick(String name) {
                        if (name == null || TextUtils.isEmpty(name.trim())) {
                            ToastHelper.toastBottom(getContext(), R.string.dialog_edit_name_empty);
                            return false;
                        }
                        nick = name.trim();
                        tvNick.setText(nick);
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build().show(this);
    }

    private void showBirthdayDialog() {
        final SimpleDateFormat format = new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.US);
        Calendar calendar = Calendar.getInstance();
        // Starts at the current birthday, or at 20 years ago when there is none.
        calendar.add(Calendar.YEAR, -20);
        if (!TextUtils.isEmpty(birthday)) {
            try {
                Date date = format.parse(birthday);
                calendar.setTime(date);
            } catch (ParseException e) {
                Logs.d(TAG, "bad birthday " + birthday);
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                birthday = format.format(picked.getTime());
                tvBirthDay.setText(birthday);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void showAddressDialog(final boolean isCity) {
        new AddressDialog.Builder()
                .setTitle(getString(isCity ? R.string.edit_profile_city : R.string.edit_profile_hometown))
                .setPositiveButton(getString(R.string.okay), new AddressDialog.AddressInfoListener() {
                    @Override
                    public void onClick(String province, String cityName) {
                        // Municipalities list themselves as their only city.
                        String address = TextUtils.equals(province, cityName) ? cityName : province + " " + cityName;
                        if (isCity) {
                            city = address;
                            tvCity.setText(address);
                        } else {
                            hometown = address;
                            tvHometown.setText(address);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build().show(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.okay, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_okay) {
            saveProfile();
            return true;
        }
        return false;
    }

    private void saveProfile() {
        if (saving) {
            return;
        }
        if (TextUtils.isEmpty(nick)) {
            ToastHelper.toastBottom(getContext(), R.string.edit_profile_nick_empty);
            return;
        }
        String hobbies = etHobbies.getText().toString().trim();
        String signature = etSignature.getText().toString().trim();
        if (!isChanged(hobbies, signature)) {
            getActivity().finish();
            return;
        }
        saving = true;
        userLogic.updateUserInfo(nick, emptyIfNull(birthday), hobbies, emptyIfNull(city),
                emptyIfNull(hometown), gender, signature);
    }

    private boolean isChanged(String hobbies, String signature) {
        SpaceInfo space = userLogic.getMySpaceInfo();
        if (space == null || space.getUser() == null) {
            return true;
        }
        UserInfo old = space.getUser();
        return old.getGender() != gender
                || !sameText(old.getNick(), nick)
                || !sameText(old.getBirthday(), birthday)
                || !sameText(old.getCity(), city)
                || !sameText(old.getHometown(), hometown)
                || !sameText(old.getHobbies(), hobbies)
                || !sameText(old.getSignature(), signature);
    }

    private static boolean sameText(String a, String b) {
        return TextUtils.equals(emptyIfNull(a), emptyIfNull(b));
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onUpdateUserInfo() {
        Logs.d(TAG, "onUpdateUserInfo");
        saving = false;
        if (getActivity() == null) return;
        // The session user is what the Me tab shows.
        if (SessionManager.getInstance().getSession() != null
                && SessionManager.getInstance().getSession().getUser() != null) {
            SessionManager.getInstance().getSession().getUser().setNick(nick);
        }
        ToastHelper.toastBottom(getContext(), R.string.edit_profile_save_success);
        getActivity().finish();
    }

    @Override
    public void onUpdateUserInfoFail(String msg) {
        Logs.d(TAG, "onUpdateUserInfoFail " + msg);
        saving = false;
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getContext(), TextUtils.isEmpty(msg) ? getString(R.string.edit_profile_save_failed) : msg);
    }

    @Override
    public void onUserSpaceInfo(long uid, SpaceInfo info) {
        if (getActivity() == null || info == null || uid != userLogic.uid()) {
            return;
        }
        fillData(info);
    }

    @Override
    public void onAddPhoto() {
        showSelectPhotoDialog();
    }

    @Override
    public void onPhotoItemClick(View view, int position) {
        PhotoUtils.openPhotoViewer(getActivity(), photoWall.getAllPhoto(), position);
    }

    @Override
    public void onPhotoItemLongClick(View view, int position) {
        mReplacePosition = position;
        // Position 0 is the avatar, which can only be replaced.
        if (position == 0) {
            new ContextMenuDialog.Builder()
                    .addItem(getString(R.string.profile_replace_avatar))
                    .setRequestCode(REQUEST_CODE_EDIT_PHOTO)
                    .build().show(this);
        } else {
            new ContextMenuDialog.Builder()
                    .addItem(getString(R.string.profile_replace_photo))
                    .addItem(getString(R.string.profile_delete))
                    .setRequestCode(REQUEST_CODE_EDIT_PHOTO)
                    .build().show(this);
        }
    }

    @Override
    public void onContextMenuDialogItemClick(int requestCode, int index, ContextMenuDialog.Item item) {
        super.onContextMenuDialogItemClick(requestCode, index, item);
        if (requestCode == REQUEST_CODE_GENDER) {
            gender = index == 0 ? GENDER_MALE : GENDER_FEMALE;
            showGender();
        } else if (requestCode == REQUEST_CODE_EDIT_PHOTO) {
            if (index == 0) {
                showSelectPhotoDialog(REQUEST_CODE_REPLACE_PHOTO);
            } else if (mReplacePosition < photoWall.photoSize()) {
                userLogic.deletePhoto(photoWall.getPhoto(mReplacePosition).getPhotoID());
            } else {
                ToastHelper.toastBottom(getActivity(), R.string.profile_delete_photo_fail);
            }
        }
    }

    @Override
    protected void dealWithSelectedPhoto(int requestCode, String path) {
        super.dealWithSelectedPhoto(requestCode, path);
        if (requestCode == REQUEST_CODE_REPLACE_PHOTO) {
            if (mReplacePosition < photoWall.photoSize()) {
                userLogic.updatePhoto(photoWall.getPhoto(mReplacePosition).getPhotoID(), path);
            } else {
                ToastHelper.toastBottom(getActivity(), R.string.profile_update_photo_fail);
            }
        } else {
            userLogic.addPhoto(path);
        }
    }

    @Override
    public void onAddedPhoto(int photoID, String path) {
        if (getActivity() == null) return;
        Photo item = new Photo();
        item.setImg(path);
        item.setPhotoID(photoID);
        photoWall.addPhoto(item);
        ToastHelper.toastBottom(getActivity(), R.string.profile_add_photo_success);
    }

    @Override
    public void onAddedPhotoFail() {
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getActivity(), R.string.profile_add_photo_fail);
    }

    @Override
    public void onUpdatePhoto(int photoID, String path) {
        if (getActivity() == null) return;
        Photo item = new Photo();
        item.setImg(path);
        item.setPhotoID(photoID);
        photoWall.replacePhoto(item);
        ToastHelper.toastBottom(getActivity(), R.string.profile_update_photo_success);
        // Position 0 is the avatar.
        if (mReplacePosition == 0 && SessionManager.getInstance().getSession() != null
                && SessionManager.getInstance().getSession().getUser() != null) {
            SessionManager.getInstance().getSession().getUser().setAvatar(path);
        }
    }

    @Override
    public void onUpdatePhotoFail() {
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getActivity(), R.string.profile_update_photo_fail);
    }

    @Override
    public void onDeletePhoto(int photoID) {
        if (getActivity() == null) return;
        photoWall.removePhoto(photoID);
        ToastHelper.toastBottom(getActivity(), R.string.profile_delete_photo_success);
    }

    @Override
    public void onDeletePhotoFail() {
        if (getActivity() == null) return;
        ToastHelper.toastBottom(getActivity(), R.string.profile_delete_photo_fail);
    }
}
