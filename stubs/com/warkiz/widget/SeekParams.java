// Stand-in for IndicatorSeekBar (com.warkiz.widget.SeekParams, not served here): one progress
// change of an IndicatorSeekBar.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
