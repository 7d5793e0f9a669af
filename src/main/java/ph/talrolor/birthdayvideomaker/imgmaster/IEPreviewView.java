/*
 * A TextureView that adds no behaviour of its own. Its three constructors let it be created in
 * code or inflated from layout XML, with attributes and a default style.
 */
package ph.talrolor.birthdayvideomaker.imgmaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The slideshow preview: a TextureView whose SurfaceTexture the effect engine draws into (see
 * engine.EffectSurfaceListener).
 */
public class IEPreviewView extends TextureView {
    public IEPreviewView(Context context) {
        super(context);
    }

    public IEPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IEPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
