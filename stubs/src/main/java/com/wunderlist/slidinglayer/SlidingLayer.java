// Stand-in for the SlidingLayer view of com.wunderlist:sliding-layer, which no registry here
// serves: a layer that opens (shows) and closes (hides) and tells its listener.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    public interface OnInteractListener {
        void onOpen();

        void onShowPreview();

        void onClose();

        void onOpened();

        void onPreviewShowed();

        void onClosed();
    }

    private OnInteractListener listener;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public void openLayer(boolean smoothAnimation) {
        if (listener != null) listener.onOpen();
        setVisibility(View.VISIBLE);
        if (listener != null) listener.onOpened();
    }

    public void closeLayer(boolean smoothAnimation) {
        if (listener != null) listener.onClose();
        setVisibility(View.GONE);
        if (listener != null) listener.onClosed();
    }
}
