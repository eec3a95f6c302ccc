// Stand-in: the RenderScript runtime is not served by any registry here and can't run under
// Robolectric. This plain-Java replacement holds the data so com.zenranix.photoapp.ScriptC_kernels
// computes on it in Java.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript(){ }

    /**
     * Ignores ctx and starts no runtime, unlike RenderScript.create.
     */
    public static RenderScript create(Context ctx){ return new RenderScript(); }
}
