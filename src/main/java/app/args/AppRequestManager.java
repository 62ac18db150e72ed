/*
 * Subclass of b.c.a.i whose i creates AppRequestBuilder instances from fields i_3 and j_2. Its o
 * wraps any option object that is not already an AppRequestOptions before passing it to the
 * parent. loadString gets a builder from k and sets its string model through M.
 */
package app.args;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppRequestManager extends b.c.a.i {

    public AppRequestManager(
            b.c.a.c glide,
            b.c.a.n.h lifecycle,
            b.c.a.n.m treeNode,
            Context context
    ) {
        super(glide, lifecycle, treeNode, context);
    }

    public b.c.a.h i(Class cls) {
        return new AppRequestBuilder<>(i_3, this, cls, j_2);
    }

    public b.c.a.h j() {
        return (AppRequestBuilder) i(Bitmap.class).B_2(b.c.a.i.h);
    }

    public b.c.a.h k() {
        return (AppRequestBuilder) super.k();
    }

    public void o(b.c.a.q.e requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.o(requestOptions);
        } else {
            // Wrapping copies the given options into a fresh AppRequestOptions through a, so the
            // parent receives that type on both branches.
            super.o(new AppRequestOptions()
                  .a(requestOptions));
        }
    }

    public AppRequestBuilder<Drawable> loadString(String string) {
        b.c.a.h builder = k();
        builder.M(string);
        return (AppRequestBuilder) builder;
    }

}
