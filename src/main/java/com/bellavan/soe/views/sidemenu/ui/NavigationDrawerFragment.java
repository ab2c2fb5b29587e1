/*
 * Side menu fragment. BaseFragment's onViewCreated calls setUIComponents, which builds the list
 * adapter, and then loadData, which asks RequestManager for the drawer info. When
 * EVENT_DRAWER_LOADED arrives on the main thread, the adapter is given its default entries. A tap
 * on a titled row closes the drawer and passes the row's option to the host activity through
 * NavigationDrawerCallbacks. The host must implement that interface and must call setUp with its
 * DrawerLayout before the open, close and toggle methods are used.
 */
package com.bellavan.soe.views.sidemenu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellavan.soe.BaseFragment;
import com.bellavan.soe.R;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.views.sidemenu.adapters.NavigationDrawerAdapter;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntry;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntry.NavigationEntryOption;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntry.NavigationEntryType;

/**
 * The side menu: a list of drawer entries whose rows report their option to the activity.
 */
public class NavigationDrawerFragment extends BaseFragment {

    /**
     * Implemented by the activity that holds the drawer.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(NavigationEntryOption option);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ListView mDrawerListView;
    private NavigationDrawerAdapter mAdapter;

    public NavigationDrawerFragment() {
        TAG = NavigationDrawerFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host does not implement
        // NavigationDrawerCallbacks.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the ListView itself, so it is cast and kept directly.
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        return mDrawerListView;
    }

    @Override
    protected void extractArguments(Bundle bundle) {
        // Nothing here
    }

    @Override
    protected void setUIComponents() {
        // Runs from onViewCreated after onCreateView, so mDrawerListView is already set here.
        mAdapter = new NavigationDrawerAdapter(this);
        mDrawerListView.setAdapter(mAdapter);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's entry comes from the adapter at the clicked position.
                selectItem(mAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void loadData() {
        // The fragment is already registered on the EventBus here, so the drawer-loaded answer is
        // not missed.
        RequestManager.getInstance().loadDrawerInfo();
    }

    @Override
    public void onEventMainThread(GeneralEvent event) {
        // Every other event type is ignored.
        if (event.getEventType() == GeneralEvent.Event.EVENT_DRAWER_LOADED) {
            mAdapter.setDefaultEntries();
        }
    }

    /**
     * Headers and blank rows carry the default option too, so only the titled rows are chosen.
     */
    private void selectItem(NavigationDrawerEntry entry) {
        NavigationEntryType type = entry.getType();
        if (type == NavigationEntryType.NAVIGATION_ENTRY_DARK || type == NavigationEntryType.NAVIGATION_ENTRY_LIGHT) {
            // closeDrawer needs setUp to have run, because it uses mDrawerLayout.
            closeDrawer();
            mCallbacks.onNavigationDrawerItemSelected(entry.getOptionType());
        }
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // fragmentId names the view in the activity layout that holds this fragment. The drawer
        // opens and closes that view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp, while mDrawerLayout is still null.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDrawer() {
        // Needs setUp first; before it, mDrawerLayout is null.
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public ActionBarDrawerToggle getNavigationToggle() {
        // Null until setUp has run.
        return mDrawerToggle;
    }
}
