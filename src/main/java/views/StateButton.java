package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A tool button that shows, through its selected state, that its panel is open. */
public class StateButton extends Button {
    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
