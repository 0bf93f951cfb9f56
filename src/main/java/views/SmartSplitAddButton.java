package views;

import Interfaces.local.ITimelineView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The button that splits the clip under the cursor or adds files there. */
public class SmartSplitAddButton extends Button {
    public SmartSplitAddButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(ITimelineView.SplitAddButtonMode mode) {
        setText(mode == ITimelineView.SplitAddButtonMode.SPLIT ? "Split" : "Add");
    }
}
