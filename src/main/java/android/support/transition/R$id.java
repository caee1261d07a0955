/*
 * Holds two consecutive compile-time identifiers, 2131296773 and 2131296774, inlined into readers.
 */
package android.support.transition;

public final class R$id {
  public static final int transition_current_scene = 2131296773;
  public static final int transition_scene_layoutid_cache = 2131296774;
}
