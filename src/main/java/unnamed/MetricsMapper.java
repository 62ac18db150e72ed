/*
 * Koin definition function that looks up the Android context from the Scope it is given and reads
 * one list from a new configuration built with that context.
 */
package unnamed;

import app.brimedex.BrimeDexConfiguration;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

/**
 * Builds a BrimeDexConfiguration from receiver and returns extraItems (mode 0) or spoonerItems
 * (mode 1); parameters is ignored.
 */
public final class MetricsMapper extends Lambda<Object> implements Function2<Object, Object, Object> {
  public final int mode;

  /**
   * Two shared instances cover both modes; each invocation still builds a fresh
   * BrimeDexConfiguration.
   */
  public static final MetricsMapper SELECTOR_A = new MetricsMapper(0);
  public static final MetricsMapper SELECTOR_B= new MetricsMapper(1);

  public MetricsMapper(int mode) {
    super(2);
    this.mode = mode;
  }

  @Override
  public final Object invoke(Object receiver, Object parameters) {
    switch (this.mode) {
      case 0:
        // Koin's androidContext throws if no Android context was registered for the scope.
        return new BrimeDexConfiguration(ModuleExtKt.androidContext((Scope) receiver)).getExtraItems();
      case 1:
        return new BrimeDexConfiguration(ModuleExtKt.androidContext((Scope) receiver)).getSpoonerItems();
      default:
        // Other modes throw NullPointerException, but only through instances other than the two
        // shared ones.
        throw null;
    }
  }
}
