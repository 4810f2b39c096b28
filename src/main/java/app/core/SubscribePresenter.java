/*
 * Drives the subscription page: it builds the swipe-to-refresh list with a banner header, loads
 * magazine sources, groups them into rows of three and pushes them to the adapter. A refresh asks
 * either the gallery service or the virtual server for fresh data, chosen by the new_wallpaper
 * toggle, and then re-reads the local list whether the call succeeds or fails.
 * MagazineRefreshState links the page to other screens: onResume refreshes once while
 * refreshEnabled is set, and the update listener either patches the selected cell or reloads. init
 * must run before createView, which relies on the adapter and loader it creates.
 */
package app.core;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selrorix.magazine.settings.ui.view.SubscribeLayoutManager;
import com.selrorix.magazine.settings.ui.view.SubscribeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SubscribePresenter implements SwipeRefreshLayout.OnRefreshListener, Callback {

    private View rootView;
    private Context context;
    private Logger log = Logs.getLogger(getClass());
    private SubscribeAdapter adapter;
    private BannerController dataLoader;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout errorContainer;
    private SubscribeAdapter.OnSubscribePictureClickListener listener;
    private List<MagazineSources> rows = new ArrayList<>();

    public SubscribePresenter(Context context) {
        this.context = context;
    }

    public void init(){
        adapter = new SubscribeAdapter(context);
        // The adapter keeps this same list, so later updates only need notifyDataSetChanged.
        adapter.setItems(rows);

        dataLoader = new BannerController(context);
        dataLoader.onDestroy();
        // Patches one cell when a selection is recorded; otherwise it reloads everything after a
        // short delay.
        SubscribeUpdateNotifier.getInstance().setUpdateListener(new SubscribeUpdateListener() {
            @Override
            public void onUpdate() {
                // The stored row is one above the index into rows: a stored row of 3 with column 1
                // updates rows.get(2) at column 1, while the reset value -1 becomes -2 and
                // triggers a full refresh.
                int selectedRow = MagazineRefreshState.getInstance().getSelectedRow() - 1;
                int selectedColumn = MagazineRefreshState.getInstance().getSelectedColumn();
                log.debug("[magazine_subscribe_content] row {} ,colomn ={}", selectedRow, selectedColumn);
                if (selectedRow > -1 && selectedColumn > -1) {
                    log.debug("[magazine_subscribe_content] getMagazineSources");
                    // There are no rows yet to patch, so only the error view is shown.
                    if (rows == null || rows.isEmpty()) {
                        errorContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Subscribed maps to 1 and unsubscribed to 0 for setCheckState.
                    int subscribe = MagazineRefreshState.getInstance().getSelectedSubscribed() ? 1 : 0;
                    errorContainer.setVisibility(View.GONE);
                    rows.get(selectedRow).setCheckState(selectedColumn, subscribe);
                    log.debug("[magazine_subscribe_content] getSubscribe {}", subscribe);
                    if (adapter != null) {
                        log.debug("[magazine_subscribe_content] subscribeSourceAdapter");
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    log.debug("initData refreshData");
                    refreshData();
                }
            }
        });
    }

    public void setListener(SubscribeAdapter.OnSubscribePictureClickListener listener) {
        this.listener = listener;
    }

    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is built once and cached; later calls return it without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.layout.fragment_magazine_subscribe_layout, null);
            errorContainer = (LinearLayout) rootView.findViewById(AppResources.id.error_container);
            errorContainer.setVisibility(View.GONE);
            SubscribeRecyclerView recycler = (SubscribeRecyclerView) rootView.findViewById(AppResources.id.list_content_magazine_subscribe);
            recycler.setLayoutManager(new SubscribeLayoutManager(context, LinearLayoutManager.VERTICAL));
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(AppResources.id.swipe_refresh_layout);
            if (dataLoader != null) {
                adapter.setHeaderView(dataLoader.createView());
            }

            dataLoader.setListener(new BannerController.BannerListener() {
            });
            adapter.setOnItemClickListener(listener);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(AppResources.color.magazine_setting_title_color);
            recycler.setAdapter(adapter);
            recycler.setFocusable(false);
            // The first load passes refresh=true, so an empty result does not show the error view.
            loadData(true);
        }
        return rootView;
    }

    public void refreshData() {
        // Runs after 200 ms; the toggle picks the gallery service or the virtual server as the
        // data source.
        TaskScheduler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FeatureToggle.new_wallpaper.isEnabled()) {
                    loadFromNetwork();
                } else {
                    loadFromServer();
                }
            }
        }, 200);
    }

    /**
     * Success and failure both re-read the local list, so the page shows whatever is stored even
     * when the server call fails; only success is counted in analytics.
     */
    private void loadFromServer() {
        log.debug("refreshData handler");
        SubscribeRefreshHandler handler = new SubscribeRefreshHandler(new EmptyResultCallback() {
            @Override
            public void onSuccess() {
                log.debug("success");
                onRefreshDone();
                Analytics.onEvent(TrackEvent.mag_lock_subscribe_refresh_success, null);
            }

            @Override
            public void onFailure() {
                log.debug("failure");
                onRefreshDone();
            }
        });
        VirtualServer.getInstance().send(handler);
    }

    private void loadFromNetwork() {
        // This presenter is the Callback, so the reply arrives in onSuccess or onFailure below.
        GalleryServiceClient.getInstance().sendRequest(new SourceRequest(this));
    }

    void onRefreshDone() {
        loadData(false);
    }

    /**
     * refresh is true only for the first load from createView and is false for every reload after
     * a server reply; it decides whether an empty list shows the error view.
     */
    private void loadData(final boolean refresh) {
        log.debug("refreshData getDataFromDatabase");
        if (rows == null) {
            return;
        }
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            List<MagazineSource> list = AppContext.getMagazineSourceProvider().getMagazineSourceList();
            buildRows(list, refresh);
        } else {
            // Local data arrives asynchronously, and args[0] is cast to the list of sources.
            SubscribeListHandler daoRequest = new SubscribeListHandler(new EmptyResultCallback() {
                @Override
                public void onSuccessData(Object... args) {
                    log.debug("refreshData onCommunicationSuccess");
                    List<MagazineSource> list = (List<MagazineSource>) args[0];
                    buildRows(list, refresh);
                }
            });
            VirtualServer.getInstance().send(daoRequest);
        }
    }

    /**
     * Pads the given list in place and rebuilds rows, then switches to the main thread for the UI
     * update.
     */
    private void buildRows(List<MagazineSource> list, boolean refresh) {
        if (list != null) {
            int size = list.size();
            int yu = size % 3;
            log.debug("[sub_test] size:{} yu:{}", size, yu);
            // Pads to a multiple of three with placeholder sources named "null_res": 7 sources
            // give yu 1, so two placeholders are added and 9 remain.
            if (yu != 0) {
                for (int index = 0; index < 3 - yu; index++) {
                    MagazineSource source = new MagazineSource();
                    source.setEnabled("1");
                    source.setId("");
                    source.setName3("null_res");
                    list.add(source);
                }
            }
            int finalSize = list.size();
            log.debug("[sub_test] final size:{}", finalSize);

            List<MagazineSources> tempRows = new ArrayList<>();
            // After the padding this divides exactly, so 9 entries give 3 rows of three.
            int num = (int) Math.ceil((float) finalSize / 3);
            log.debug("[sub_test] num:{} size:{}", num, finalSize);
            int count = 0;
            for (int i = 0; i < num; i++) {
                log.debug("[sub_test] i:{}", i);
                MagazineSources item = new MagazineSources();
                for (int j = 0; j < 3; j++) {
                    log.debug("[sub_test] [add_count] count:{}", count);
                    if (count >= finalSize) {
                        break;
                    }
                    MagazineSource obj = list.get(count);
                    log.debug("[sub_test] [add_count] name:{}", obj.getName());
                    item.addSource(obj);
                    count++;
                }
                tempRows.add(item);
            }
            log.debug("[sub_test] [new size:{}] [old size:{}]", tempRows.size(), rows.size());
            // NOTICE: rows is used to drive the recycler view, cannot changes its reference
            rows.clear();
            rows.addAll(tempRows);
        }
        TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An empty result still refreshes the adapter so it shows nothing; the error view
                // appears only for reloads, not for the first load.
                if (rows == null || rows.isEmpty()) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if(!refresh){
                        errorContainer.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                log.debug("MagazineSubscribeData aaa setMagazineSources  aaa:{}", rows);
                errorContainer.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    public void onResume() {
        log.debug("[magazine_subscribe_content] onResume");
        // refreshEnabled acts as a one-shot flag: it is cleared after one refresh and stays off
        // until something sets it again, such as MagazineRefreshState.reset.
        if (MagazineRefreshState.getInstance().isRefreshEnabled()) {
            log.debug("[magazine_subscribe_content] refresh");
            refreshData();
            MagazineRefreshState.getInstance().setRefreshEnabled(false);
        }
    }

    /**
     * Releases the banner loader and empties the shared rows so the adapter shows nothing.
     */
    public void onDestroy() {
        log.debug("onDestroy");
        if (dataLoader != null) {
            dataLoader.release();
        }
        if (rows != null) {
            rows.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Keeps the spinner for 2 s on the main thread, then schedules the reload (another 200 ms)
        // and hides the spinner before the data returns.
        TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                Analytics.onEvent(TrackEvent.mag_lock_subscribe_refresh, null);
                refreshData();
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onSuccess(Object... args) {
        log.debug("[gallery_service] refreshData success");
        onRefreshDone();
        Analytics.onEvent(TrackEvent.mag_lock_subscribe_refresh_success, null);
    }

    @Override
    public void onFailure(Object... args) {
        log.debug("[gallery_service] refreshData failure");
        onRefreshDone();
    }

    public interface SubscribeUpdateListener {
        void onUpdate();
    }

}
