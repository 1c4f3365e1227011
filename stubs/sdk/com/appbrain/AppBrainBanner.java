// Stand-in for the AppBrain SDK's banner view (no ad server here): the last network of the waterfall
// always takes the place, and shows a plain label.
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AppBrainBanner extends TextView {
    public AppBrainBanner(Context context) {
        super(context);
        setText("AppBrain banner");
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }
}
