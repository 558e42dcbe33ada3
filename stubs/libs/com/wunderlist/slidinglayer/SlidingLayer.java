// Stand-in for Wunderlist's SlidingLayer (1.2.x API), written from the app's calls: a FrameLayout
// panel that is shown when opened and hidden when closed (by its visibility; there is no slide
// animation and no preview state). openLayer opens it; a tap on the open layer, outside any child
// that handles the tap itself, closes it. The listener hears onOpen then onOpened, and onClose then
// onClosed.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
    private boolean opened;

    public SlidingLayer(Context context) {
        super(context);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public void openLayer(boolean smoothAnim) {
        if (opened) return;
        opened = true;
        if (listener != null) listener.onOpen();
        setVisibility(VISIBLE);
        if (listener != null) listener.onOpened();
    }

    /**
     * Private here, unlike the library's public closeLayer(boolean), so no outside code can close
     * this layer; only a tap on the open layer does.
     */
    private void close() {
        opened = false;
        if (listener != null) listener.onClose();
        setVisibility(GONE);
        if (listener != null) listener.onClosed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!opened) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) close();
        return true;
    }
}
