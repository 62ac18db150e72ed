/*
 * Holds four integer ids in one static array shared by all callers.
 */
package app.di;

/**
 * Attribute resource ids.
 */
public final class ThemeAttrIds {
  public static final int[] attrIds = {2130903780, 2130903781, 2130903782, 2130903783};
}
