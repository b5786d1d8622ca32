// Stand-in for the hubert NewbieGuide library (not served by any registry here): a dimmed overlay over the activity with one highlighted, clickable area.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.HighlightOptions;

public class Controller {
    private final Activity activity;
    private final View highlight;
    private final HighlightOptions options;
    private final OnLayoutInflatedListener listener;
    private FrameLayout overlay;

    public Controller(Activity activity, View highlight, HighlightOptions options, OnLayoutInflatedListener listener) {
        this.activity = activity;
        this.highlight = highlight;
        this.options = options;
        this.listener = listener;
    }

    /**
     * Always shows, unlike the library, which counts shows per label and skips once the count is
     * reached unless always-show is set.
     */
    public Controller show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int[] at = new int[2], origin = new int[2];
        highlight.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        final int left = at[0] - origin[0], top = at[1] - origin[1], w = highlight.getWidth(), h = highlight.getHeight();
        overlay = new Dim(activity, left, top, w, h);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { remove(); }
        });
        View hole = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = left;
        lp.topMargin = top;
        if (options != null && options.onClickListener != null) hole.setOnClickListener(options.onClickListener);
        overlay.addView(hole, lp);
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onLayoutInflated(overlay, this);
        return this;
    }

    public void remove() {
        if (overlay != null && overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
    }

    private static class Dim extends FrameLayout {
        private final Paint paint = new Paint();
        private final int l, t, w, h;

        Dim(Context context, int l, int t, int w, int h) {
            super(context);
            this.l = l; this.t = t; this.w = w; this.h = h;
            paint.setColor(0xb2000000);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(l, t, l + w, t + h, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }
}
