package app.home;

import base.BaseActivity;

/**
 * Plain screen for the extra effects, which this code does not hold; it is handed nothing.
 */
public class ExtraEffectActivity extends BaseActivity {
}
