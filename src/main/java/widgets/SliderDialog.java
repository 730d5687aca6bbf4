/*
 * Builds an alert dialog whose content is a vertical layout holding a centred label above a seek
 * bar from 0 to 100. The builder listens to its own bar, so each progress change updates both the
 * public value field and the "N %" label text.
 */
package widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog builder whose view is a seek bar from 0 to 100 and a "N %" label that follows it.
 */
public class SliderDialog extends AlertDialog.Builder implements SeekBar.OnSeekBarChangeListener {
    public int value;
    public final TextView valueLabel;
    public final SeekBar seekBar;

    public SliderDialog(Context context) {
        super(context);
        // Sixteen density-independent pixels turned into pixels, e.g. 32 px at density 2.0; the
        // bottom edge gets no padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);
        valueLabel = new TextView(context);
        valueLabel.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(valueLabel);
        layout.addView(seekBar);
        setView(layout);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // fromUser is ignored, so user drags and programmatic progress changes both update value.
        value = progress;
        valueLabel.setText(progress + " %");
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
