/*
 * An Android IInterface with one onEvent() callback that takes no arguments and returns nothing.
 */
package app.ads.overlay;

import android.os.IInterface;

public interface EventListener2 extends IInterface {
    void onEvent();
}
