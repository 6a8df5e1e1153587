package loadlistener;

import max.main.ViewElement;

/**
 * Told by a home section when its content has loaded, and whether it had any data.
 */
public interface OnLoadFinishListener {
    void onLoadFinish(ViewElement view, boolean hasData);
}
