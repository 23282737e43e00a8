/*
 * Declares empty model, presenter and view roles for a toggle, plus a listener that receives the
 * new enabled state as a boolean.
 */
package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.Presenter;
import com.velvelix.mvpart.mvp.View;

public interface ToggleContract {

    interface ToggleModel extends Model {

    }

    interface TogglePresenter extends Presenter {

    }

    interface ToggleActivityView extends View {

    }

    interface ToggleListener {
        void onToggleChanged(boolean isEnabled);
    }
}
