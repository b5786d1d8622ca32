// Stand-in for the hubert NewbieGuide library (not served by any registry here): hands over the guide's view and its Controller once shown.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
