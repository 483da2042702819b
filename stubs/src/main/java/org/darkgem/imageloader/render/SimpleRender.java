// Stand-in for org.darkgem.imageloader.render.SimpleRender (darkgem image loader): shows the
// first loaded bitmap unchanged.
package org.darkgem.imageloader.render;

import android.graphics.Bitmap;

public class SimpleRender implements Render {

    public SimpleRender() {
    }

    @Override
    public Bitmap render(Bitmap[] sources) {
        return sources[0];
    }

    @Override
    public String key() {
        return "simple";
    }
}
