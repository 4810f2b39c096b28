/*
 * Forwards a fragment's lifecycle to a MagazineSettingsFragmentCallback that each subclass
 * supplies through createHandler. The handler is created once in onCreate, and it also supplies
 * the layout id. It then receives the view-created, view-bound, visibility, start, resume, pause
 * and stop events, each after the base class has run. Each forward is skipped while the handler is
 * null, so a subclass may return null and get layout id 0 with no forwarding.
 */
package com.selrorix.magazine.settings.fragment.abs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsFragment;

import app.core.Logger;
import app.core.Logs;
import app.core.MagazineSettingsFragmentCallback;

public abstract class AbstractUserHandlerFragment extends AbstractMagazineSettingsFragment {

    private Logger logger = Logs.getLogger(getClass());
    /**
     * Set only in onCreate. Anything that runs earlier, such as a setUserVisibleHint call from a
     * pager adapter, sees null and is not forwarded.
     */
    private MagazineSettingsFragmentCallback handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = createHandler();
        if (handler != null) {
            handler.onCreate(savedInstanceState, this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (handler != null) {
            handler.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    protected void initView(View rootView) {
        if (handler != null) {
            handler.onViewBound(rootView);
        }
    }

    @Override
    protected int getLayoutId() {
        // Relies on onCreate having created the handler; before that, or when createHandler
        // returned null, the result is 0.
        if (handler != null) {
            logger.debug("[new_gallery] [base] getLayoutId");
            return handler.getLayoutRes();
        }
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (handler != null) {
            handler.onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (handler != null) {
            handler.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler != null) {
            handler.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            handler.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.onFocusChanged(true);
        }
    }

    /**
     * 创建一个处理器，实际的处理会传递给处理器
     */
    protected abstract MagazineSettingsFragmentCallback createHandler();
}
