// Stand-in for SonnyJackDragView (not served by any registry here): puts a view over the activity's content at a position and size, draggable, tap = click.
package com.sonnyjack.widget.dragview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SonnyJackDragView {
    private SonnyJackDragView(final Builder b) {
        final View view = b.view;
        ViewGroup content = b.activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(b.size, b.size);
        lp.leftMargin = b.left;
        lp.topMargin = b.top;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        content.addView(view, lp);
        view.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY;
            int startLeft, startTop;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) v.getLayoutParams();
                View parent = (View) v.getParent();
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX(); downY = e.getRawY();
                        startLeft = p.leftMargin; startTop = p.topMargin;
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                        if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) return true;
                        moved = true;
                        p.leftMargin = clamp(startLeft + (int) dx, parent.getWidth() - v.getWidth());
                        p.topMargin = clamp(startTop + (int) dy, parent.getHeight() - v.getHeight());
                        v.setLayoutParams(p);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) v.performClick();
                        else if (b.needNearEdge) {
                            p.leftMargin = p.leftMargin + v.getWidth() / 2 < parent.getWidth() / 2 ? 0 : Math.max(0, parent.getWidth() - v.getWidth());
                            v.setLayoutParams(p);
                        }
                        return true;
                }
                return false;
            }
        });
    }

    private static int clamp(int value, int max) { return Math.max(0, Math.min(value, Math.max(0, max))); }

    public static class Builder {
        private Activity activity;
        private View view;
        private int left, top, size = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean needNearEdge;

        public Builder setActivity(Activity activity) { this.activity = activity; return this; }

        public Builder setDefaultLeft(int left) { this.left = left; return this; }

        public Builder setDefaultTop(int top) { this.top = top; return this; }

        public Builder setNeedNearEdge(boolean needNearEdge) { this.needNearEdge = needNearEdge; return this; }

        public Builder setSize(int size) { this.size = size; return this; }

        public Builder setView(View view) { this.view = view; return this; }

        public SonnyJackDragView build() { return new SonnyJackDragView(this); }
    }
}
