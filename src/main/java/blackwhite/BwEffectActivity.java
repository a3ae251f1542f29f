package blackwhite;

import base.BaseActivity;

/**
 * Plain screen for the black and white editor, which this code does not hold; it is handed
 * nothing.
 */
public class BwEffectActivity extends BaseActivity {
}
