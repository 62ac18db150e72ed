/*
 * Factory that builds an AppRequestManager from its glide, lifecycle, tree-node and context
 * arguments, passing them through unchanged.
 */
package b.c.a;

import android.content.Context;

import app.args.AppRequestManager;

import b.c.a.n.l;
import b.c.a.n.m;

public final class a implements l.b_2 {
    @Override
    public i a(c glide, b.c.a.n.h lifecycle, m treeNode, Context context) {
        return new AppRequestManager(glide, lifecycle, treeNode, context);
    }
}
