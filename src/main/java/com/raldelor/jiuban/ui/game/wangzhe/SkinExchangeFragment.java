package com.raldelor.jiuban.ui.game.wangzhe;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.WZSkin;
import com.raldelor.jiuban.logic.WZSkinLogic;
import com.raldelor.jiuban.logic.callback.WZSkinCallback;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.SkinGrid;

/**
 * Shows skin score, fragment count and skin grids; the data comes from WZSkinLogic through the
 * SkinInfo callback.
 */
public class SkinExchangeFragment extends ActionBarFragment implements WZSkinCallback.SkinInfo {
    private static final String TAG = "SkinExchangeFragment";

    TextView tvScoreCount;
    Button btnExchange;
    TextView tvSuipianCount;
    SkinGrid exchangeGrid;
    SkinGrid skinGotGrid;
    TextView tvSkinExchangeTips;
    private WZSkinLogic wzSkinLogic;

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_skin, container, false);
        setTitle(R.string.skin_exchange_title);

        // Views are null before this point; setTitle above does not use them.
        inject(this, view);

        setHasOptionsMenu(true);
        wzSkinLogic = getLogic(WZSkinLogic.class);
        // Each grid needs its type before any items arrive in onSkinInfoSuccess.
        skinGotGrid.setSkinType(SkinGrid.SkinType.SKIN);
        exchangeGrid.setSkinType(SkinGrid.SkinType.SUIPIAN);
        initItemOnClickListener();

        tvSkinExchangeTips.setText(Html.fromHtml(getString(R.string.skin_exchange_tips)));
        // Requested last, so the grids are typed and listeners set before results can be shown.
        wzSkinLogic.initSkinInfo();
        return view;
    }

    private void initItemOnClickListener() {
        // One shared listener for both grids; taps have no effect.
        SkinGrid.SkinItemClickListener listener = new SkinGrid.SkinItemClickListener() {
            @Override
            public void onSkinItemClick(View v, WZSkin.Skin skinItem) {
                //do nothing
            }
        };

        exchangeGrid.setOnItemClickListener(listener);
        skinGotGrid.setOnItemClickListener(listener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.want_skin, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true so the menu event is consumed and not passed to the parent.
        if (item.getItemId() == R.id.action_want_skin) {
            UIHelper.startSkinWantedActivity(getContext());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSkinInfoSuccess(WZSkin.SkinResult result) {
        // The score is shown as a plain decimal number.
        tvScoreCount.setText(String.valueOf(result.getScore()));
        // The fragment count is formatted into the skin_exchnage_suipian string.
        tvSuipianCount.setText(getString(R.string.skin_exchnage_suipian, result.getSuipian()));
        skinGotGrid.setItems(result.getGotSkins());
        exchangeGrid.setItems(result.getExchangeSkins());
    }

    @Override
    public void onSkinInfoFailed() {

    }
}
