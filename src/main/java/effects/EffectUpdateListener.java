/*
 * NotchDialog passes STEP for its button and the negated top inset here.
 */
package effects;

/**
 * Told when an effect's value changes.
 */
public interface EffectUpdateListener {
    void onEffectUpdate(int pos);
}
